/*
 * A RecyclerView that gives itself a vertical LinearLayoutManager when it is created, so its
 * position helpers can cast the layout manager to that type.
 */
package com.commonview.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A vertical list of cards.
 */
public class LRecyclerView extends RecyclerView {

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helpers below cast to LinearLayoutManager, so setting a layout manager of another
        // type later makes them throw ClassCastException.
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** Shows the item at the position at the top. */
    public void moveToPosition(int position) {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    /**
     * Like the last-visible helper, this returns RecyclerView.NO_POSITION (-1) when no item is
     * laid out.
     */
    public int getFirstVisibleItemPosition() {
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }

    public int getLastVisibleItemPosition() {
        return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
    }
}
