package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContext;

/**
 * A key/value store kept in one SharedPreferences file.
 */
public class PrefsStore {

    private final String name;
    private SharedPreferences preferences;
    private Context context;

    protected PrefsStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        // taken again when the application context is another one (each Robolectric test has its own)
        if (preferences == null || context != AppContext.getContext()) {
            context = AppContext.getContext();
            preferences = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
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

    public void put(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }
}
