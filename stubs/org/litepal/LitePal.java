/*
 * Stand-in for the LitePal ORM library (org.litepal), which Maven Central does not serve: only the
 * members this project calls, over Android's own SQLite. Each model class (a LitePalSupport) has a
 * table of its simple name, created on first use from its fields: the column of a field is its
 * lower-cased name, and the primary key column is "id". Conditions are "sql with ?" followed by
 * the values, which always go to SQLite as parameters.
 */
package org.litepal;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.exceptions.LitePalSupportException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LitePal {
    private static final String DB_NAME = "litepal.db";
    private static SQLiteDatabase sDatabase;
    private static Context sOpenedWith;
    private static final Set<Class<?>> sTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sColumns = new HashMap<>();

    /**
     * The first row by id, or null.
     */
    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    /**
     * The rows with the given ids, or every row when none is given, in id order.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        FluentQuery query = new FluentQuery().order("id asc");
        if (ids != null && ids.length > 0) {
            String[] conditions = new String[ids.length + 1];
            StringBuilder in = new StringBuilder("id in (");
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ", ?");
                conditions[i + 1] = String.valueOf(ids[i]);
            }
            conditions[0] = in.append(')').toString();
            query.where(conditions);
        }
        return query.find(modelClass);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /**
     * Only these columns are read; the model's other fields keep their initial values.
     */
    public static FluentQuery select(String... columns) {
        FluentQuery query = new FluentQuery();
        query.columns = columns;
        return query;
    }

    /**
     * Deletes the rows that match, or every row without conditions, and gives their count.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        try {
            return getDatabase().delete(tableOf(modelClass), clause(conditions), args(conditions));
        } catch (SQLException e) {
            throw new LitePalSupportException("deleteAll failed for " + modelClass.getName(), e);
        }
    }

    /**
     * The database of the running LitePalApplication, opened again when the application changes.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (sDatabase == null || !sDatabase.isOpen() || sOpenedWith != context) {
            if (context == null) {
                throw new LitePalSupportException("No LitePalApplication is running", null);
            }
            if (sDatabase != null && sDatabase.isOpen()) {
                sDatabase.close();
            }
            sDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sOpenedWith = context;
            sTables.clear();
        }
        return sDatabase;
    }

    /**
     * The stand-in's own plumbing: the table of a model class, created if missing.
     */
    public static synchronized String tableOf(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        String table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        if (!sTables.contains(modelClass)) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                    .append(" (id integer primary key autoincrement");
            for (Field field : columnsOf(modelClass)) {
                sql.append(", ").append(columnOf(field)).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            sTables.add(modelClass);
        }
        return table;
    }

    /**
     * The stand-in's own plumbing: the persisted fields of a model class (those of a type SQLite
     * keeps: primitives, String, byte[]; not static or transient), without its id field.
     */
    public static synchronized List<Field> columnsOf(Class<?> modelClass) {
        List<Field> fields = sColumns.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null
                            || columnOf(field).equals("id")) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            sColumns.put(modelClass, fields);
        }
        return fields;
    }

    /**
     * The stand-in's own plumbing: gives the row id to the model's own int or long "id" field,
     * where it has one.
     */
    public static void setId(Object model, long id) throws IllegalAccessException {
        for (Class<?> c = model.getClass(); c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && columnOf(field).equals("id")) {
                    field.setAccessible(true);
                    if (field.getType() == int.class) {
                        field.setInt(model, (int) id);
                    } else if (field.getType() == long.class) {
                        field.setLong(model, id);
                    }
                    return;
                }
            }
        }
    }

    public static String columnOf(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    /**
     * The where clause of "sql with ?", values..., or null for none.
     */
    public static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class || type == boolean.class) {
            return "integer";
        } else if (type == float.class || type == double.class) {
            return "real";
        } else if (type == String.class) {
            return "text";
        } else if (type == byte[].class) {
            return "blob";
        }
        return null;
    }
}
