package com.daldevik.simpleplayer;

/**
 * What the player module asks of its player screen.
 */
public interface PlayerActivityModule {

    /** Sends the user back to the browser the screen was opened from; true when its bar was showing. */
    boolean goBackBrowser();
}
