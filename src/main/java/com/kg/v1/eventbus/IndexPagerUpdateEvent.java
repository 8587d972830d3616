package com.kg.v1.eventbus;

/**
 * Tells the home pager to show a channel, or, with no channel named (the channel menu closing),
 * to take the menu's changes.
 */
public class IndexPagerUpdateEvent {

    /** The value of mSelectedId that names no channel. */
    public static final int NO_CHANNEL = -1000;

    public int mSelectedId = NO_CHANNEL;
    /** Reload the channels even when the menu reports no change. */
    public boolean mForceUpdate;

    public IndexPagerUpdateEvent() {
    }

    public IndexPagerUpdateEvent(int selectedId) {
        mSelectedId = selectedId;
    }
}
