/*
 * Converts dp to whole pixels using the display metrics of the given resources.
 */
package util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts sizes between units.
 */
public class DimensionUtils {

    public static int dpToPx(Resources resources, float dp) {
        // The cast truncates; for example, 3.3 dp at density 1.5 gives 4.95, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
