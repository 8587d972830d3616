package appcontext;

import android.content.Context;

/**
 * Holds the application context and the name of the process it runs in.
 */
public class AppContext {

    private static Context sContext;
    private static String sProcessName;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getInstance() {
        return sContext;
    }

    public static Context get() {
        return sContext;
    }

    public static void setProcessName(String processName) {
        sProcessName = processName;
    }
}
