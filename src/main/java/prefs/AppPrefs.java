package prefs;

/**
 * The app's own preferences, most of them served by the global config.
 */
public class AppPrefs extends PrefsStore {

    private static final AppPrefs sInstance = new AppPrefs();

    private AppPrefs() {
        super("app_prefs");
    }

    public static AppPrefs getInstance() {
        return sInstance;
    }

    public static AppPrefs get() {
        return sInstance;
    }
}
