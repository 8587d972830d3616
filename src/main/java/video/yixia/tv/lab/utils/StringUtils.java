package video.yixia.tv.lab.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /** The text, or "" for null. */
    public static String maskNull(String text) {
        return text == null ? "" : text;
    }
}
