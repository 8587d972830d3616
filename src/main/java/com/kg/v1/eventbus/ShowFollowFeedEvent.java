package com.kg.v1.eventbus;

/**
 * Show the follow feed of the user uid (empty: all followed users).
 */
public class ShowFollowFeedEvent {
    public String uid;
    public boolean isRefreshData;
}
