package com.daldevik.module.primaryplayer;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The player screen's base context; the player's resources are the app's own, so it hands every
 * call on to the context it wraps.
 */
public class PlayerContextWrapper extends ContextWrapper {

    private PlayerContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context base) {
        return new PlayerContextWrapper(base);
    }
}
