package video.yixia.tv.lab.system;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen and view helpers.
 */
public class UIUtils {

    /** Whether the screen is extra-extra-high density (480 dpi and up), the one that takes 3x images. */
    public static boolean isHighDpiDevice(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH;
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
