/*
 * Stand-in for DBFlow's BaseModel (com.raizlabs.android.dbflow): a model that saves itself into
 * its table, replacing the row with the same primary key (an autoincrement key left at 0 gets the
 * new row's id). Values go as SQL parameters.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Field;

public class BaseModel {

    public boolean save() {
        ContentValues values = new ContentValues();
        Field newKey = null;
        try {
            for (Field field : FlowManager.getColumns(getClass())) {
                Object value = field.get(this);
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null && key.autoincrement() && ((Number) value).longValue() == 0) {
                    newKey = field;
                    continue;
                }
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
            long row = FlowManager.getDatabase(getClass()).insertWithOnConflict(getClass().getSimpleName(), null,
                    values, SQLiteDatabase.CONFLICT_REPLACE);
            if (newKey != null && row != -1) {
                newKey.set(this, newKey.getType() == long.class ? (Object) row : (Object) (int) row);
            }
            return row != -1;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
