/*
 * Stand-in for DBFlow's Property (com.raizlabs.android.dbflow): a typed column of a model's
 * table, for conditions and order.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String name;

    public Property(Class<?> table, String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The column equals the value. */
    public Operator<T> eq(T value) {
        return Operator.of(name, "=", value);
    }
}
