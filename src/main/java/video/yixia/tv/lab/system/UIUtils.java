package video.yixia.tv.lab.system;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen and view helpers.
 */
public class UIUtils {

    /** Whether the screen is extra-extra-high density (480 dpi and up), the one that takes 3x images. */
    public static boolean isHighDpiDevice(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH;
    }

    public static int dipToPx(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Sets the visibility of a view that may be null. */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
