package com.kg.v1.card;

import android.app.Activity;

import com.daldevik.simpleplayer.PlayerLauncher;
import com.mirovex.v3.model.media.BbMediaItem;

/**
 * What a tap on a card does.
 */
public class CardEventListener {

    /** Opens the video in the player screen. */
    public static void openVideo(Activity activity, boolean autoPlay, BbMediaItem item) {
        new PlayerLauncher.Builder(activity).setAutoPlay(autoPlay).setMediaItem(item).build().launch();
    }
}
