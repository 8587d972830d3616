package video.yixia.tv.lab.system;

import android.content.Context;

/**
 * Helpers about the app and the system.
 */
public class CommonUtils {

    /** The app's label as the launcher shows it. */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
