package video.yixia.tv.lab.net;

import android.content.Context;

/**
 * Whether the device has a network.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailabe(Context context) {
        return NetWorkTypeUtils.getNetworkStatus(context) != NetWorkTypeUtils.NetworkStatus.OFF;
    }
}
