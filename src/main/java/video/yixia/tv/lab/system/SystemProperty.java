/*
 * Reads the status bar height from the platform's own dimension resource.
 */
package video.yixia.tv.lab.system;

import android.content.Context;

/**
 * Sizes the system's own bars take.
 */
public class SystemProperty {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so the height is reported as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
