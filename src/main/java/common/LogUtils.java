package common;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * Short log calls on the app's debug log.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        DebugLog.e(tag, msg);
    }
}
