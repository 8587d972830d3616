/*
 * Shows a video's title and summary in the details pane, with a tip view for loading, no data and
 * retry. reset clears the texts and shows loading before a new video. bindData then fills the
 * texts or shows the no-data tip, and bindAdVideo fills only the title from the ad's video model.
 * A retry tap on the tip goes to the callback as a retry command, and release drops the callback.
 */
package com.kg.v1.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonview.view.Tips;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.recommend.PlayerDetailsHeader;
import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The header of the portrait details pane: the video's title and summary, loading until its info
 * is bound.
 */
public class KgUIPlayerDetailsHeaderView extends LinearLayout implements PlayerDetailsHeader {

    private PlayerCallback callback;
    private TextView titleView;
    private TextView describeView;
    private Tips tips;

    public KgUIPlayerDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.movie_name_tx);
        describeView = (TextView) findViewById(R.id.movie_describe_tx);
        tips = (Tips) findViewById(R.id.head_view_tips);
        // The callback field is read only when retry is tapped, so a callback set later by
        // setCallback is still used. After release, a retry does nothing.
        tips.setTipCallback(new Tips.TipCallback() {
            @Override
            public void onRequestRetry() {
                if (callback != null) {
                    callback.simpleCommand(PlayerCallback.COMMAND_RETRY);
                }
            }

            @Override
            public void onRequestJump() {
            }
        });
        // The tip stays hidden until reset asks for loading.
        tips.showTip(Tips.TipType.HideTip);
    }

    @Override
    public void setCallback(PlayerCallback playerCallback) {
        callback = playerCallback;
    }

    @Override
    public void release() {
        callback = null;
    }

    @Override
    public void reset() {
        setVisibility(View.VISIBLE);
        titleView.setText(null);
        describeView.setText(null);
        tips.showTip(Tips.TipType.LoadingTip);
    }

    @Override
    public void hideContent() {
        setVisibility(View.GONE);
    }

    @Override
    public void bindData(BbMediaItem mediaItem, VideoModel videoModel) {
        setVisibility(View.VISIBLE);
        if (mediaItem == null || mediaItem.getBbMediaBasic() == null) {
            // The texts are left as they were, which after reset means empty.
            tips.showTip(Tips.TipType.NoDataTip_VideoDetailHeader);
            return;
        }
        tips.showTip(Tips.TipType.HideTip);
        titleView.setText(mediaItem.getBbMediaBasic().getTitle());
        describeView.setText(mediaItem.getBbMediaBasic().getSummary());
    }

    @Override
    public void bindAdVideo(VideoModel videoModel) {
        tips.showTip(Tips.TipType.HideTip);
        // The summary is not touched, so it keeps whatever was shown before.
        titleView.setText(videoModel != null ? videoModel.getVideoName() : null);
    }
}
