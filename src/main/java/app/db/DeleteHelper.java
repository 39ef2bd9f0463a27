/*
 * Deletes the rows of a class's mapped table that match a where clause with bound params. Returns
 * true only when at least one row was removed, and false for a missing table, no match or an
 * exception.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

final class DeleteHelper {

    static boolean delete(DbHelper dbHelper, Class<?> clz, String whereClause, String... params) {
        String tableName = dbHelper.getTableName(clz);
        if (!dbHelper.tableExists(tableName)) {
            return false;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int res = db.delete(tableName, whereClause, params);
            return res > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
