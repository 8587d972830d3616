/*
 * Stand-in for DBFlow's FlowManager (com.raizlabs.android.dbflow), which no registry serves here:
 * holds one SQLite database of the app, opened on Android's own SQLite. Each model class gets a
 * table named after it, made on first use from its @Column fields.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlowManager {

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sTables = new HashSet<>();

    /** Opens the app's database on the next use (again, when called again). */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        sHelper = null;
        sTables.clear();
    }

    /** The database, with the model's table made if it is missing. */
    public static synchronized SQLiteDatabase getDatabase(Class<?> model) {
        if (sHelper == null) {
            if (sContext == null) {
                throw new IllegalStateException("FlowManager.init was not called");
            }
            sHelper = new SQLiteOpenHelper(sContext, "app.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sTables.add(model)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(model.getSimpleName()).append(" (");
            List<String> keys = new ArrayList<>();
            for (Field field : getColumns(model)) {
                Class<?> type = field.getType();
                boolean number = type == int.class || type == long.class || type == Integer.class || type == Long.class;
                sql.append(field.getName()).append(number ? " INTEGER, " : " TEXT, ");
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    keys.add(field.getName());
                }
            }
            sql.append("PRIMARY KEY(").append(android.text.TextUtils.join(",", keys)).append("))");
            db.execSQL(sql.toString());
        }
        return db;
    }

    /** The model's fields that are columns, the primary key among them. */
    public static List<Field> getColumns(Class<?> model) {
        List<Field> columns = new ArrayList<>();
        for (Field field : model.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())
                    && (field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(PrimaryKey.class))) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }
}
