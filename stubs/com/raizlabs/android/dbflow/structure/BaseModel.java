/*
 * Stand-in for DBFlow's BaseModel (com.raizlabs.android.dbflow): a model that saves itself into
 * its table, replacing the row with the same primary key. Values go as SQL parameters.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Field;

public class BaseModel {

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : FlowManager.getColumns(getClass())) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return FlowManager.getDatabase(getClass()).insertWithOnConflict(getClass().getSimpleName(), null,
                values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
