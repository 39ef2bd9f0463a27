/*
 * Counts the rows that match a where clause in the table mapped to a class. Returns 0 when the
 * table is missing, when no row comes back or when the query throws.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class CountHelper {
    static long count2(DbHelper dbHelper, Class<?> clz, String whereClause, String... params) {
        String tableName = dbHelper.getTableName(clz);
        if (!dbHelper.tableExists(tableName)) {
            return 0;
        }
        long res = 0;
        Cursor cursor = null;

        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // The where clause is spliced into the SQL text, while params bind its ? placeholders
            // in order.
            cursor =
                    database.rawQuery(
                            String.format("select count(*) from %s where %s", tableName, whereClause), params);

            if (cursor.moveToFirst()) {
                res = cursor.getLong(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs only when an exception skipped the close inside try; the isClosed check
            // prevents a second close.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return res;
    }
}
