package statistics;

import java.util.Map;

/**
 * Events known by a number (e.g. 4: a push was clicked), reported as client events named by that
 * number.
 */
public class EventStats {

    private static final EventStats sInstance = new EventStats();

    public static EventStats getInstance() {
        return sInstance;
    }

    /** Reports the event with its params (null: none). */
    public void onEvent(int code, Map<String, Object> params) {
        StatisticsReporter.report(String.valueOf(code), params);
    }
}
