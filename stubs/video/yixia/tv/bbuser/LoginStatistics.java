/*
 * Stand-in for the user library's sign-in statistics: reports each sign-in's result (0 signed in,
 * 1 cancelled, 2 failed) and where it started as a client event of the app's statistics.
 */
package video.yixia.tv.bbuser;

import java.util.HashMap;
import java.util.Map;

import statistics.StatisticsReporter;

public class LoginStatistics {

    public static void report(int result, int source) {
        Map<String, String> params = new HashMap<>();
        params.put("result", String.valueOf(result));
        params.put("source", String.valueOf(source));
        StatisticsReporter.report("login_result", params);
    }
}
