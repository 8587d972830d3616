package video.yixia.tv.lab.utils;

import android.os.Bundle;

/**
 * Reads extras without failing on a missing bundle.
 */
public class IntentUtils {

    /** The bundle's string under the key, or null when there is none. */
    public static String getStringExtra(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }
}
