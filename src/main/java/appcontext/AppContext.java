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

    /**
     * The kind of page the player shows on: 0 its own screen, the only one that plays video in
     * this app (the feeds' pages 2 and 4 play in their cards).
     */
    public static int getPageType() {
        return 0;
    }
}
