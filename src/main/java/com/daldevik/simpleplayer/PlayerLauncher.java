/*
 * Collects a listed video and an auto-play flag, then starts the player screen by class name with
 * the video converted to a VideoModel. The Builder only wraps one launcher and forwards its
 * setters, so both ways of building end in the same start, and launch is just another name for
 * start.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.content.Intent;

import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;

/**
 * Opens the player screen on a video: {@code new PlayerLauncher.Builder(activity)
 * .setMediaItem(item).build().launch()}, or the same calls on {@code new PlayerLauncher(activity)}
 * ending in {@code start()}. The screen gets the video as a VideoModel under "playParams".
 */
public class PlayerLauncher {

    /**
     * Named by a string, so the screen's class is not referenced here; setClassName looks it up in
     * the calling activity's package.
     */
    static final String PLAYER_ACTIVITY = "com.daldevik.simpleplayer.PlayerActivityV2";

    private final Activity activity;
    private BbMediaItem mediaItem;
    /**
     * False unless setAutoPlay is called; it is sent to the screen as the "autoPlay" extra.
     */
    private boolean autoPlay;

    public PlayerLauncher(Activity activity) {
        this.activity = activity;
    }

    public PlayerLauncher setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public PlayerLauncher setMediaItem(BbMediaItem mediaItem) {
        this.mediaItem = mediaItem;
        return this;
    }

    /**
     * The setters already change this object, so build returns it unchanged and only ends the
     * chain.
     */
    public PlayerLauncher build() {
        return this;
    }

    /** Starts the player screen; without an activity or a video nothing happens. */
    public void start() {
        // Both are needed: the activity supplies the package and startActivity, and mediaItem
        // supplies the video.
        if (activity == null || mediaItem == null) {
            return;
        }
        VideoModel model = toVideoModel(mediaItem);
        Intent intent = new Intent().setClassName(activity, PLAYER_ACTIVITY);
        intent.putExtra("playParams", model);
        intent.putExtra("autoPlay", autoPlay);
        activity.startActivity(intent);
    }

    /** The player's model of a listed video. */
    public static VideoModel toVideoModel(BbMediaItem mediaItem) {
        // Id, image, category and source are copied directly. The basic and user parts are
        // optional, so when one is null the name and duration, or the user fields, stay unset.
        VideoModel model = new VideoModel();
        model.setVideoId(mediaItem.getMediaId());
        model.setVideoImg(mediaItem.getLogo());
        model.setCateId(mediaItem.getCateId());
        model.setStatisticFromSource(mediaItem.getStatisticFromSource());
        if (mediaItem.getBbMediaBasic() != null) {
            model.setVideoName(mediaItem.getBbMediaBasic().getTitle());
            model.setDuration(mediaItem.getBbMediaBasic().getDuration());
        }
        if (mediaItem.getBbMediaUser() != null) {
            model.setUserId(mediaItem.getBbMediaUser().getUserId());
            model.setUserName(mediaItem.getBbMediaUser().getNickName());
            model.setUserPortrait(mediaItem.getBbMediaUser().getUserIcon());
        }
        return model;
    }

    public void launch() {
        start();
    }

    public static class Builder {

        private final PlayerLauncher launcher;

        /**
         * Each Builder owns a fresh launcher. build hands out that same instance, so any setter
         * called afterwards still changes it.
         */
        public Builder(Activity activity) {
            launcher = new PlayerLauncher(activity);
        }

        public Builder setAutoPlay(boolean autoPlay) {
            launcher.setAutoPlay(autoPlay);
            return this;
        }

        public Builder setMediaItem(BbMediaItem mediaItem) {
            launcher.setMediaItem(mediaItem);
            return this;
        }

        public PlayerLauncher build() {
            return launcher;
        }
    }
}
