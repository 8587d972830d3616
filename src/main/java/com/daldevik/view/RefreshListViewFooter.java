package com.daldevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The end of a RefreshListView: loading, no more, load failed (tap to retry), or an empty list's
 * invitation to write (tap to write). A tap is tagged "retry" or "input" under
 * R.id.refresh_list_view_footer_view_tag.
 */
public class RefreshListViewFooter extends TextView {

    public RefreshListViewFooter(Context context) {
        this(context, null);
    }

    public RefreshListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        hide();
    }

    private void show(int text, String tag, View.OnClickListener listener) {
        setVisibility(VISIBLE);
        setText(text);
        setTag(R.id.refresh_list_view_footer_view_tag, tag);
        setOnClickListener(listener);
        setClickable(listener != null);
    }

    /** The list is empty: a tap asks for the input. */
    public void setLoadMoreListener(View.OnClickListener listener) {
        show(R.string.refresh_footer_empty, "input", listener);
    }

    /** The first load failed: a tap loads again. */
    public void setRetryListener(View.OnClickListener listener) {
        showRetry(listener);
    }

    public void showRetry(View.OnClickListener listener) {
        show(R.string.refresh_footer_retry, "retry", listener);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setEnabled(enabled);
        if (!enabled) {
            hide();
        }
    }

    public void showLoading() {
        show(R.string.refresh_footer_loading, null, null);
    }

    public void showNoMore() {
        show(R.string.refresh_footer_no_more, null, null);
    }

    public void showLoadFailed() {
        show(R.string.refresh_footer_failed, null, null);
    }

    public void showNormal() {
        hide();
    }

    public void hideLoading() {
        if (getTag(R.id.refresh_list_view_footer_view_tag) == null) {
            hide();
        }
    }

    public void reset() {
        hide();
    }

    public void hide() {
        setTag(R.id.refresh_list_view_footer_view_tag, null);
        setOnClickListener(null);
        setVisibility(GONE);
    }
}
