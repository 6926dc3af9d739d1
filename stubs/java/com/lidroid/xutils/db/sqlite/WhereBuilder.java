// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: a WHERE clause whose
// values are bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append("AND", columnName, op, value);
        return this;
    }

    WhereBuilder and(WhereBuilder other) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('(').append(other.sql).append(')');
        args.addAll(other.args);
        return this;
    }

    /**
     * Values go in as ? parameters, and IN or BETWEEN get no special handling, unlike xUtils 2,
     * which writes the values into the SQL text and expands IN and BETWEEN lists.
     */
    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null && sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        String trimmed = op.trim();
        sql.append(columnName).append(' ');
        if (value == null && "=".equals(trimmed)) {
            sql.append("IS NULL");
        } else if (value == null && ("!=".equals(trimmed) || "<>".equals(trimmed))) {
            sql.append("IS NOT NULL");
        } else {
            sql.append(trimmed).append(" ?");
            args.add(value);
        }
    }

    public SqlInfo toSqlInfo() {
        return new SqlInfo(sql.toString(), args);
    }

    /** How a Java value is stored: booleans as 1/0, dates as milliseconds, chars as text. */
    static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }
}
