/*
 * Stand-in for DBFlow's IProperty (com.raizlabs.android.dbflow): a column of a model's table.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    String getName();
}
