package video.yixia.tv.lab.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtils {

    /** The text, or "" for null. */
    public static String maskNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * The text with each place that holds the keyword (any case) in the colour, and in the extra
     * style when there is one (null: none; it marks the first place).
     */
    public static CharSequence highlightFormat(Context context, String text, String keyword, int colorRes, CharacterStyle extraStyle) {
        if (text == null || keyword == null || keyword.isEmpty()) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        int color = context.getResources().getColor(colorRes);
        for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
            result.setSpan(new ForegroundColorSpan(color), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (extraStyle != null && result.getSpanStart(extraStyle) < 0) {
                result.setSpan(extraStyle, at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
