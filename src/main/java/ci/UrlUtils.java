package ci;

import debugconfig.DebugConfig;

/**
 * Which channels the channel menu leaves out, and which videos' errors are not reported.
 */
public class UrlUtils {

    /** True for a channel kept off the menu; the server leaves such channels out, so none is. */
    public static boolean isHiddenChannel(String channelId) {
        return false;
    }

    /** Debug builds show every channel in the menu. */
    public static boolean showHiddenChannels() {
        return DebugConfig.isDebug();
    }

    /** True for a video whose play errors are not reported; every video's are. */
    public static boolean isIgnored(String videoId) {
        return false;
    }
}
