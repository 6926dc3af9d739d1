// Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils), which no registry here serves: a small reflection
// ORM over android.database.sqlite. A class maps to the table named by @Table (else its name with '.'
// turned into '_'); every non-static, non-transient field of a supported type is a column named like
// the field. The @Id field (else a field named id or _id) is the key; an int or long key is
// AUTOINCREMENT and is left out of an INSERT while it is 0. Tables are created on the first write.
// Values always go to SQLite as bound parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens or creates the database file. When the stored version differs from dbVersion, the
     * listener is told (or, without one, every table is dropped); then dbVersion is stored.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        // Every call makes a new instance on its own database handle, whereas xUtils
        // DbUtils.create keeps one instance per database name and returns it again on later calls.
        DbUtils dbUtils = new DbUtils(db);
        int oldVersion = db.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(dbUtils, oldVersion, dbVersion);
                } else {
                    dbUtils.dropAllTables();
                }
            }
            db.setVersion(dbVersion);
        }
        return dbUtils;
    }

    // ---------------------------------------------------------------- raw SQL

    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        try {
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        return tableExists(tableInfo(entityType).name);
    }

    // ---------------------------------------------------------------- reading

    /** Every row as an ArrayList, or null when the table does not exist yet. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** The selected rows as an ArrayList, or null when the table does not exist yet. */
    public <T> List<T> findAll(Selector<T> selector) throws DbException {
        return query(selector, 0);
    }

    /** The first selected row, or null when there is none or the table does not exist yet. */
    public <T> T findFirst(Selector<T> selector) throws DbException {
        List<T> rows = query(selector, 1);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    private <T> List<T> query(Selector<T> selector, int limit) throws DbException {
        TableInfo table = tableInfo(selector.getEntityType());
        if (!tableExists(table.name)) {
            return null;
        }
        Cursor cursor = execQuery(selector.toSqlInfo(table.name, limit));
        try {
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                result.add(fromCursor(selector.getEntityType(), table, cursor));
            }
            return result;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------- writing

    public void save(Object entity) throws DbException {
        insert(entity, false, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        insertAll(entities, false);
    }

    /**
     * A new row (auto-increment key still 0) is inserted and its new key set on the entity; any other
     * row is written with INSERT OR REPLACE under its key.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        // When the auto-increment key is already set, xUtils writes the entity with an UPDATE on
        // that key, which changes nothing if no row has that key; INSERT OR REPLACE here inserts
        // the row under that key instead.
        insert(entity, true, true);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        insertAll(entities, true);
    }

    /** Updates the row with the entity's key; only the named columns, or all but the key if none. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        // xUtils returns without writing when the table does not exist; here the UPDATE goes
        // through execute, which first creates the empty table.
        TableInfo table = tableInfo(entity.getClass());
        Object id = table.idValue(entity);
        if (id == null) {
            throw new DbException("update: " + entity.getClass().getName() + " has no id value");
        }
        List<Object> args = new ArrayList<Object>();
        String set = setClause(table, entity, args, updateColumnNames);
        args.add(id);
        execute(table, "UPDATE \"" + table.name + "\" SET " + set + " WHERE \"" + table.id.getName() + "\" = ?", args);
    }

    /** Updates every row that matches where; only the named columns, or all but the key if none. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        TableInfo table = tableInfo(entity.getClass());
        List<Object> args = new ArrayList<Object>();
        String sql = "UPDATE \"" + table.name + "\" SET " + setClause(table, entity, args, updateColumnNames);
        if (where != null) {
            SqlInfo whereInfo = where.toSqlInfo();
            sql += " WHERE " + whereInfo.getSql();
            for (Object arg : whereInfo.getBindArgs()) {
                args.add(arg);
            }
        }
        execute(table, sql, args);
    }

    /** Deletes the row with the entity's key. */
    public void delete(Object entity) throws DbException {
        TableInfo table = tableInfo(entity.getClass());
        if (!tableExists(table.name)) {
            return;
        }
        Object id = table.idValue(entity);
        if (id == null) {
            throw new DbException("delete: " + entity.getClass().getName() + " has no id value");
        }
        List<Object> args = new ArrayList<Object>();
        args.add(id);
        execute(table, "DELETE FROM \"" + table.name + "\" WHERE \"" + table.id.getName() + "\" = ?", args);
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes every row of the class's table. */
    public void deleteAll(Class<?> entityType) throws DbException {
        TableInfo table = tableInfo(entityType);
        if (tableExists(table.name)) {
            execute(table, "DELETE FROM \"" + table.name + "\"", new ArrayList<Object>());
        }
    }

    // ---------------------------------------------------------------- internals

    /** Inserts each entity in one transaction, as save (replace false) or saveOrUpdate (replace true) would. */
    private void insertAll(List<?> entities, boolean replace) throws DbException {
        if (entities == null) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity, replace, replace);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private void insert(Object entity, boolean replace, boolean bindId) throws DbException {
        TableInfo table = tableInfo(entity.getClass());
        Object id = table.id == null ? null : table.idValue(entity);
        boolean withId = table.id != null && id != null;
        List<String> names = new ArrayList<String>();
        List<Object> args = new ArrayList<Object>();
        if (withId) {
            names.add(table.id.getName());
            args.add(id);
        }
        for (Field field : table.columns) {
            names.add(field.getName());
            args.add(table.value(field, entity));
        }
        StringBuilder sql = new StringBuilder(replace && withId ? "INSERT OR REPLACE INTO \"" : "INSERT INTO \"");
        sql.append(table.name).append("\" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sql.append(", ");
                marks.append(", ");
            }
            sql.append('"').append(names.get(i)).append('"');
            marks.append('?');
        }
        sql.append(") VALUES (").append(marks).append(')');
        long rowId = execute(table, sql.toString(), args);
        if (bindId && !withId && table.autoIncrement && rowId > 0) {
            try {
                if (table.id.getType() == long.class || table.id.getType() == Long.class) {
                    table.id.set(entity, rowId);
                } else {
                    table.id.set(entity, (int) rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    private String setClause(TableInfo table, Object entity, List<Object> args, String[] columnNames)
            throws DbException {
        StringBuilder set = new StringBuilder();
        if (columnNames == null || columnNames.length == 0) {
            for (Field field : table.columns) {
                appendSet(set, field.getName());
                args.add(table.value(field, entity));
            }
        } else {
            for (String name : columnNames) {
                Field field = table.byName.get(name.toLowerCase(Locale.US));
                if (field == null) {
                    // xUtils skips a name that matches no column and updates the rest, but here
                    // such a name is an error; names here also match regardless of case, while
                    // xUtils compares them exactly.
                    throw new DbException("no column " + name + " in " + table.name);
                }
                appendSet(set, field.getName());
                args.add(table.value(field, entity));
            }
        }
        return set.toString();
    }

    private static void appendSet(StringBuilder set, String name) {
        if (set.length() > 0) {
            set.append(", ");
        }
        set.append('"').append(name).append("\" = ?");
    }

    /** Runs a write statement with typed bound arguments; returns the new row id for an INSERT. */
    private long execute(TableInfo table, String sql, List<Object> args) throws DbException {
        createTableIfNotExist(table);
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(sql);
            Object[] values = new SqlInfo(sql, args.toArray()).getBindArgs();
            for (int i = 0; i < values.length; i++) {
                Object value = values[i];
                int index = i + 1;
                if (value == null) {
                    statement.bindNull(index);
                } else if (value instanceof byte[]) {
                    statement.bindBlob(index, (byte[]) value);
                } else if (value instanceof Float || value instanceof Double) {
                    statement.bindDouble(index, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    statement.bindLong(index, ((Number) value).longValue());
                } else {
                    statement.bindString(index, value.toString());
                }
            }
            if (sql.startsWith("INSERT")) {
                return statement.executeInsert();
            }
            statement.executeUpdateDelete();
            return -1;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    private boolean tableExists(String name) throws DbException {
        Cursor cursor = execQuery(new SqlInfo(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", name));
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private synchronized void createTableIfNotExist(TableInfo table) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        boolean first = true;
        if (table.id != null) {
            sql.append('"').append(table.id.getName()).append("\" ")
                    .append(table.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(table.id.getType()) + " PRIMARY KEY");
            first = false;
        }
        for (Field field : table.columns) {
            if (!first) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            first = false;
        }
        sql.append(')');
        execNonQuery(sql.toString());
    }

    private void dropAllTables() {
        Cursor cursor = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata' AND name NOT LIKE 'sqlite_%'", null);
        List<String> names = new ArrayList<String>();
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            database.execSQL("DROP TABLE IF EXISTS \"" + name.replace("\"", "\"\"") + "\"");
        }
    }

    private static <T> T fromCursor(Class<T> type, TableInfo table, Cursor cursor) throws DbException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field field = table.byName.get(cursor.getColumnName(i).toLowerCase(Locale.US));
                if (field == null || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = field.getType();
                Object value;
                if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(i);
                } else if (t == short.class || t == Short.class) {
                    value = cursor.getShort(i);
                } else if (t == byte.class || t == Byte.class) {
                    value = (byte) cursor.getInt(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getInt(i) != 0;
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(i);
                } else if (t == double.class || t == Double.class) {
                    value = cursor.getDouble(i);
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(i);
                    value = s.isEmpty() ? '\0' : s.charAt(0);
                } else if (t == String.class) {
                    value = cursor.getString(i);
                } else if (t == Date.class) {
                    value = new Date(cursor.getLong(i));
                } else if (t == java.sql.Date.class) {
                    value = new java.sql.Date(cursor.getLong(i));
                } else {
                    value = cursor.getBlob(i);
                }
                field.set(entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private static boolean isSupported(Class<?> t) {
        return sqlType(t) != null;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class
                || t == Date.class || t == java.sql.Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static TableInfo tableInfo(Class<?> type) {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TABLES.put(type, info);
        }
        return info;
    }

    /** How one entity class maps to its table. */
    private static final class TableInfo {
        final String name;
        final Field id;
        final boolean autoIncrement;
        final List<Field> columns = new ArrayList<Field>();
        /** Fields by lower-case column name, the key included. */
        final Map<String, Field> byName = new HashMap<String, Field>();

        TableInfo(Class<?> type) {
            Table table = type.getAnnotation(Table.class);
            name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
            Field idField = null;
            Field namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    String key = field.getName().toLowerCase(Locale.US);
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || !isSupported(field.getType()) || byName.containsKey(key)) {
                        continue;
                    }
                    field.setAccessible(true);
                    byName.put(key, field);
                    if (field.isAnnotationPresent(Id.class) && idField == null) {
                        idField = field;
                    } else if (namedId == null && ("id".equals(key) || "_id".equals(key))) {
                        namedId = field;
                    }
                    columns.add(field);
                }
            }
            id = idField != null ? idField : namedId;
            columns.remove(id);
            Class<?> t = id == null ? null : id.getType();
            autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        Object value(Field field, Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /** The key's value, or null when there is none yet (an auto-increment key of 0). */
        Object idValue(Object entity) throws DbException {
            if (id == null) {
                return null;
            }
            Object value = value(id, entity);
            if (autoIncrement && value != null && ((Number) value).longValue() == 0) {
                return null;
            }
            return value;
        }
    }
}
