package com.daldevik.facade;

/**
 * What the players keep between plays.
 */
public class PlayerFacadeManager {

    private static final PlayerFacadeManager sInstance = new PlayerFacadeManager();

    public static PlayerFacadeManager getInstance() {
        return sInstance;
    }

    /**
     * The list position of a feed card whose video played to its end, for the card after it to
     * play next; -1: the feed player here stops at a video's end and keeps none.
     */
    public int getCachedPosition() {
        return -1;
    }
}
