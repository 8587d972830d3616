package settings;

import prefs.PrefsStore;

/**
 * General settings of the app and the player.
 */
public class GeneralSettings extends PrefsStore {

    private static final GeneralSettings sInstance = new GeneralSettings();

    private GeneralSettings() {
        super("general_settings");
    }

    public static GeneralSettings getInstance() {
        return sInstance;
    }
}
