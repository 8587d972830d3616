/*
 * Wraps each InputFilter.LengthFilter passed to setFilters in a filter that runs the length filter
 * and tells the OnMaxFontNumListener when it returns non-null, which LengthFilter does when it has
 * to cut or reject the input. Other filters are kept as they are, in the same positions.
 */
package tv.yixia.bobo.moments.pub.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that tells its listener when a length filter cuts what is typed.
 */
public class SuperEditText extends EditText implements SuperEditTextHost {

    private OnMaxFontNumListener maxFontNumListener;

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnMaxFontNumListener(OnMaxFontNumListener listener) {
        this.maxFontNumListener = listener;
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        InputFilter[] watched = new InputFilter[filters.length];
        for (int i = 0; i < filters.length; i++) {
            final InputFilter filter = filters[i];
            watched[i] = !(filter instanceof InputFilter.LengthFilter) ? filter : new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The listener is read when filtering happens, so it may be set before or
                    // after the filters.
                    CharSequence result = filter.filter(source, start, end, dest, dstart, dend);
                    if (result != null && maxFontNumListener != null) {
                        maxFontNumListener.onMaxFontNum();
                    }
                    return result;
                }
            };
        }
        super.setFilters(watched);
    }
}
