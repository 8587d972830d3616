package com.daldevik.module.primaryplayer;

import android.app.Activity;

/**
 * Makes the player module of a player screen.
 */
public class PlayerModuleFactory {

    /** Set when a video is prepared again in place (the float player taking it over): the tips stay. */
    public static boolean isRePrepare = false;

    public static PlayerModule create(Activity activity) {
        return new PlayerModule(activity);
    }
}
