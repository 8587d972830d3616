/*
 * Reads on/off switches for the publish entries from a JSON object stored in AppPrefs under
 * "bobo_publish_config". Each public method asks isOn for one key with its own default, and the
 * stored text is parsed again on every call.
 */
package com.kg.v1.friends;

import org.json.JSONObject;

import prefs.AppPrefs;

/**
 * Which publish entries the server's config switches on ("bobo.publish.config": image, capture,
 * video and the entry dialog, 1 for on).
 */
public class MenuParser {

    private static final MenuParser sInstance = new MenuParser();

    public static MenuParser getInstance() {
        return sInstance;
    }

    private boolean isOn(String key, boolean def) {
        try {
            String json = AppPrefs.getInstance().getString("bobo_publish_config", null);
            // A missing, empty or unreadable text gives the default. Otherwise only 1 counts as
            // on, and a missing key reads as the default, so with no "image" key image is on but
            // capture is off.
            return json == null || json.isEmpty() ? def : new JSONObject(json).optInt(key, def ? 1 : 0) == 1;
        } catch (Exception e) {
            return def;
        }
    }

    public boolean isImagePublishEnabled() {
        return isOn("image", true);
    }

    public boolean isCapturePublishEnabled() {
        return isOn("capture", false);
    }

    public boolean isVideoPublishEnabled() {
        return isOn("video", false);
    }

    public boolean isPublishDialogEnabled() {
        return isOn("dialog", false);
    }
}
