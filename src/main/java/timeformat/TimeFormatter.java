package timeformat;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a comment was written, as shown under it.
 */
public class TimeFormatter {

    /** "just now", "5 min ago", "3 h ago", "2 d ago", then the date. */
    public static String formatAddTime(Context context, long now, long timeMs) {
        long minutes = Math.max(0, now - timeMs) / 60000;
        if (minutes < 1) {
            return "just now";
        } else if (minutes < 60) {
            return minutes + " min ago";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + " h ago";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + " d ago";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMs));
    }
}
