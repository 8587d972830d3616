/*
 * Stand-in for DBFlow's Delete (com.raizlabs.android.dbflow): a delete of rows, from a model's
 * table.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, true);
    }
}
