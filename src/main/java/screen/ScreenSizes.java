/*
 * Caches the screen size in pixels in static fields, filled lazily from the display metrics on the
 * first read after a reset. A trim at UI-hidden level or higher zeroes both fields, so the next
 * getter reads them again.
 */
package screen;

import android.content.ComponentCallbacks2;
import android.util.DisplayMetrics;

import appcontext.AppContext;

/**
 * Screen width and height in pixels, read once and kept until memory is trimmed.
 */
public class ScreenSizes {

    private static int sWidth;
    private static int sHeight;

    public static int getScreenWidth() {
        read();
        return sWidth;
    }

    public static int getScreenHeight() {
        read();
        return sHeight;
    }

    public static void onTrimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            sWidth = 0;
            sHeight = 0;
        }
    }

    private static void read() {
        // Zero in either field means unread, and both are refilled together.
        if (sWidth == 0 || sHeight == 0) {
            DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
            sWidth = metrics.widthPixels;
            sHeight = metrics.heightPixels;
        }
    }
}
