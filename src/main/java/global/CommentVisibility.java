package global;

/**
 * Whether a comment panel is over the screen.
 */
public class CommentVisibility {

    public static boolean commentPageShowing;
}
