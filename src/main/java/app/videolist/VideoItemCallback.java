/*
 * View callback through which a video list hands its media items to the page and reports item
 * clicks, and also reports errors through ErrorView.
 */
package app.videolist;

import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

import tv.yixia.bbgame.base.ErrorView;

/**
 * 视频页与视频列表，通信.
 */
public interface VideoItemCallback extends ErrorView {

    void updateVideoListTask(List<BbMediaItem> mediaItems);

    /**
     * 视频 Item 点击回调
     */
    void callBackVideoItemClickTask(BbMediaItem mediaItem);

}
