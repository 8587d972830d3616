package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the CachedVideoList table, for queries.
 */
public class CachedVideoTable {

    public static final Property<String> cateId = new Property<>(CachedVideoList.class, "cateId");
    public static final Property<Long> updateTime = new Property<>(CachedVideoList.class, "updateTime");
}
