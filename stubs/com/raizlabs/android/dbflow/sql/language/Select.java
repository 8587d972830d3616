/*
 * Stand-in for DBFlow's Select (com.raizlabs.android.dbflow): a query of all columns, from a
 * model's table.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table);
    }
}
