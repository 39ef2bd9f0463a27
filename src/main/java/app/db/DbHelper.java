/*
 * Wraps SQLiteOpenHelper so annotated bean classes can act as tables. Most methods pass this
 * helper to static helper classes, while getTableName and sqlType read a class's Table annotation
 * and field types by reflection. onCreate and onUpgrade do nothing, so tables come only from
 * createTableIfMissing and addMissingColumns. Transactions are bracketed by beginTransaction and
 * then commitTransaction on the writable database.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context, String databaseName) {
        // The database opens with a null cursor factory at schema version 1. Raising the version
        // would call the empty onUpgrade, so no migration would run.
        super(context, databaseName, null, 1);
    }
    public boolean addMissingColumns(Class<?> clazz){
        return TableHelper.syncTable(this,clazz);
    }
    
    public long insertValues(Class<?> clazz, String where, String... whereArgs){
        return CountHelper.count2(this,clazz,where,whereArgs);
    }
    public boolean rowExists(String table, String where){
        return QueryHelper.rowExists(this,table,where);
    }
    public boolean tableExists(String name){
        return QueryHelper.tableExists(this,name);
    }
    public boolean insertObject(Object object){
        return InsertHelper.insert(this,object);
    }
    public String queryValue(Class<?> clazz, String resultColumn, String where, String sortColumn, String sortDirection){
        return QueryHelper.queryColumn(this,clazz,resultColumn,where,sortColumn,sortDirection);
    }
    public boolean deleteFrom(Class<?> clazz, String filterSql, String... filterArgs){
        return DeleteHelper.delete(this,clazz,filterSql,filterArgs);
    }
    public <T> T queryFirst(Class<T> clazz,String where){
        return QueryHelper.queryFirst(this,clazz,where);
    }
    /**
     * Both queryWhere and queryAll go through queryPaged with a null table name, page index 0 and
     * 0 rows per page, so all three share QueryHelper.queryList.
     */
    public <T> List<T> queryWhere(Class<T> clazz,String where,String orderBy,String direction){
        return queryPaged(null,clazz,where,orderBy,direction,0,0);
    }
    public <T> List<T> queryAll(Class<T> clazz,String where){
        return queryPaged(null,clazz,where,null,null,0,0);
    }
    public <T> List<T> queryPaged(String tableName,Class<T> clazz,String where,String orderBy,String direction,int pageIndex,int rowsPerPage){
        return QueryHelper.queryList(this,tableName,clazz,where,orderBy,direction,pageIndex,rowsPerPage);
    }
    /**
     * This must follow beginTransaction on the same thread, because SQLite rejects
     * setTransactionSuccessful when no transaction is open. Marking success before ending the
     * transaction is what makes the changes commit instead of roll back.
     */
    public void commitTransaction(){
        getWritableDatabase().setTransactionSuccessful();
        getWritableDatabase().endTransaction();
    }
    public void beginTransaction(){
        getWritableDatabase().beginTransaction();
    }
    /**
     * Other annotations on the class are skipped. A class whose only runtime annotation is, say,
     * Deprecated gets through the first check but leaves tableName null, so it throws at the
     * second check. An empty tableName throws the same way.
     */
    public String getTableName(Class<?> clazz){
        Annotation[] annotations = clazz.getDeclaredAnnotations();
        if(annotations==null || annotations.length==0){
            throw new IllegalStateException("you must use Table annotation for bean");
        }
        String tableName = null;
        for (Annotation annotation : annotations) {
            if(annotation instanceof Table){
                Table table = (Table) annotation;
                tableName = table.tableName();
            }
        }
        if(TextUtils.isEmpty(tableName)){
            throw new IllegalStateException("you must use Table annotation for bean");
        }
        return tableName;
    }
    // Maps a field's Java type to the column type used when creating the table.
    String sqlType(Field field){
        // Matching is by exact class, so boxed types such as Integer or Long do not match the
        // primitive checks.
        Class<?> type = field.getType();
        if(type.equals(int.class)){
            return "integer";
        }
        if(type.equals(String.class)){
            return "text";
        }
        if(type.equals(long.class)){
            return "long";
        }
        if(type.equals(float.class)){
            return "float";
        }
        if(type.equals(double.class)){
            return "dpuble";
        }
        // Any unmatched type, such as boolean, byte[] or a boxed number, falls back to varchar.
        return "varchar";
    }
    /**
     * The Query subclass builds and runs the SQL itself from its stored where and order settings,
     * and this helper only supplies the database.
     */
    public <T> List<T> executeList(Query<T> query){
        return query.queryList(this);
    }
    public <T> T executeOne(Query<T> queryOne){
        return queryOne.querySingle(this);
    }
    public boolean updateColumn(Class<?> clazz, String column, Object value, String where){
        return UpdateOps.updateField(this,clazz,column,value,where);
    }
    public boolean updateTableColumn(String tableName, String column, Object value, String where){
        return UpdateOps.updateTableField(this,tableName,column,value,where);
    }
    public boolean updateRowById(Object bean,String filterSql,String... filterArgs){
        return UpdateOps.updateRowByObject(this,bean,filterSql,filterArgs);
    }
    public boolean updateTwoColumns(String tableName, String column1, Object value1, String column2,Object value2, String where){
        return UpdateOps.updateTwoFields(this,tableName,column1,value1,column2,value2,where);
    }
    public void createTableIfMissing(Class<?> clazz){
        TableCreator.createIfMissing(this,clazz);
    }
    /**
     * Nothing is created when the database file is first made; tables appear only through
     * createTableIfMissing.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
