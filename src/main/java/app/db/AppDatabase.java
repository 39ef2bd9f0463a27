/*
 * Keeps one process-wide database helper, created by the first init call. getInstance returns null
 * until init has run.
 */
package app.db;

import android.content.Context;

public class AppDatabase extends DbHelper {
    private static AppDatabase instance;

    public static synchronized void init(Context context,String db){
        if (instance==null){
            instance = new AppDatabase(context,db);
        }
    }

    private AppDatabase(Context context, String databaseName) {
        super(context, databaseName);
    }

    public static AppDatabase getInstance(){
        return instance;
    }
}
