package precache;

import settings.FeatureSettings;

/**
 * How many videos after the visible ones a feed loads ahead (the feature setting "PreCacheCount",
 * 2 when unset).
 */
public class PreCacheConfig {

    private static final PreCacheConfig sInstance = new PreCacheConfig();

    public static PreCacheConfig getInstance() {
        return sInstance;
    }

    public int getPreCacheCount() {
        return FeatureSettings.getInstance().getInt("PreCacheCount", 2);
    }
}
