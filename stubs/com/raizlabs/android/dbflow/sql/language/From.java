/*
 * Stand-in for DBFlow's From (com.raizlabs.android.dbflow): the table a query reads or a delete
 * empties.
 */
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {

    final Class<T> table;
    final boolean delete;

    From(Class<T> table) {
        this(table, false);
    }

    From(Class<T> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }
}
