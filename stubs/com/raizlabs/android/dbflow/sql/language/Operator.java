/*
 * Stand-in for DBFlow's Operator (com.raizlabs.android.dbflow): a column compared with a value.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final String operation;
    private final T value;

    private Operator(String column, String operation, T value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    public static <T> Operator<T> of(String column, String operation, T value) {
        return new Operator<>(column, operation, value);
    }

    @Override
    public String getSql() {
        return column + " " + operation + " ?";
    }

    @Override
    public String getValue() {
        return value == null ? null : String.valueOf(value);
    }
}
