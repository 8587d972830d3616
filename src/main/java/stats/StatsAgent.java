package stats;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import statistics.StatisticsReporter;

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

    /** A page came to the front ("player"): reported with the agent's app key, channel and device. */
    public static void onPageResume(String page) {
        reportPage("page_start", page);
    }

    public static void onPagePause(String page) {
        reportPage("page_end", page);
    }

    private static void reportPage(String event, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("appKey", sAppKey);
        params.put("channel", sChannel);
        params.put("deviceId", sDeviceId);
        StatisticsReporter.report(event, params);
    }
}
