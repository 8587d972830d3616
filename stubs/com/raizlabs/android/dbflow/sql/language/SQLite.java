/*
 * Stand-in for DBFlow's query entry (com.raizlabs.android.dbflow): SQLite.select() starts a
 * query of all columns, SQLite.delete() a delete of rows.
 */
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select();
    }

    public static Delete delete() {
        return new Delete();
    }
}
