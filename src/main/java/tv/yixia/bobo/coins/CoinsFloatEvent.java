package tv.yixia.bobo.coins;

/**
 * A coins float view was dragged to a new place; the other screens' float views follow it.
 */
public class CoinsFloatEvent {

    private final int viewHashCode;
    private final int leftMargin;
    private final int topMargin;

    public CoinsFloatEvent(int viewHashCode, int leftMargin, int topMargin) {
        this.viewHashCode = viewHashCode;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    public int getViewHashCode() {
        return viewHashCode;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }
}
