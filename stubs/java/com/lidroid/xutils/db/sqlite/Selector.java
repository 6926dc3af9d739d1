// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: a SELECT over one entity
// table. Unlike the original it is generic, so that findAll(Selector<T>) returns List<T>.
package com.lidroid.xutils.db.sqlite;

public class Selector<T> {

    private final Class<T> entityType;
    private WhereBuilder where;
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<T> entityType) {
        this.entityType = entityType;
    }

    public static <T> Selector<T> from(Class<T> entityType) {
        return new Selector<T>(entityType);
    }

    public Selector<T> where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        if (where == null) {
            return where(columnName, op, value);
        }
        where.and(columnName, op, value);
        return this;
    }

    public Selector<T> and(WhereBuilder other) {
        if (where == null) {
            where = new WhereBuilder();
        }
        where.and(other);
        return this;
    }

    /** desc true sorts from the largest value down. */
    public Selector<T> orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(columnName).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    /** The statement for the given table, limited to limit rows when limit is positive. */
    public SqlInfo toSqlInfo(String tableName, int limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        SqlInfo whereInfo = where == null ? null : where.toSqlInfo();
        if (whereInfo != null) {
            sql.append(" WHERE ").append(whereInfo.getSql());
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return whereInfo == null ? new SqlInfo(sql.toString()) : new SqlInfo(sql.toString(), whereInfo.getBindArgs());
    }
}
