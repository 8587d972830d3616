package com.kg.v1.logic;

/**
 * How the player's current video was started.
 */
public class PlayState {

    /** The user picked the video (a recommendation tapped), rather than the player playing on. */
    public static boolean manualPlay;
}
