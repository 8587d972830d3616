/*
 * Stand-in for DBFlow's Where (com.raizlabs.android.dbflow): the conditions and order of a query
 * or a delete, run on Android's SQLite with the values as parameters.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final SQLOperator[] conditions;
    private final List<String> orders = new ArrayList<>();

    Where(From<T> from, SQLOperator[] conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getName() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    /** Runs the delete. */
    public void execute() {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(from.table.getSimpleName());
        String[] args = conditions(sql);
        FlowManager.getDatabase(from.table).execSQL(sql.toString(), args);
    }

    /** Appends the conditions to the SQL; their values, as its parameters. */
    private String[] conditions(StringBuilder sql) {
        String[] args = new String[conditions.length];
        for (int i = 0; i < conditions.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(conditions[i].getSql());
            args[i] = conditions[i].getValue();
        }
        return args;
    }

    public List<T> queryList() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(from.table.getSimpleName());
        String[] args = conditions(sql);
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(android.text.TextUtils.join(", ", orders));
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = FlowManager.getDatabase(from.table).rawQuery(sql.toString(), args);
        try {
            List<Field> columns = FlowManager.getColumns(from.table);
            while (cursor.moveToNext()) {
                T row = from.table.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == long.class || type == Long.class) {
                        field.set(row, cursor.getLong(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(row, cursor.getInt(index));
                    } else {
                        field.set(row, cursor.getString(index));
                    }
                }
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
