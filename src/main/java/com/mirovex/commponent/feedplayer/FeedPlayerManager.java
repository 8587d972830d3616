package com.mirovex.commponent.feedplayer;

import android.content.Context;
import android.os.Bundle;

import com.kg.v1.webview.WebViewLauncher;
import com.mirovex.ads.model.AdItem;

/**
 * The player of the feeds, which plays videos inside list cards, and its entry for pages it opens
 * beside the player. Its card player is the follow tab's; nothing here holds a player to release or
 * to tell about a seek.
 */
public class FeedPlayerManager {

    private static final FeedPlayerManager sInstance = new FeedPlayerManager();

    /** Whether the follow feed is the page in front. */
    private boolean followPageActive;

    public static FeedPlayerManager getInstance() {
        return sInstance;
    }

    public void release() {
    }

    public void onUserSeek() {
    }

    public void onScreenOrientationChanged() {
    }

    /** The feed player's video was put in or out of the favourites on its comment page. */
    public void setFavorite(boolean favorite) {
    }

    /** A comment was sent on the feed player's video. */
    public void notifyCommentSent() {
    }

    /** Opens the web page the bundle names ("webUrl"), with its ad ("paramsBoboAd") and type. */
    public void openWebPage(Context context, Bundle params) {
        new WebViewLauncher.Builder(context)
                .setUrl(params.getString("webUrl"))
                .setAdItem((AdItem) params.getSerializable("paramsBoboAd"))
                .setType(params.getInt("businessType"))
                .build()
                .start();
    }

    public boolean isFollowPageActive() {
        return followPageActive;
    }

    public void setFollowPageActive(boolean active) {
        followPageActive = active;
    }

    /** The details pane asks the player to keep (or stop keeping) its controls shown. */
    public void setKeepUiShowing(boolean keep) {
    }

    /** The feed player's video was shared from its details. */
    public void onShare() {
    }

    public void setCommentShowing(boolean showing) {
    }

    /** The feed player's video's author was (un)subscribed from its details. */
    public void setSubscribeState(boolean subscribed) {
    }
}
