/*
 * Stand-in for the LitePal ORM library (org.litepal), which Maven Central does not serve: only the
 * members this project calls. The base of every persisted model: save inserts a row; update and
 * updateAll write only the fields that do not hold their Java default (0, false, null), and the
 * fields named in setToDefault, which get the value a newly made model holds.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;

import org.litepal.LitePal;
import org.litepal.exceptions.LitePalSupportException;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LitePalSupport {
    private final Set<String> fieldsToSetToDefault = new HashSet<>();

    /**
     * Inserts this model as a new row, with every field, and gives the row id to its id field.
     */
    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field field : LitePal.columnsOf(getClass())) {
                put(values, LitePal.columnOf(field), field.get(this));
            }
            long id = LitePal.getDatabase().insert(LitePal.tableOf(getClass()), null, values);
            if (id == -1) {
                return false;
            }
            LitePal.setId(this, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new LitePalSupportException("save failed for " + getClass().getName(), e);
        }
    }

    /**
     * Updates the row with this id; gives the number of rows changed.
     */
    public int update(long id) {
        return updateWhere("id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Updates the rows that match, or every row without conditions; gives the number changed.
     */
    public int updateAll(String... conditions) {
        return updateWhere(LitePal.clause(conditions), LitePal.args(conditions));
    }

    /**
     * Makes update/updateAll write this field's default value too.
     */
    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName.toLowerCase(Locale.ROOT));
    }

    private int updateWhere(String clause, String[] args) {
        try {
            ContentValues values = new ContentValues();
            Object fresh = null;
            for (Field field : LitePal.columnsOf(getClass())) {
                String column = LitePal.columnOf(field);
                if (fieldsToSetToDefault.contains(column)) {
                    if (fresh == null) {
                        fresh = getClass().getDeclaredConstructor().newInstance();
                    }
                    put(values, column, field.get(fresh));
                } else {
                    Object value = field.get(this);
                    if (!isDefault(value)) {
                        put(values, column, value);
                    }
                }
            }
            if (values.size() == 0) {
                return 0;
            }
            return LitePal.getDatabase().update(LitePal.tableOf(getClass()), values, clause, args);
        } catch (SQLException | ReflectiveOperationException e) {
            throw new LitePalSupportException("update failed for " + getClass().getName(), e);
        }
    }

    private static boolean isDefault(Object value) {
        if (value instanceof Boolean) {
            return !(Boolean) value;
        } else if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue() == 0;
        } else if (value instanceof Number) {
            return ((Number) value).longValue() == 0;
        }
        return value == null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else {
            values.put(column, (byte[]) value);
        }
    }
}
