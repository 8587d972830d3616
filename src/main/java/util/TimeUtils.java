package util;

/**
 * The clock that statistics and ads are stamped with, in milliseconds.
 */
public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    /** The "_t" stamp of a statistics post. */
    public static long getTimestamp() {
        return now();
    }

    /** The time of a click event. */
    public static long getEventTime() {
        return now();
    }
}
