/*
 * Fixed build constants for the location module; DEBUG is computed when the class loads and
 * evaluates to true.
 */
package app.location.config;

public final class LocationConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    public final static String VERSION_NAME = "1.0.0";
    public final static String BUILD_TYPE = "debug";
    public final static int VERSION_CODE = 1000;
    public final static String FLAVOR = "";
    public final static String APPLICATION_ID = "tv.yixia.bobo.lib.location";
}
