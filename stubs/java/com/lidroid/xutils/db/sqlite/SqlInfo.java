// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: an SQL string with its
// bound arguments.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlInfo {

    private final String sql;
    private final List<Object> bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = new ArrayList<Object>();
        if (bindArgs != null) {
            this.bindArgs.addAll(Arrays.asList(bindArgs));
        }
    }

    SqlInfo(String sql, List<Object> bindArgs) {
        this.sql = sql;
        this.bindArgs = new ArrayList<Object>(bindArgs);
    }

    public String getSql() {
        return sql;
    }

    /** The arguments as SQLite stores them: booleans as 1/0, dates as milliseconds. */
    public Object[] getBindArgs() {
        Object[] args = new Object[bindArgs.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = WhereBuilder.toDbValue(bindArgs.get(i));
        }
        return args;
    }

    /** The arguments as strings, for rawQuery; null stays null. */
    public String[] getBindArgsAsStrings() {
        Object[] args = getBindArgs();
        String[] result = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            result[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return result;
    }
}
