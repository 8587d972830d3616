package com.daldevik.module.primaryplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The player's place on a screen; the player module puts its views in it.
 */
public class PolyView extends FrameLayout {

    private boolean onlyFullScreen;

    public PolyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A video that plays full screen only (a local file) never goes back to the small player. */
    public void setOnlyFullScreen(boolean onlyFullScreen) {
        this.onlyFullScreen = onlyFullScreen;
    }
}
