/*
 * Adds missing columns to an existing table so that it carries every Column field declared on a
 * class. syncTable resolves the table name and calls syncColumns, which tests each Column field
 * with hasColumn and calls addColumn with the helper's SQL type for that field. Columns are only
 * added, never dropped or changed, and PrimaryKey fields are not synced.
 */
package app.db;

import android.database.Cursor;

import java.lang.reflect.Field;

final class TableHelper {

    /**
     * Checks the table and the column again itself, so calling it for a column that already exists
     * does nothing.
     */
    static void addColumn(DbHelper dbHelper, String tableName, String columnName, String type) {
        if (!dbHelper.tableExists(tableName)) {
            return;
        }

        try {
            if (!hasColumn(dbHelper, tableName, columnName)) {
                // For example, tableName "note", columnName "tag" and type "TEXT" run ALTER TABLE
                // note ADD tag TEXT.
                dbHelper
                        .getWritableDatabase()
                        .execSQL(String.format("ALTER TABLE %s ADD %s %s", tableName, columnName, type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean syncColumns(DbHelper dbHelper, String tableName, Class<?> clz) {
        if (!dbHelper.tableExists(tableName)) {
            return false;
        }

        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                String columnName = column.column();
                if (!hasColumn(dbHelper, tableName, columnName)) {
                    addColumn(dbHelper, tableName, columnName, dbHelper.sqlType(field));
                }
            }
        }
        // True whenever the table exists, even if an ALTER failed, because addColumn catches its
        // own errors.
        return true;
    }

    static boolean hasColumn(DbHelper dbHelper, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            //访问空列用来判断是否有该列
            cursor =
                    dbHelper
                            .getReadableDatabase()
                            .rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // An absent column gives index -1, and a missing table makes the query throw, which
            // leaves result false.
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    static boolean syncTable(DbHelper dbHelper, Class<?> clz) {
        return syncColumns(dbHelper, dbHelper.getTableName(clz), clz);
    }
}
