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
}
