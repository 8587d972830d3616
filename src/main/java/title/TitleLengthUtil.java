package title;

/**
 * Tells titles that take more than two lines of a card.
 */
public class TitleLengthUtil {

    /** Characters that fit in two lines of a card. */
    static final int TWO_LINES = 28;

    public static boolean isLongTitle(String title) {
        return title != null && title.length() > TWO_LINES;
    }
}
