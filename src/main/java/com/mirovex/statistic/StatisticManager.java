package com.mirovex.statistic;

import statistics.StatisticsReporter;

/**
 * Reports the app's counted actions by their code (5 a local video opened).
 */
public class StatisticManager {

    public static void report(int code) {
        StatisticsReporter.getInstance().report(code);
    }

    /** Sends what is held back: each event is sent as it is reported, so nothing is held. */
    public static void flush() {
    }
}
