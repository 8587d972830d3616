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
}
