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

    /** The pixels of a length in dip on this screen. */
    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
