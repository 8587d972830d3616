package app.location.config;

public final class LocationConfig {
    /**
     * parseBoolean ignores case, so "true" always yields true here.
     */
    public final static boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
    public final static String VERSION_NAME = "1.0.0";
    public final static String BUILD_TYPE = "debug";
    public final static int UPDATE_INTERVAL_MS = 1000;
    public final static String EMPTY_STRING = "";
    public final static String MODULE_ID = "tv.yixia.bobo.lib.location";
}
