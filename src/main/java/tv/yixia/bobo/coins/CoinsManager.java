package tv.yixia.bobo.coins;

import settings.FeatureSettings;

/**
 * The coins users earn by watching videos: on when the global config turns them on.
 */
public class CoinsManager {

    private static final CoinsManager sInstance = new CoinsManager();

    public static CoinsManager getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return FeatureSettings.getInstance().getBoolean("bb_float_coins_ab_open", false);
    }
}
