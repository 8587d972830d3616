/*
 * Collects one event's key and params through chained setters, then hands them to
 * StatisticsReporter on report.
 */
package statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * One event being built, then reported: {@code new EventTracker().setKey(k).addParam(n, v).report()}.
 */
public class EventTracker {

    private String key;
    private final Map<String, String> params = new HashMap<>();

    public EventTracker setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * A repeated name keeps only its last value.
     */
    public EventTracker addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public void report() {
        StatisticsReporter.report(key, params);
    }
}
