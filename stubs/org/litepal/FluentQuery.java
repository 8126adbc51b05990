/*
 * Stand-in for the LitePal ORM library (org.litepal), which Maven Central does not serve: only the
 * members this project calls. A query built from select, where and order, run by find/findFirst.
 */
package org.litepal;

import android.database.Cursor;
import android.database.SQLException;

import org.litepal.exceptions.LitePalSupportException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the columns, condition and order set through LitePal.select, where and order, and runs
 * them as one SQLite query on the model's table. Each row becomes a new instance made with its
 * no-argument constructor; its fields are filled by field type, and its id field gets the row id.
 * SQL and reflection errors become LitePalSupportException.
 */
public class FluentQuery {
    String[] columns;
    private String[] conditions;
    private String orderBy;

    FluentQuery() {
    }

    /**
     * "sql with ?" followed by its values.
     */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /**
     * An SQL order, e.g. "walksteps desc".
     */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    /**
     * The first matching row (by id unless ordered), or null.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, orderBy == null ? "id asc" : orderBy, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Every matching row; an empty list when none matches.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, orderBy, null);
    }

    private <T> List<T> query(Class<T> modelClass, String order, String limit) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = LitePal.columnsOf(modelClass);
        try (Cursor cursor = LitePal.getDatabase().query(LitePal.tableOf(modelClass), columns,
                LitePal.clause(conditions), LitePal.args(conditions), null, null, order, limit)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(LitePal.columnOf(field));
                    if (index >= 0) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                int idIndex = cursor.getColumnIndex("id");
                if (idIndex >= 0) {
                    LitePal.setId(model, cursor.getLong(idIndex));
                }
                rows.add(model);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new LitePalSupportException("query failed for " + modelClass.getName(), e);
        }
        return rows;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class) {
            return cursor.getInt(index);
        } else if (type == long.class) {
            return cursor.getLong(index);
        } else if (type == short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class) {
            return cursor.getDouble(index);
        } else if (cursor.isNull(index)) {
            return null;
        } else if (type == String.class) {
            return cursor.getString(index);
        }
        return cursor.getBlob(index);
    }
}
