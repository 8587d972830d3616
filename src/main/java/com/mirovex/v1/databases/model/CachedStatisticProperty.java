package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the CachedStatistic table, for queries.
 */
public class CachedStatisticProperty {

    public static final Property<Integer> id = new Property<>(CachedStatistic.class, "id");
}
