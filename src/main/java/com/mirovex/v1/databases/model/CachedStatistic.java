package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A statistics post that failed, kept to be sent again: its "data" JSON and its type (2 client
 * event, 3 start, 4 exit, 7 and 8 ad logs).
 */
public class CachedStatistic extends BaseModel {

    @PrimaryKey(autoincrement = true)
    int id;
    @Column
    String data;
    @Column
    int type;

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
