package com.mirovex.commponent.feedplayer;

/**
 * The player of the feeds, which plays videos inside list cards. No page of this app plays in
 * its cards yet, so there is no feed player to release or to tell about a seek.
 */
public class FeedPlayerManager {

    private static final FeedPlayerManager sInstance = new FeedPlayerManager();

    public static FeedPlayerManager getInstance() {
        return sInstance;
    }

    public void release() {
    }

    public void onUserSeek() {
    }

    public void onScreenOrientationChanged() {
    }

    /** The feed player's video was put in or out of the favourites on its comment page. */
    public void setFavorite(boolean favorite) {
    }

    /** A comment was sent on the feed player's video. */
    public void notifyCommentSent() {
    }
}
