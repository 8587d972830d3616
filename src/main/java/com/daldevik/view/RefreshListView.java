package com.daldevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that can be pulled down (and up) past its ends.
 */
public class RefreshListView extends ListView {

    /** Told of a pull past the list's ends: the distance pulled, then whether the pull succeeded. */
    public interface PullDownListener {
        boolean onPullDown(int deltaY);

        boolean onPullUp(int deltaY);

        void onPullComplete(boolean pullSuc);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
