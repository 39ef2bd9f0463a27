/*
 * Base class for reusable queries. Its setters store the where clause, order column and direction
 * and return this for chaining. Subclasses run the query when passed to DbHelper.executeList or
 * executeOne.
 */
package app.db;

import java.util.List;

public abstract class Query<T> {
    protected String whereClause;
    protected String orderDirection;
    protected String orderBy;
    protected int limit;
    protected int offset;

    protected abstract List<T> queryList(DbHelper db);
    protected abstract T querySingle(DbHelper db);

    public Query setWhereClause(String whereClause) {
        this.whereClause = whereClause;
        return this;
    }
    public Query setOrderDirection(String orderDirection) {
        this.orderDirection = orderDirection;
        return this;
    }
    public Query setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }
}
