package statusbar;

import android.app.Activity;

/**
 * The system status bar of a screen.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
