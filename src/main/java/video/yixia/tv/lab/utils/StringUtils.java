package video.yixia.tv.lab.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text, or "" for null. */
    /** The number the text holds, or the fallback when it holds none. */
    public static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static String maskNull(String text) {
        return text == null ? "" : text;
    }

    /** Drops the highlight tags a search result puts around the keyword, as in "a <em>b</em>". */
    public static String cleanSearchTag(String text) {
        return text == null ? null : text.replaceAll("</?em>", "");
    }

    /**
     * The text with the first occurrence of highlight (in any case) in the colour, and in the
     * extra style if one is given.
     */
    public static CharSequence highlightFormat(Context context, String text, String highlight, int colorRes, CharacterStyle extraStyle) {
        SpannableString result = new SpannableString(maskNull(text));
        int start = highlight == null || highlight.isEmpty() ? -1
                : result.toString().toLowerCase(Locale.ROOT).indexOf(highlight.toLowerCase(Locale.ROOT));
        if (start >= 0) {
            int end = start + highlight.length();
            result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (extraStyle != null) {
                result.setSpan(extraStyle, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
