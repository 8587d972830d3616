package com.mirovex.statistic;

import java.util.HashMap;
import java.util.Map;

import statistics.StatisticsReporter;

/**
 * Reports the app's counted actions by their code (5 a local video opened).
 */
public class StatisticManager {

    public static void report(int code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        StatisticsReporter.report("action", params);
    }
}
