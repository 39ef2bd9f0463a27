/*
 * Writes one object as a new row by reflecting over its own declared fields. Column fields and
 * non-autoincrement PrimaryKey fields become content values keyed by column name. insert resolves
 * the table from the object's class and hands off to insertRow, which also accepts an explicit
 * table name and checks it again. Any exception is printed and reported as false.
 */
package app.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

final class InsertHelper {

    static boolean insert(DbHelper dbHelper, Object object) {
        String tableName = dbHelper.getTableName(object.getClass());
        return dbHelper.tableExists(tableName) && insertRow(dbHelper, object, tableName);
    }

    @SuppressWarnings("WeakerAccess")
    static boolean insertRow(DbHelper dbHelper, Object object, String tableName) {
        if (!dbHelper.tableExists(tableName)) {
            return false;
        }

        Class<?> aClass = object.getClass();
        ContentValues contentValues = new ContentValues();
        // Only fields declared on the object's own class are seen, not inherited ones.
        Field[] fields = aClass.getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(Column.class)) {
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column.column();
                    Object value = field.get(object);
                    // Each value is stored as its toString text, and null becomes an empty string,
                    // not SQL NULL; for example, an int field holding 5 is put as "5".
                    contentValues.put(columnName, value != null ? value.toString() : "");
                } else if (field.isAnnotationPresent(PrimaryKey.class)) {
                    PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                    boolean autoincrement = primaryKey.autoincrement();
                    String columnName = primaryKey.column();
                    // Autoincrement keys are left out so that the database assigns them.
                    if (!autoincrement) {
                        Object value = field.get(object);
                        contentValues.put(columnName, value != null ? value.toString() : "");
                    }
                }
            }
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            long id = database.insert(tableName, "", contentValues);
            // insert() 失败时返回 -1
            return id != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
