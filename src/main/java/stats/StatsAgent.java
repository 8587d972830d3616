package stats;

import android.content.Context;

/**
 * Analytics agent: keeps the app key, channel and device that page events are reported with.
 */
public class StatsAgent {

    private static Context sContext;
    private static String sAppKey;
    private static String sChannel;
    private static String sDeviceId;
    private static boolean sDebug;

    public static void init(Context context, String appKey, String channel, String deviceId, boolean debug) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
        sChannel = channel;
        sDeviceId = deviceId;
        sDebug = debug;
    }
}
