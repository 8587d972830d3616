package com.kg.v1.index.base;

/**
 * Whether the screen may turn: it is locked while the network-off banner is open.
 */
public class ScreenOrientationHelper {

    private static boolean sOrientationLocked;

    public static void setOrientationLocked(boolean locked) {
        sOrientationLocked = locked;
    }
}
