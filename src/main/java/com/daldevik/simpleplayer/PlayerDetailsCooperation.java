package com.daldevik.simpleplayer;

import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

/**
 * What the details pane under the player asks of the player screen.
 */
public interface PlayerDetailsCooperation {

    PlayDataCenter getPlayDataCenter();

    void onPadToggleScreen(boolean fullScreen);

    /** Whether the screen is in its pad mode. */
    boolean isActive();

    /** The video's play URL changed with its info: the player takes it. */
    void onVideoUrlUpdated();

    void onVideoInfoLoaded(BbMediaItem item);

    /** A recommended video was tapped: the player plays it. */
    void playRecommendVideo(BbMediaItem item, VideoModel videoModel);

    /** The recommendations, which the player plays on from. */
    void setRecommendList(List<BbMediaItem> list);

    void setAllowAutoPlay(boolean allow);
}
