package com.kg.v1.player.recommend;

import com.kg.v1.eventbus.UpdateFollowUserEvent;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.player.PlayerCallback;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;

import event.LoginEvent;

/**
 * The header of the details pane: the video's info and actions over the recommendations and
 * comments. What a header does not show it leaves alone.
 */
public interface PlayerDetailsHeader {

    void setCallback(PlayerCallback playerCallback);

    void bindData(BbMediaItem mediaItem, VideoModel videoModel);

    /** Drops the callback; the pane is going away. */
    void release();

    default void destroy() {
    }

    /** Back to the loading state before another video is bound. */
    default void reset() {
    }

    default void hideContent() {
    }

    default void bindAdVideo(VideoModel videoModel) {
    }

    default void updateVideoModel(VideoModel videoModel) {
    }

    default void setHeaderEnabled(boolean enabled) {
    }

    default void refresh() {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onLoadingStatusChanged(boolean loadingStatus) {
    }

    default void onToggleScreen(boolean fullScreen) {
    }

    /** The state of the video's download (a DownloadTask). */
    default void onDownload(Object data) {
    }

    default void onDownloadStatusChanged(String mediaId, int downloadStatus) {
    }

    default void updateApkStatus(String packageName, int downloadStatus) {
    }

    default void onVideoUpDown(VideoUpDownEvent videoUpDownEvent) {
    }

    default void onUserLogin(LoginEvent loginEvent) {
    }

    default void onLoginEvent(LoginEvent loginEvent) {
    }

    default void onFollowUpdate(UpdateFollowUserEvent updateFollow) {
    }

    default void onUpdateFollow(UpdateFollowUserEvent updateFollow) {
    }
}
