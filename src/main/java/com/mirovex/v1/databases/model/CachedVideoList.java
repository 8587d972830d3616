package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The last list a channel showed, kept as the "data" JSON of its answer, one row per channel.
 */
public class CachedVideoList extends BaseModel {

    @PrimaryKey
    String cateId;
    @Column
    String data;
    @Column
    long updateTime;

    public String getData() {
        return data;
    }

    /** Keeps the channel's list, replacing the one kept before. */
    public static void save(String cateId, String data) {
        CachedVideoList row = new CachedVideoList();
        row.cateId = cateId;
        row.data = data;
        row.updateTime = System.currentTimeMillis();
        row.save();
    }
}
