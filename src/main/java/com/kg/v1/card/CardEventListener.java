package com.kg.v1.card;

import android.app.Activity;
import android.content.Context;

import com.daldevik.simpleplayer.PlayerLauncher;
import com.mirovex.ads.model.AdItem;
import com.mirovex.v3.model.media.BbMediaItem;

import ad.detail.AdDetailRouter;

/**
 * What a tap on a card does.
 */
public class CardEventListener {

    /** Opens the video in the player screen. */
    public static void openVideo(Activity activity, boolean autoPlay, BbMediaItem item) {
        new PlayerLauncher.Builder(activity).setAutoPlay(autoPlay).setMediaItem(item).build().launch();
    }

    /** Opens the ad card's detail page. */
    public static void handleCardClick(Context context, boolean fromUser, AdItem adItem) {
        AdDetailRouter.getInstance().openDetail((Activity) context, adItem, null, null);
    }
}
