/*
 * Stand-in for DBFlow's SQLOperator (com.raizlabs.android.dbflow): a condition of a query, as SQL
 * with one parameter.
 */
package com.raizlabs.android.dbflow.sql.language;

public interface SQLOperator {

    /** The condition's SQL, with "?" for its value. */
    String getSql();

    /** The condition's value. */
    String getValue();
}
