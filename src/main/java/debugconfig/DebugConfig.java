package debugconfig;

import android.content.pm.ApplicationInfo;

import appcontext.AppContext;

/**
 * Debug switches: on in debuggable builds only.
 */
public class DebugConfig {

    public static boolean isDebug() {
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Debug parameters go with list requests in debug builds. */
    public static boolean isDebugEnabled() {
        return isDebug();
    }

    /** The recommendation debug switch, set in the general settings. */
    public static boolean isRecDebugEnabled() {
        return settings.GeneralSettings.getInstance().getBoolean("rec_debug", false);
    }

    /** Recommendation debugging is blocked outside debug builds. */
    public static boolean isRecDebugBlocked() {
        return !isDebug();
    }
}
