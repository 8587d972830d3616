/*
 * Wraps one private SharedPreferences file, named by the subclass at construction, behind typed
 * getters and setters. Each call looks the file up again through the application context, so this
 * class holds nothing but the name. Writes go through apply, which changes the in-memory values at
 * once and saves to disk in the background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContext;

/**
 * A key/value store kept in one SharedPreferences file.
 */
public class PrefsStore {

    private final String name;

    protected PrefsStore(String name) {
        this.name = name;
    }

    /** The file of the current application context (the system keeps it loaded). */
    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    /**
     * Each put opens its own editor and applies it, so writing several keys makes several separate
     * applies.
     */
    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    /**
     * Floats are written here directly, since no float setter or getter exists.
     */
    public void put(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }
}
