package app.db;

import java.util.List;

public abstract class Query<T> {
    protected String table;
    protected String where;
    protected String orderBy;
    protected int limit;
    protected int offset;

    protected abstract List<T> queryList(DbHelper db);
    protected abstract T querySingle(DbHelper db);

    public Query setTable(String table) {
        this.table = table;
        return this;
    }
    public Query setWhere(String where) {
        this.where = where;
        return this;
    }
    public Query setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }
}
