package video.yixia.tv.lab.system;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * Facts about the system the app runs on.
 */
public class CommonUtils {

    /** The user agent of the system's web view, or of the HTTP stack when that has none. */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent");
        }
    }
}
