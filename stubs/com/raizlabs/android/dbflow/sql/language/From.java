/*
 * Stand-in for DBFlow's From (com.raizlabs.android.dbflow): the table a query reads.
 */
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {

    final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }
}
