/*
 * Extends the HD details header with the share row and forwards the header calls to it.
 * setCallback keeps the callback because bindData hands it to the row, so setCallback must come
 * first or the row gets null. bindData runs the parent's binding, then the row's, then reads the
 * download state. Download and like events only make the row re-read its state.
 */
package com.kg.v1.player.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.player.DetailsShareHeadView;
import com.kg.v1.player.KgUIPlayerDetailsHeaderViewHd;
import com.kg.v1.player.PlayerCallback;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The header of the HD details pane: the video's info with its like, oppose, download and share
 * row (DetailsShareHeadView), above the recommended videos.
 */
public class RecommendHeaderView extends KgUIPlayerDetailsHeaderViewHd {

    private DetailsShareHeadView shareHeadView;
    private PlayerCallback callback;

    public RecommendHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The row is found only here, so bindData, onDownload and onVideoUpDown need the layout
        // inflated first.
        shareHeadView = (DetailsShareHeadView) findViewById(R.id.details_share_head_view);
    }

    @Override
    public void setCallback(PlayerCallback playerCallback) {
        super.setCallback(playerCallback);
        // Kept because the parent's copy is not shown; bindData passes this one to the share row.
        callback = playerCallback;
    }

    @Override
    public void bindData(BbMediaItem mediaItem, VideoModel videoModel) {
        super.bindData(mediaItem, videoModel);
        shareHeadView.bindData(mediaItem, videoModel, callback);
        shareHeadView.refreshDownloadState();
    }

    @Override
    public void reset() {
        // The header is made visible again because hideContent may have set it GONE.
        setVisibility(View.VISIBLE);
        showLoading();
    }

    @Override
    public void hideContent() {
        setVisibility(View.GONE);
    }

    /** The video's download task changed. */
    @Override
    public void onDownload(Object data) {
        // The data is ignored and the row reads the download state anew.
        shareHeadView.refreshDownloadState();
    }

    @Override
    public void onVideoUpDown(VideoUpDownEvent videoUpDownEvent) {
        // Only the like row is refreshed; the event's contents are not read.
        shareHeadView.refreshLikeState();
    }
}
