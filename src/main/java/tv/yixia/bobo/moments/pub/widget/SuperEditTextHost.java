package tv.yixia.bobo.moments.pub.widget;

/**
 * A text field that tells when typing reaches its length limit.
 */
public interface SuperEditTextHost {

    interface OnMaxFontNumListener {
        void onMaxFontNum();
    }

    void setOnMaxFontNumListener(OnMaxFontNumListener listener);
}
