package com.kg.v1.index.base;

/**
 * How the follow feeds show and what they offer.
 */
public class FollowManager {

    private static final FollowManager sInstance = new FollowManager();

    public static FollowManager getInstance() {
        return sInstance;
    }

    /**
     * The follow feeds' mode: 1 a list of cards playing in place (this app's), 2 full-screen
     * pages.
     */
    public int getMode() {
        return 1;
    }

    /** Comments on the feeds' videos are on. */
    public boolean isCommentEnabled() {
        return true;
    }
}
