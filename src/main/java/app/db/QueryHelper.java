/*
 * Reads SQLite rows into objects or single strings, and checks whether tables or rows exist.
 * queryList and queryFirstInTable build SELECT text, create one clz instance per row through its
 * no-argument constructor, and copy each annotated field from the column of that name for int,
 * String, long, float and double fields. A blank tableName is taken from the helper's mapping for
 * the class, and a missing table yields null. Each method that opens a cursor closes it in
 * finally.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class QueryHelper {

    /**
     * Returns null, not an empty list, when the table is missing or any step throws; an empty list
     * means the query ran but matched nothing.
     */
    static <T> List<T> queryList(DbHelper dbHelper, String tableName, Class<T> clz, String whereClause, String orderBy, String orderDirection, int pageNumber, int pageSize) {
        // A non-blank tableName lets a class be read from a table other than its mapped one.
        if (TextUtils.isEmpty(tableName)) {
            tableName = dbHelper.getTableName(clz);
        }

        if (!dbHelper.tableExists(tableName)) {
            return null;
        }

        List<T> objects = new ArrayList<>();
        Cursor cursor = null;
        // For example, pageNumber 2 with pageSize 10 appends " limit 10 offset 10" and returns
        // rows 11 through 20 of the result.
        try {
            // whereClause and the ORDER BY column are spliced in as text with no bound arguments.
            // orderDirection is appended only when orderBy is set, and pageNumber 0 leaves out the
            // limit clause.
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            //offset 不属于第一次访问的数据 如查询1-25 共25条
            //第一页查询offset=0,limit=25,
            //第二页查询offset=25,limit=25
            //第三页查询offset=50,limit=25
            //依此类推，1-25条包括25条
            cursor = database.rawQuery(
                    String.format(
                            "SELECT * from %s",
                            tableName
                    ) + (TextUtils.isEmpty(whereClause) ? "" : " where " + whereClause)
                            + (TextUtils.isEmpty(orderBy)
                            ? ""
                            : String.format(" ORDER BY %s %s", orderBy, orderDirection))
                            + (pageNumber == 0
                            ? ""
                            : String.format(" limit %s offset %s", String.valueOf(pageSize), String.valueOf((pageNumber - 1) * pageSize))),
                    null);
            // Only fields declared on clz itself are filled, not inherited ones; the array is
            // fetched once and reused for every row.
            Field[] declaredFields = clz.getDeclaredFields();
            while (cursor.moveToNext()) {
                // newInstance needs an accessible no-argument constructor; if it throws, the catch
                // below replaces the whole list with null.
                T t = clz.newInstance();
                for (Field field : declaredFields) {
                    field.setAccessible(true);

                    // Column is checked before PrimaryKey, so a field with both uses its Column
                    // name. A field with neither keeps the empty name and is skipped.
                    String columnName = "";
                    if (field.isAnnotationPresent(Column.class)) {
                        Column column = field.getAnnotation(Column.class);
                        columnName = column.column();
                    } else if (field.isAnnotationPresent(PrimaryKey.class)) {
                        PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                        columnName = primaryKey.column();
                    }

                    if (!TextUtils.isEmpty(columnName)) {
                        // Only these exact types are set; boxed types such as Integer, and boolean
                        // or other fields, keep their constructor values.
                        Class<?> type = field.getType();
                        if (type.equals(int.class)) {
                            // getColumnIndex returns -1 when the result has no column of that
                            // name, and any exception while reading makes the method return null.
                            field.set(t, cursor.getInt(cursor.getColumnIndex(columnName)));
                        } else if (type.equals(String.class)) {
                            field.set(t, cursor.getString(cursor.getColumnIndex(columnName)));
                        } else if (type.equals(long.class)) {
                            field.set(t, cursor.getLong(cursor.getColumnIndex(columnName)));
                        } else if (type.equals(float.class)) {
                            field.set(t, cursor.getFloat(cursor.getColumnIndex(columnName)));
                        } else if (type.equals(double.class)) {
                            field.set(t, cursor.getDouble(cursor.getColumnIndex(columnName)));
                        }
                    }
                }
                objects.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
            objects = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return objects;
    }

    /**
     * Returns the named column of the first row as text, or null for a missing table, no matching
     * row or a failure. columnValue serves both as the SELECT expression and as the name looked up
     * in the cursor, so it must be a name the result reports.
     */
    static String queryColumnInTable(DbHelper dbHelper, String tableName, Class<?> clz, String columnValue, String whereClause, String orderBy, String orderDirection) {
        if (TextUtils.isEmpty(tableName)) {
            tableName = dbHelper.getTableName(clz);
        }

        if (!dbHelper.tableExists(tableName)) {
            return null;
        }

        Cursor cursor = null;
        String result = null;

        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery(
                    String.format(
                            "SELECT %s from %s",
                            columnValue,
                            tableName
                    ) + (TextUtils.isEmpty(whereClause) ? "" : " where " + whereClause)
                            + (TextUtils.isEmpty(orderBy)
                            ? ""
                            : String.format(" ORDER BY %s %s", orderBy, orderDirection)
                    ),
                    null
            );
            // Only the first row is read, so orderBy and orderDirection decide which value comes
            // back; for example, orderBy "time" with "desc" returns the value from the row with
            // the largest time.
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(columnValue));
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

    /**
     * Delegates with a null table name, so the table comes from clz's mapping.
     */
    static String queryColumn(DbHelper dbHelper, Class<?> clz, String columnValue, String whereClause, String orderBy, String orderDirection) {
        return queryColumnInTable(dbHelper, null, clz, columnValue, whereClause, orderBy, orderDirection);
    }

    static <T> T queryFirst(DbHelper dbHelper, Class<T> clz, String whereClause) {
        return queryFirstInTable(dbHelper, null, clz, whereClause);
    }

    /**
     * Maps the first row that matches whereClause onto a new clz instance, or returns null for a
     * missing table, no match or a failure. No ORDER BY is added, so the row chosen is whatever
     * SQLite returns first.
     */
    static <T> T queryFirstInTable(DbHelper dbHelper, String tableName, Class<T> clz, String whereClause) {
        if (TextUtils.isEmpty(tableName)) {
            tableName = dbHelper.getTableName(clz);
        }

        if (!dbHelper.tableExists(tableName)) {
            return null;
        }

        T object = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            cursor = database.rawQuery(
                    String.format(
                            "SELECT * from %s",
                            tableName
                    ) + (TextUtils.isEmpty(whereClause) ? "" : " where " + whereClause),
                    null);
            Field[] declaredFields = clz.getDeclaredFields();
            if (cursor.moveToNext()) {
                object = clz.newInstance();
                // Field copying repeats queryList's rules, so a change to the supported types or
                // to the annotation order must be made in both places.
                for (Field field : declaredFields) {
                    field.setAccessible(true);

                    String columnName = "";
                    if (field.isAnnotationPresent(Column.class)) {
                        Column column = field.getAnnotation(Column.class);
                        columnName = column.column();
                    } else if (field.isAnnotationPresent(PrimaryKey.class)) {
                        PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                        columnName = primaryKey.column();
                    }

                    if (!TextUtils.isEmpty(columnName)) {
                        Class<?> type = field.getType();
                        if (type.equals(int.class)) {
                            field.set(object, cursor.getInt(cursor.getColumnIndex(columnName)));
                        } else if (type.equals(String.class)) {
                            field.set(object, cursor.getString(cursor.getColumnIndex(columnName)));
                        } else if (type.equals(long.class)) {
                            field.set(object, cursor.getLong(cursor.getColumnIndex(columnName)));
                        } else if (type.equals(float.class)) {
                            field.set(object, cursor.getFloat(cursor.getColumnIndex(columnName)));
                        } else if (type.equals(double.class)) {
                            field.set(object, cursor.getDouble(cursor.getColumnIndex(columnName)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            object = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return object;
    }

    /**
     * Does not check that the table exists; a missing table makes rawQuery throw, which is caught
     * and reported as false. whereClause always follows where, so an empty one gives invalid SQL
     * and a result of false.
     */
    static boolean rowExists(DbHelper dbHelper, String tableName, String whereClause) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String sql = String.format(
                    "SELECT * FROM %s where %s",
                    tableName, whereClause);
            cursor = database.rawQuery(sql, null);
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Looks the name up in sqlite_master with a bound argument, so an index, view or trigger with
     * that name also counts as existing. A blank name returns false without running a query.
     */
    static boolean tableExists(DbHelper dbHelper, String tableName) {
        boolean result = false;
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        String sql = "select * from sqlite_master where name=?";
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[]{tableName});
            if (cursor.getCount() != 0) {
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
}
