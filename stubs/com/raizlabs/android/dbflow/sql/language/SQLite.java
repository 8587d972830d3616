/*
 * Stand-in for DBFlow's query entry (com.raizlabs.android.dbflow): SQLite.select() starts a
 * query of all columns.
 */
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select();
    }
}
