/*
 * Base FrameLayout for player views. The constructor inflates the subclass's layout into this view
 * and then looks up the tip layer and the ad end view, so getLayoutRes and getTipLayer run before
 * subclass fields are initialized. setPlayerController makes one PlayerModule both the controller
 * and the event dispatcher, and pushes it into the tip layer. Most hooks are empty defaults. The
 * base itself handles prepare, prepared, tip events and delivered events by driving the tip layer
 * and the ad end view, and it forwards the PlayerCooperation calls to the controller when one is
 * set.
 */
package com.daldevik.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerCooperation;
import com.daldevik.module.primaryplayer.PlayerModule;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.UiPlayerAdControllerView;
import com.mirovex.commponent.feedplayer.VideoType;
import com.kg.v1.player.PlayerCallback;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerMessage;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonTools;

/**
 * Base of the player's views (the pad UI, the float player's mini UI): it inflates the view's
 * layout, holds its tip layer and the ad end view, and takes what the player module reports
 * through the hooks below. The module is both its controller and its event dispatcher.
 */
public abstract class AbsPlayerUiNativeImpl extends FrameLayout implements View.OnClickListener, PlayerCooperation {

    protected PlayerModule playerController;
    protected PlayerModule eventDispatcher;
    protected AbsUiPlayerTipLayer tipLayer;
    protected PlayerCallback playerCallback;
    /** The ad end view over the video; while it shows, the play button stays hidden. */
    protected View overlayView;

    public AbsPlayerUiNativeImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this view as root attaches the layout's children here, so findViews can
        // find them by id.
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        findViews();
    }

    protected abstract AbsUiPlayerTipLayer getTipLayer();

    public abstract int getLayoutRes();

    protected void findViews() {
        tipLayer = getTipLayer();
        overlayView = findViewById(R.id.ui_player_ad_end_view);
    }

    /**
     * This method needs a non-null controller and an existing tip layer, because both are
     * dereferenced here.
     */
    public void setPlayerController(PlayerModule controller) {
        playerController = controller;
        eventDispatcher = controller;
        tipLayer.setPlayerController(controller);
        tipLayer.setPlayStyle(controller.getPlayStyle());
    }

    public void bindVideoData(PlayDataCenter dataCenter) {
        if (tipLayer != null) {
            tipLayer.bindVideoData(dataCenter);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click this view is registered for goes to onControlClick, which subclasses
        // override.
        onControlClick(v);
    }

    public void onControlClick(View v) {
    }

    protected PlayDataCenter getCurrentPlayData() {
        return getCurrentPlayDataCenter();
    }

    @Override
    public PlayDataCenter getCurrentPlayDataCenter() {
        // Returns null until setPlayerController has run.
        return playerController != null ? playerController.getCurrentPlayDataCenter() : null;
    }

    protected Activity getActivity() {
        // Returns null when the view was built with a context that is not itself an Activity, such
        // as a ContextWrapper around one.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /** Lays the view out again for the orientation the screen has now. */
    protected void refreshScreenMode() {
        updateLayoutForOrientation(CommonTools.isLandscape(getContext()));
    }

    public void release() {
    }

    public void onStop() {
    }

    public void onDestroyUi() {
    }

    public void onPrepare() {
        // Hiding the ad end view means a new or replayed video starts without the previous ad's
        // overlay.
        overlayView.setVisibility(GONE);
    }

    public void onPrepared() {
        if (tipLayer != null) {
            tipLayer.hideTips();
        }
    }

    public void onPlayStopped() {
    }

    public void onPlayStateChanged(boolean isPlaying) {
    }

    public int onLoadingStateChanged(int event, boolean loading) {
        return 0;
    }

    public void onProgressChanged(int progress, int duration) {
    }

    public void onBufferChanged(int percent) {
    }

    public void onControlsLockChanged(boolean locked) {
    }

    /**
     * The module's tips (loading, error, complete) go to the tip layer; at the end of an ad's
     * video its end view shows instead, with the ad and a replay.
     */
    public void onTipLayerEvent(AbsUiPlayerTipLayer.TipLayerType event, String previousNetworkLabel, boolean isVideoFinished, Bundle data) {
        PlayDataCenter playData = getCurrentPlayData();
        // The ad end view replaces the tip only for a Complete event on an ADVideo. For example,
        // Complete on a normal video shows the complete tip, while Complete on an ADVideo shows
        // the ad view and hides the tips. Any other event, or a null play data, goes to the tip
        // layer.
        if (event == AbsUiPlayerTipLayer.TipLayerType.Complete && playData != null
                && playData.getVideoModel().getVideoType() == VideoType.ADVideo) {
            // This cast relies on the layout's ad end view being a UiPlayerAdControllerView.
            UiPlayerAdControllerView adView = (UiPlayerAdControllerView) overlayView;
            adView.setBbAdBean(playData.getVideoModel().getAdItem());
            // A fresh callback is set on each completion, and the controller is checked at click
            // time because it may be unset then.
            adView.setAdControllerViewCallback(new UiPlayerAdControllerView.AdControllerCallback() {
                @Override
                public void onReplayClick() {
                    if (playerController != null) {
                        playerController.replay();
                    }
                }
            });
            adView.setVisibility(VISIBLE);
            // Hiding the tips keeps them from covering the ad end view.
            tipLayer.hideTips();
        } else if (tipLayer != null) {
            tipLayer.showTip(event, previousNetworkLabel, isVideoFinished, data);
        }
    }

    public void onControlsToggled() {
    }

    public void onBatteryChanged(Intent intent) {
    }

    /**
     * The base only refreshes the tip layer's play style; the orientation flag is there for
     * subclasses that override this.
     */
    protected void updateLayoutForOrientation(boolean isLandscape) {
        if (tipLayer != null && playerController != null) {
            tipLayer.setPlayStyle(playerController.getPlayStyle());
        }
    }

    public int onPlayerEvent(int eventCode) {
        return 0;
    }

    public void onPlayerReset() {
    }

    public void onPlayerSeek(int newPosition) {
    }

    /** An event the module carried: it goes to onEvent and to the tip layer. */
    public void deliverEvent(EventMessageType evType, PlayerMessage message) {
        // Routing through onEvent lets a subclass override decide, by calling super, whether the
        // tip layer still hears the event.
        onEvent(evType, message);
    }

    protected void onEvent(EventMessageType evType, PlayerMessage message) {
        if (tipLayer != null) {
            tipLayer.onPlayerEvent(evType, message);
        }
    }

    public void checkOrientationOnResume() {
    }

    public boolean getUiScreenOrientation() {
        return CommonTools.isLandscape(getContext());
    }

    public void onOrientationChanged() {
        updateLayoutForOrientation(getUiScreenOrientation());
    }

    public boolean isControlsShown() {
        return true;
    }

    protected boolean shouldAutoHideControls() {
        return true;
    }

    @Override
    public void sendEvent(EventMessageType type, PlayerMessage message) {
        // The module's sendEvent first calls deliverEvent on its bound view and then acts on the
        // event, unless its events are released.
        if (eventDispatcher != null) {
            eventDispatcher.sendEvent(type, message);
        }
    }

    @Override
    public void openPanel(int code) {
        // Panel codes reuse the onPlayerEvent hook, and its return value is dropped.
        onPlayerEvent(code);
    }

    @Override
    public void setSeekState(int state) {
        if (playerController != null) {
            // Any non-zero state marks the module as seeking, which stops its progress updates to
            // the view; 0 clears this.
            playerController.setSeeking(state != 0);
        }
    }

    @Override
    public PlayStyle getCurrentPlayStyle() {
        return playerController != null ? playerController.getPlayStyle() : null;
    }

    @Override
    public boolean isLandscape() {
        return getUiScreenOrientation();
    }

    @Override
    public void prepareScreenToggle() {
        // Clears seeking, whereas beginSeek sets it.
        setSeekState(0);
    }

    @Override
    public void beginSeek() {
        setSeekState(1);
    }

    @Override
    public void seekTo(int position) {
        if (playerController != null) {
            // The module's seekTo also clears its seeking flag, so progress updates resume after
            // the seek.
            playerController.seekTo(position);
        }
    }
}
