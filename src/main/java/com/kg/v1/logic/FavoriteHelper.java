package com.kg.v1.logic;

/**
 * State the player's screens share.
 */
public class FavoriteHelper {

    /** The video being opened came from a push clicked while the app was not on screen. */
    public static boolean fromPushInBackground;
    /** The same, kept for the player until it has taken it. */
    public static boolean fromPushInBackgroundPending;
}
