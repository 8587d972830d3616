package global;

/**
 * Whether a comment panel is over the screen; what the user chose this session about playing on a
 * mobile network: the feeds' auto-play waits for Wi-Fi (wifiOnly) unless the user agreed to play
 * on any network (ignoreNetwork).
 */
public class CommentVisibility {

    public static boolean commentPageShowing;
    public static boolean ignoreNetwork;
    public static boolean wifiOnly = true;
}
