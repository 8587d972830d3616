package com.kg.v1.eventbus;

/**
 * Open (mIsShowMore) or close the panel of all followed users; mIsAuto without animation.
 */
public class ShowMoreFollowEvent {
    public boolean mIsShowMore;
    public boolean mIsAuto;
    public boolean mIsFromHome;
}
