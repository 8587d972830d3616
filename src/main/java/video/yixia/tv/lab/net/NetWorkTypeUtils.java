package video.yixia.tv.lab.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on, read from the ConnectivityManager.
 */
public class NetWorkTypeUtils {

    public enum NetworkStatus {
        OFF, WIFI, MOBILE
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkStatus.OFF;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.WIFI : NetworkStatus.MOBILE;
    }

    /** The status as the statistics name it: "off", "wifi" or "mobile". */
    public static String getNetWorkType(Context context) {
        return getNetworkStatus(context).name().toLowerCase();
    }
}
