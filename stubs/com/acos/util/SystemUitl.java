/*
 * Stand-in for the push SDK's system helper (com.acos.util.SystemUitl), outside code no registry
 * serves: tells the device's system from the build's display id.
 */
package com.acos.util;

import android.os.Build;

import java.util.Locale;

public class SystemUitl {

    /** Whether the device runs Meizu's Flyme, which names itself in the display id. */
    public static boolean isMeizuFlymeOS() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.US).contains("flyme");
    }
}
