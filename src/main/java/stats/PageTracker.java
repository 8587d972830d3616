package stats;

import java.util.HashMap;
import java.util.Map;

import statistics.StatisticsReporter;

/**
 * Time spent on the app's pages: from a page's resume to its pause, reported as its duration.
 */
public class PageTracker {

    private static final Map<String, Long> sResumedAt = new HashMap<>();

    public static void onResume(String page) {
        sResumedAt.put(page, System.currentTimeMillis());
    }

    public static void onPause(String page) {
        Long resumedAt = sResumedAt.remove(page);
        if (resumedAt != null) {
            StatisticsReporter.getInstance().reportDuration(page, System.currentTimeMillis() - resumedAt);
        }
    }
}
