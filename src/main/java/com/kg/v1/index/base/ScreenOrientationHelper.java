package com.kg.v1.index.base;

import android.os.SystemClock;

/**
 * Whether the screen may turn: it is locked while the network-off banner is open, and a turn
 * waits until the last one has had time to finish.
 */
public class ScreenOrientationHelper {

    private static boolean sOrientationLocked;

    public static void setOrientationLocked(boolean locked) {
        sOrientationLocked = locked;
    }

    private static final long TURN_MS = 500;
    private static long sLastChange = -TURN_MS;

    public static boolean canChangeScreen() {
        return !sOrientationLocked && SystemClock.uptimeMillis() - sLastChange >= TURN_MS;
    }

    public static void recordChangeScreen() {
        sLastChange = SystemClock.uptimeMillis();
    }
}
