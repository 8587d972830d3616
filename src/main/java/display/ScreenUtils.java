package display;

import android.content.Context;
import android.content.res.Resources;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The main screen's title bar. */
    public static int getHeaderHeight(Context context) {
        return (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /** The main screen's tab bar. */
    public static int getBottomTabHeight(Context context) {
        return (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
