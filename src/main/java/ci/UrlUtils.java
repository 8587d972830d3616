package ci;

import debugconfig.DebugConfig;

/**
 * Which channels the channel menu leaves out.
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
}
