package preload;

import prefs.PrefsStore;

/**
 * Settings of the video preload (mp4 cache): switches, task counts and sizes, as the global config
 * serves them.
 */
public class PreloadManager extends PrefsStore {

    private static final PreloadManager sInstance = new PreloadManager();

    private PreloadManager() {
        super("preload_settings");
    }

    public static PreloadManager getInstance() {
        return sInstance;
    }
}
