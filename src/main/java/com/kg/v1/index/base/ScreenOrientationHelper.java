package com.kg.v1.index.base;

import android.os.SystemClock;

/**
 * Keeps screen turns apart: a turn is allowed once the last one has had time to finish.
 */
public class ScreenOrientationHelper {

    private static final long TURN_MS = 500;
    private static long lastChange = -TURN_MS;

    public static boolean canChangeScreen() {
        return SystemClock.uptimeMillis() - lastChange >= TURN_MS;
    }

    public static void recordChangeScreen() {
        lastChange = SystemClock.uptimeMillis();
    }
}
