package com.daldevik.simpleplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerModule;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerMessage;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Base of the player's tip layers: over the video it shows the loading spinner, the retry button
 * after an error or at the end, the play button while waiting, and hides when the video plays.
 * Its layout (getLayoutRes) holds the tip area {@code tip_area} with {@code tip_loading_img} and
 * {@code tip_play_img}, and the controller area {@code tip_controller_area}.
 */
public abstract class AbsUiPlayerTipLayer extends RelativeLayout implements View.OnClickListener {

    /** The tips the layer shows. */
    public enum TipLayerType {
        Loading, Error, Complete, WaitingPlay, Hide
    }

    /** Set when the next video was chosen from the recommendations (not counted down to). */
    public static boolean playedFromRecommend = false;

    protected PlayStyle playStyle = PlayStyle.Default;
    protected PlayerModule playerController;
    protected ImageView playButton;
    protected View controllerView;
    protected View tipView;
    protected ImageView progressBarView;
    protected LoadingDrawable progressDrawable = new LoadingDrawable();
    private TipLayerType tipType = TipLayerType.Hide;

    public AbsUiPlayerTipLayer(Context context) {
        this(context, null);
    }

    public AbsUiPlayerTipLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsUiPlayerTipLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, getLayoutRes(), this);
        initViews();
    }

    protected abstract int getLayoutRes();

    protected void initViews() {
        tipView = findViewById(R.id.tip_area);
        controllerView = findViewById(R.id.tip_controller_area);
        progressBarView = (ImageView) findViewById(R.id.tip_loading_img);
        progressBarView.setImageDrawable(progressDrawable);
        playButton = (ImageView) findViewById(R.id.tip_play_img);
        playButton.setOnClickListener(this);
    }

    public void setPlayerController(PlayerModule playerController) {
        this.playerController = playerController;
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /** The play button of the waiting tip plays the video here again. */
    protected void onViewClick(View view) {
        if (view == playButton && playerController != null) {
            playerController.sendEvent(EventMessageType.user_click_retry_play, null);
        }
    }

    protected boolean isNotBbFriendsFeed() {
        return true;
    }

    public void setPlayStyle(PlayStyle style) {
        playStyle = style;
        applyLayoutStyle(0);
    }

    /** The small players of the feeds lay their tips out compactly. */
    protected boolean isCompactMode() {
        return playStyle == PlayStyle.Square || playStyle == PlayStyle.BbFriendsFeed;
    }

    public void onPlayerEvent(EventMessageType eventMessageType, PlayerMessage pm) {
    }

    public void bindVideoData(PlayDataCenter dataCenter) {
    }

    protected void applyLayoutStyle(int playerStyle) {
    }

    public void resetCountdown() {
    }

    protected void onTipTypeChanged(TipLayerType tipLayerType) {
    }

    /** Shows one tip; at the end of the video (Complete) the next video is offered or a replay. */
    public void showTip(TipLayerType type, String previousNetworkLabel, boolean isVideoFinished, Bundle data) {
        tipType = type;
        onTipTypeChanged(type);
        setVisibility(type == TipLayerType.Hide ? GONE : VISIBLE);
        tipView.setVisibility(type == TipLayerType.Hide ? GONE : VISIBLE);
        progressBarView.setVisibility(type == TipLayerType.Loading ? VISIBLE : GONE);
        playButton.setVisibility(type == TipLayerType.WaitingPlay ? VISIBLE : GONE);
        setRetryVisible(type == TipLayerType.Error);
        if (type == TipLayerType.Complete) {
            showContinuousPlayTip();
        }
    }

    public void hideTips() {
        showTip(TipLayerType.Hide, null, false, null);
    }

    /** Without a next video to offer, the end of the video offers a replay. */
    protected void showContinuousPlayTip() {
        setRetryVisible(true);
    }

    /** After the countdown to the next video is cancelled, the finished video offers a replay. */
    protected void updateControllerState() {
        setRetryVisible(tipType == TipLayerType.Complete);
    }

    private void setRetryVisible(boolean visible) {
        View retry = findViewById(R.id.pretend_tip_retry_play_img);
        if (retry != null) {
            retry.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** The loading spinner: a ring drawn in the centre, or in the right-bottom corner. */
    protected static class LoadingDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int position;

        LoadingDrawable() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            paint.setColor(0xFFFFFFFF);
        }

        /** 0 the centre, 1 the right-bottom corner. */
        public void setPosition(int position) {
            this.position = position;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float r = Math.min(b.width(), b.height()) / 4f;
            float cx = position == 1 ? b.right - r - 6 : b.exactCenterX();
            float cy = position == 1 ? b.bottom - r - 6 : b.exactCenterY();
            canvas.drawCircle(cx, cy, r, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return 96;
        }

        @Override
        public int getIntrinsicHeight() {
            return 96;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
