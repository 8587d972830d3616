package com.daldevik.module.primaryplayer;

import com.daldevik.simpleplayer.PlayerDetailsCooperation;
import com.daldevik.view.RefreshListView;
import com.kg.v1.player.model.VideoModel;

/**
 * The details pane under the player: the player screen tells it of the player and the screen,
 * and it reports back through its PlayerDetailsCooperation.
 */
public interface PlayerDetailsView {

    /** The comment to show once the comments are loaded. */
    void setCommentDetailIdShowLater(String detailId);

    /** Loads the pane again for the current video, or with hasNext for the next one. */
    void resetAndGetNewContent(boolean hasNext);

    void setPlayerDetailsCooperation(PlayerDetailsCooperation cooperation);

    void bindRefreshListPullListener(RefreshListView.PullDownListener listener);

    /** The player's state: 0 a new video set, 3 playing, 5 finished. */
    void onPlayerStatusChange(int playerState);

    void onPadToggleScreen(boolean fullScreen);

    /** Back pressed: true when the pane used it (closing a panel of its own). */
    boolean keyBack();

    void onShowOrHidePlayerDetails(boolean isPlayerDetailShow);

    /** The ad video's landing page, shown over the pane. */
    void onShowAdWebView();

    /** Shows the pane loading for the video; true when it will load it anew. */
    boolean showVideoInfoLoading(VideoModel videoModel);

    /** Whether the next video may start by itself (not while the user reads the pane). */
    boolean allowAutoPlayNextVideo();
}
