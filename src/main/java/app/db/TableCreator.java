/*
 * Reflects over a class's declared fields, turns each annotated field into one column definition,
 * and runs a single CREATE TABLE on the writable database. Because it returns early when DbHelper
 * already reports the table, a class whose annotations change later keeps its old columns.
 */
package app.db;

import java.lang.reflect.Field;

/**
 * Backs DbHelper.createTableIfMissing: it makes sure the table of a class exists. A missing table is created
 * from the Column and PrimaryKey fields; an existing table and its rows are left alone, so data
 * persists from one launch to the next. No other code creates tables.
 */
final class TableCreator {

    static void createIfMissing(DbHelper dbHelper, Class<?> clz) {
        String tableName = dbHelper.getTableName(clz);
        if (dbHelper.tableExists(tableName)) {
            return;
        }

        StringBuilder columns = new StringBuilder();
        // getDeclaredFields covers this class only, not its superclasses; fields without either
        // annotation add nothing.
        for (Field field : clz.getDeclaredFields()) {
            String definition = null;
            // As in InsertHelper, a field carrying both annotations is handled as a Column.
            if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                // For example, a not-null Column named name gives "name <type> not null", with the
                // type taken from DbHelper.sqlType.
                definition = column.column() + " " + dbHelper.sqlType(field)
                        + (column.isNotNull() ? " not null" : "");
            } else if (field.isAnnotationPresent(PrimaryKey.class)) {
                PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                // Only "integer primary key" can autoincrement in SQLite.
                definition = primaryKey.autoincrement()
                        ? primaryKey.column() + " integer primary key autoincrement"
                        : primaryKey.column() + " " + dbHelper.sqlType(field) + " primary key";
            }
            if (definition != null) {
                // A comma goes only between definitions, never before the first one.
                columns.append(columns.length() == 0 ? "" : ",").append(definition);
            }
        }

        try {
            // A class with no annotated fields yields "()", which SQLite rejects. That error, like
            // any other, is printed and the table stays missing.
            dbHelper.getWritableDatabase()
                    .execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s)", tableName, columns));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
