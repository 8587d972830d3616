package settings;

import prefs.PrefsStore;

/**
 * Switches and data of the app's features.
 */
public class FeatureSettings extends PrefsStore {

    private static final FeatureSettings sInstance = new FeatureSettings();

    private FeatureSettings() {
        super("feature_settings");
    }

    public static FeatureSettings getInstance() {
        return sInstance;
    }
}
