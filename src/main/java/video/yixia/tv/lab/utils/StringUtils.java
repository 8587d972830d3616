package video.yixia.tv.lab.utils;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text, or "" for null. */
    public static String maskNull(String text) {
        return text == null ? "" : text;
    }

    /** Drops the highlight tags a search result puts around the keyword, as in "a <em>b</em>". */
    public static String cleanSearchTag(String text) {
        return text == null ? null : text.replaceAll("</?em>", "");
    }
}
