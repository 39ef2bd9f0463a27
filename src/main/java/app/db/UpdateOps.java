/*
 * Runs UPDATE statements for DbHelper. Each method first returns false if the table does not
 * exist. It then either formats SQL text and binds the values as strings, or gathers a bean's
 * annotated fields into ContentValues. Exceptions inside the try are printed and reported as false
 * rather than thrown.
 */
package app.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

final class UpdateOps {
    static boolean updateField(DbHelper dbHelper, Class<?> clazz, String column, Object value, String where) {
        String tableName = dbHelper.getTableName(clazz);
        if (!dbHelper.tableExists(tableName)) {
            return false;
        }
        try {
            // Table, column and where are spliced into the SQL text as given, and only the value
            // is bound as a parameter. For example, ("user", "name", v, "id=3") gives "UPDATE user
            // SET name=? where id=3". A null value makes toString throw, which is caught and
            // returns false.
            String sql = String.format("UPDATE %s SET %s=? where %s",tableName,column,where);
            dbHelper.getReadableDatabase().execSQL(sql, new Object[]{value.toString()});
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    /**
     * Only Column fields without Ignore are written, plus a PrimaryKey field whose autoincrement
     * is false. A null field value is stored as an empty string, not SQL NULL.
     */
    static boolean updateRow(DbHelper dbHelper, Object bean, String tableName, String filterSql, String[] filterArgs) {
        if (!dbHelper.tableExists(tableName)) {
            return false;
        }
        Class<?> clazz = bean.getClass();
        ContentValues values = new ContentValues();
        Field[] fields = clazz.getDeclaredFields();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(Column.class) && !field.isAnnotationPresent(Ignore.class)) {
                    Column columnAnno = field.getAnnotation(Column.class);
                    String columnName = columnAnno.column();
                    Object columnValue = field.get(bean);
                    values.put(columnName, columnValue != null ? columnValue.toString() : "");
                } else if (field.isAnnotationPresent(PrimaryKey.class)) {
                    PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                    // Autoincrement keys are left out of the SET values, so only manually assigned
                    // keys are written back.
                    if (!primaryKey.autoincrement()) {
                        String columnName = primaryKey.column();
                        Object columnValue = field.get(bean);
                        values.put(columnName, columnValue != null ? columnValue.toString() : "");
                    }
                }
            }
            // The count of updated rows is discarded, so true is returned even when no row matches
            // the filter.
            db.update(tableName,values,filterSql,filterArgs);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    static boolean updateRowByObject(DbHelper dbHelper,Object bean,String filterSql,String... filterArgs){
        Class<?> clazz = bean.getClass();
        // getTableName sits outside any try, so a class without a Table annotation throws
        // IllegalStateException instead of returning false.
        String tableName = dbHelper.getTableName(clazz);
        return updateRow(dbHelper,bean,tableName,filterSql,filterArgs);
    }
    static boolean updateTableField(DbHelper dbHelper, String tableName, String column, Object value, String where) {
        if (!dbHelper.tableExists(tableName)) {
            return false;
        }
        try {
            String sql = String.format("UPDATE %s SET %s=? where %s",tableName,column,where);
            dbHelper.getReadableDatabase().execSQL(sql, new Object[]{value.toString()});
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    static boolean updateTwoFields(DbHelper dbHelper, String tableName, String column1, Object value1,String column2, Object value2, String where) {
        if (!dbHelper.tableExists(tableName)) {
            return false;
        }
        try {
            // The placeholders bind in order: column1 takes value1 and column2 takes value2.
            String sql = String.format("UPDATE %s SET %s=?,%s=? where %s", tableName, column1, column2,
                    where);
            dbHelper.getReadableDatabase().execSQL(sql, new Object[]{value1.toString(), value2.toString()});
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
