package com.kg.v1.model;

import org.json.JSONObject;

import prefs.AppPrefs;

/**
 * The lucky turntable's config, as the global config stored it.
 */
public class TurntableHelper {

    private static JSONObject sConfig;

    /** Takes the stored config again; none when it is empty or no JSON object. */
    public static void reload() {
        JSONObject config = null;
        try {
            config = new JSONObject(AppPrefs.getInstance().getString("bobo_turntable_config", ""));
        } catch (Exception ignored) {
            // no turntable config
        }
        sConfig = config;
    }
}
