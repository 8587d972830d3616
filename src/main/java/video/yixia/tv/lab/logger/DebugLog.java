/*
 * Writes to Logcat at four levels, but only after setIsDebug(true) has been called; otherwise
 * every call does nothing. The message parts are joined into one line before logging.
 */
package video.yixia.tv.lab.logger;

import android.util.Log;

/**
 * Logcat logging that is switched on only in debug builds. Several message parts are joined with
 * a space.
 */
public class DebugLog {

    /**
     * This is false until setIsDebug is called, so logging stays off by default.
     */
    private static boolean sIsDebug;

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void d(String tag, Object... msg) {
        if (sIsDebug) {
            // The parts are joined only when logging is on, so disabled calls skip building the
            // string.
            Log.d(tag, join(msg));
        }
    }

    public static void i(String tag, Object... msg) {
        if (sIsDebug) {
            Log.i(tag, join(msg));
        }
    }

    public static void w(String tag, Object... msg) {
        if (sIsDebug) {
            Log.w(tag, join(msg));
        }
    }

    public static void e(String tag, Object... msg) {
        if (sIsDebug) {
            Log.e(tag, join(msg));
        }
    }

    private static String join(Object... msg) {
        StringBuilder builder = new StringBuilder();
        // Each part is converted with its toString, and null becomes "null"; for example, d("T",
        // "a", 1, null) logs "a 1 null".
        for (Object part : msg) {
            // The separator is added only after some text exists, so there is no leading space.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
