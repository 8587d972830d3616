/*
 * A full player surface with top and bottom controller bars, a gesture layer and a thin progress
 * bar, all driven by player callbacks. Progress, buffer and duration are copied into both the bar
 * and the bottom controller. Orientation changes are stored in landscape and pushed to the gesture
 * layer and both controllers, and the window keep-screen-on flag follows playback state.
 * onPlayerEvent maps numeric event codes to navigation, statistics, replay, engine info and
 * gesture state after the base class handles them. onStop and release null playerController, so
 * onPrepared and most actions afterwards return early.
 */
package com.daldevik.facade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import actions.ActivityActionManager;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerModuleFactory;
import com.daldevik.player.impl.PlayerEngine;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.UiPlayerControllerBottom;
import com.daldevik.simpleplayer.UiPlayerControllerTop;
import com.daldevik.simpleplayer.UiPlayerPadTipLayer;
import com.daldevik.view.GestureLayerView;
import com.kg.v1.index.base.FollowManager;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerMessage;
import com.kg.v1.player.model.VideoModel;
import statistics.StatisticsReporter;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;

/**
 * Registers itself with the gesture layer in findViews and answers that layer's seek, gesture-end
 * and progress queries.
 */
public class PlayerUiNativePadImpl extends AbsPlayerUiNativeImpl implements GestureLayerView.GestureListener {

    protected static final String TAG = "PlayerUiNativePadImpl";

    private ProgressBar progressBar;
    private GestureLayerView gestureLayer;
    private UiPlayerControllerTop topController;
    private UiPlayerControllerBottom bottomController;

    /**
     * Flipped only by toggleLock and read back by isControlsLocked.
     */
    private boolean controlsLocked = false;
    /**
     * Written only in onOrientationChanged; checkOrientationOnResume compares it with the
     * activity's current orientation.
     */
    private boolean landscape;

    @Override
    protected AbsUiPlayerTipLayer getTipLayer() {
        return findTipLayer();
    }

    public PlayerUiNativePadImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    public PlayerUiNativePadImpl(Context context) {
        this(context, null);
    }

    public PlayerUiNativePadImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The from value is passed straight to reportPlayNext; onPlayerEvent passes 2. Routing matches
     * the mini view: a user_playNext event for source-12 playlist items when a dispatcher exists,
     * otherwise playNext.
     */
    protected void playNextVideo(int from) {
        if (playerController != null) {
            PlayDataCenter current = getCurrentPlayData();
            if (current != null && current.isFromPlayList() && current.getVideoModel().getStatisticFromSource() == 12 && eventDispatcher != null) {
                eventDispatcher.sendEvent(EventMessageType.user_playNext, null);
            } else {
                playerController.playNext();
            }
            if (current != null && current.getVideoModel() != null)
                StatisticsReporter.getInstance().reportPlayNext(current.getVideoModel(), from);
        }
    }

    /**
     * Reports the previous-play statistic before navigating, then routes with the same source-12
     * playlist rule.
     */
    protected void playPreviousVideo(int from) {
        if (playerController != null) {
            PlayDataCenter current = getCurrentPlayData();
            if (current != null && current.getVideoModel() != null)
                StatisticsReporter.getInstance().reportPlayPrevious(current.getVideoModel(), from);
            if (current != null && current.isFromPlayList() && current.getVideoModel().getStatisticFromSource() == 12 && eventDispatcher != null) {
                eventDispatcher.sendEvent(EventMessageType.user_playPrevious, null);
            } else {
                playerController.playPrevious();
            }

        }
    }

    /**
     * Ignores clicks; play/pause and next/previous are reachable through onPlayerEvent codes 35, 9
     * and 10.
     */
    @Override
    public void onControlClick(View v) {
    }

    @Override
    public boolean getUiScreenOrientation() {
        return landscape;
    }

    /**
     * Order matters: landscape is stored first so getUiScreenOrientation is current, then the
     * gesture layer, gesture mode and controllers are updated. refreshScreenMode runs only for
     * landscape, and the controllers are re-laid using keepScreenOn as the last known playing
     * state.
     */
    @Override
    public void onOrientationChanged() {
        boolean isLand = CommonTools.isLandscape(getContext());
        landscape = isLand;

        if(DebugLog.isDebug()){
            DebugLog.d(TAG, "onConfigurationChanged isLand = " + isLand);
        }

        gestureLayer.setScreenOrientation(isLand);
        updateGestureMode();

        updateLayoutForOrientation(isLand);

        if (isLand) {
            refreshScreenMode();
        }
        updateControlsLayout(isLand, keepScreenOn);
    }


    @Override
    public void checkOrientationOnResume() {
        super.checkOrientationOnResume();
        if (getActivity() != null) {
            boolean isLandscape = CommonTools.isLandscape(getActivity());
            boolean isCurLand = getUiScreenOrientation();

            // Only the landscape-to-portrait mismatch triggers user_toggleScreen; for example,
            // landscape true while the activity is now portrait sends it, while the reverse
            // mismatch is left alone.
            if (isCurLand != isLandscape && !isLandscape) {
                if (eventDispatcher != null) {
                    eventDispatcher.sendEvent(EventMessageType.user_toggleScreen, null);
                }
            }
        }
    }

    /**
     * Releases the dispatcher and gesture layer before dropping the references so their own
     * cleanup runs first.
     */
    @Override
    public void release() {
        super.release();
        if (eventDispatcher != null)
            eventDispatcher.release();
        if (gestureLayer != null)
            gestureLayer.release();

        eventDispatcher = null;
        playerController = null;
        tipLayer = null;
        topController = null;
        bottomController = null;
        gestureLayer = null;
        playerCallback = null;
    }

    /**
     * Releases the dispatcher but keeps the reference so onDestroyUi can call restore on it.
     * Nulling playerController makes a later onPrepared return early.
     */
    @Override
    public void onStop() {
        super.onStop();
        eventDispatcher.release();
        playerController = null;
    }

    @Override
    public void onDestroyUi() {
        super.onDestroyUi();
        eventDispatcher.restore();
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        progressBar.setProgress(0);
        progressBar.setMax(0);
        // setPlayBtnVisibility is empty in this class, so this call only matters for subclasses
        // that override it.
        setPlayBtnVisibility(View.GONE);

        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        PlayDataCenter playData = getCurrentPlayData();
        VideoModel cardModel = playData != null ? playData.getVideoModel() : null;
        // FavoriteHelper is told about the play only when a video model with a non-null id exists.
        if (cardModel != null) {
            String contentId = cardModel != null ? cardModel.getVideoId() : null;
            if (contentId != null) {
                FavoriteHelper.onVideoPlay(contentId);
            }
        }

    }

    @Override
    public void onPlayStopped() {
        super.onPlayStopped();
        // Clearing keepScreenOn makes a later orientation change lay the controllers out as not
        // playing.
        keepScreenOn = false;
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.player_ui_fragment_ly_pad;
    }

    protected UiPlayerPadTipLayer findTipLayer() {
        return  findViewById(R.id.ui_player_tip_layer);
    }

    /**
     * Mirrors the last isPlaying value from onPlayStateChanged and is read by
     * onOrientationChanged.
     */
    protected boolean keepScreenOn = false;

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        super.onPlayStateChanged(isPlaying);
        keepScreenOn = isPlaying;

        // Orientation here is read from the activity rather than from the stored landscape field.
        boolean isLandscape = CommonTools.isLandscape(getActivity());
        updateControlsLayout(isLandscape, isPlaying);

        if (getActivity() != null) {
            if (isPlaying) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    protected void updateControlsLayout(boolean isLandscape, boolean isPlaying) {
        bottomController.updatePlayState(isLandscape, isPlaying);
    }

    protected void setPlayBtnVisibility(int visibility) {
    }

    @Override
    public int onLoadingStateChanged(int event, boolean loading) {
        super.onLoadingStateChanged(event, loading);
        return updateControlsVisibility(event, loading, false);
    }

    /**
     * The top controller is always made visible. While loading, the bottom controller is hidden
     * and the thin bar is shown unless PlayerUiHelper says the mini progress should be hidden.
     * Once loading ends, the bottom controller first copies the bar's progress, then shows, and
     * the bar is hidden. The return value is always 0.
     */
    protected final int updateControlsVisibility(int event, boolean loading, boolean loadOnBack) {
        topController.setVisibility(View.VISIBLE);
        boolean miniProgressHidden = !PlayerUiHelper.shouldShowMiniProgress(getCurrentPlayData());
        topController.updatePlayState(!loading,miniProgressHidden);

        if (loading) {
            bottomController.setVisibility(View.GONE);
            setPlayBtnVisibility(View.GONE);
            if (miniProgressHidden) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            bottomController.updateProgress(progressBar.getProgress(), true);
            bottomController.setVisibility(View.VISIBLE);
            if (overlayView.getVisibility() == View.VISIBLE) {
                setPlayBtnVisibility(View.GONE);
            } else {
                setPlayBtnVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(GONE);
        }
        return 0;
    }

    /**
     * Hook called whenever tips are hidden, from onPrepared or a Hide tip-layer event; it does
     * nothing here.
     */
    protected void onTipHidden() {
    }

    /**
     * Feeds gesture play status for event 34; always true here.
     */
    protected boolean canShowControls() {
        return true;
    }

    @Override
    public void onPrepared() {
        // A null controller means playback was stopped before preparation finished, so the whole
        // update is skipped.
        if (playerController == null) {
            DebugLog.w(TAG, "user has stop start,so ignore");
            return;
        }
        // The static isRePrepare flag is consumed once: when set, the tips stay and the flag is
        // cleared; otherwise the tips are hidden and onTipHidden runs.
        if (PlayerModuleFactory.isRePrepare) {
            DebugLog.w(TAG, "re on prepare ,so ignore");
            PlayerModuleFactory.isRePrepare = false;
        } else {
            ((UiPlayerPadTipLayer) tipLayer).hideTips();
            onTipHidden();
        }

        refreshScreenMode();

        if (topController != null) {
            topController.onReset();
        }

        if (bottomController != null ) {
            if (playerController != null && playerController.getPlayer() != null) {
                PlayerEngine engine = playerController.getPlayer();
                int duration = engine.getDuration();
                int buffer = engine.getBufferPercentage();
                // Computed as a long to avoid int overflow; for example, buffer 50 with duration
                // 300000 gives 150000. A duration of 0 gives 0. The same max and secondary values
                // go to the bar, the bottom controller and the tip layer.
                int secondaryProgress = duration == 0 ? 0 : (int) ((long) buffer * duration / 100);
                progressBar.setMax(duration);
                progressBar.setSecondaryProgress(secondaryProgress);

                bottomController.setDuration(duration);
                bottomController.setSecondProgress(secondaryProgress);
                bottomController.refreshDownloadButton();

                ((UiPlayerPadTipLayer) tipLayer).setDuration(duration);
            }
        }

    }

    @Override
    public void onProgressChanged(int progress, int duration) {
        super.onProgressChanged(progress, duration);
        progressBar.setProgress(progress);
        bottomController.setProgress(progress);
    }

    @Override
    public void onBufferChanged(int percent) {
        super.onBufferChanged(percent);
        // The long cast keeps max times percent from overflowing; before onPrepared, max is 0 and
        // the result is 0.
        int secondaryProgress = (int) ((long) progressBar.getMax() * percent / 100);
        progressBar.setSecondaryProgress(secondaryProgress);
        bottomController.setSecondProgress(secondaryProgress);
    }

    @Override
    public void onControlsLockChanged(boolean locked) {
        super.onControlsLockChanged(locked);
        if (locked) {
            setPlayBtnVisibility(View.GONE);
        }
    }

    @Override
    public void onTipLayerEvent(AbsUiPlayerTipLayer.TipLayerType event, String previousNetworkLabel, boolean isVideoFinished, Bundle data) {
        super.onTipLayerEvent(event, previousNetworkLabel, isVideoFinished, data);
        if (tipLayer != null) {
            // onTipHidden runs only for Hide events, and only while a tip layer is still attached.
            if (event == AbsUiPlayerTipLayer.TipLayerType.Hide) {
                onTipHidden();
            }
        }
    }

    @Override
    public void onControlsToggled() {
        super.onControlsToggled();
        if (topController != null) {
            topController.updateTime();
        }
    }


    @Override
    public void onBatteryChanged(Intent intent) {
        super.onBatteryChanged(intent);
        // Defaults are 0 and 100 when extras are missing; for example, level 45 with scale 100
        // gives 0.45 as the fraction passed to the top controller.
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        float percent = level * 1.0f / scale;
        if(DebugLog.isDebug()){
            DebugLog.d("battery", "batteryLevel = " + level + "; batteryScale = " + scale+"; percent = "+percent);
        }

        if(topController!=null) {
            topController.setBatteryLevel(percent);
        }
    }

    private void initDefaults() {
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Uses the same progress bar id as the mini layout.
        progressBar = findViewById(R.id.play_progress_mini);

        gestureLayer = findViewById(R.id.player_gesture_layer);
        // The initial gesture orientation comes from the activity; later updates arrive through
        // onOrientationChanged.
        gestureLayer.setScreenOrientation(CommonTools.isLandscape(getActivity()));
        gestureLayer.setmGestureListener(this);

        topController = findViewById(R.id.ui_player_controller_top);
        topController.setPlayerUICooperation(this);

        bottomController = findViewById(R.id.ui_player_controller_bottom);
        bottomController.setPlayerUICooperation(this);
    }

    @Override
    protected void updateLayoutForOrientation(boolean isLandscape) {
        super.updateLayoutForOrientation(isLandscape);

        topController.onOrientationChanged(isLandscape);
        bottomController.updateScreenToggle(isLandscape);
    }

    protected void updateGestureMode() {
        // Single-tap-only applies in portrait Square style with a controller present and either
        // favorites disabled or follow mode 1. For example, portrait Square with favorites enabled
        // and mode 2 leaves full gestures on.
        if (!CommonTools.isLandscape(getActivity())
                && playerController != null
                && playerController.getPlayStyle() == PlayStyle.Square
                && (!FavoriteHelper.isEnabled() || FavoriteHelper.isEnabled() && FollowManager.getInstance().getMode() == 1)) {
            gestureLayer.setOnlyResponseSingleTapEvent(true);
        } else {
            gestureLayer.setOnlyResponseSingleTapEvent(false);
        }

        if (bottomController != null) {
            // The comment switch is hidden for every follow mode except 1.
            bottomController.updateCommentSwitch(FollowManager.getInstance().getMode() != 1);
        }
    }

    @Override
    public void seekTo(int newPosition) {

        // Gesture seeks also notify FeedPlayerManager; seeks made through onPlayerSeek do not.
        if (playerController != null) {
            playerController.seekTo(newPosition);
            FeedPlayerManager.getInstance().onUserSeek();
        }
    }

    @Override
    public void onGestureEnd(boolean isSeeking) {
        if (playerController != null) {
            if (isSeeking) {
                // Runs only for seeking gestures, and the flag reports whether the bottom
                // controller is visible.
                playerController.dispatchUiAction(5, bottomController.getVisibility() == VISIBLE);
            }
        }
    }

    @Override
    public int getCurrentPlayProgress() {
        // Returns 0 when there is no controller or engine, the same fallback
        // getCurrentPlayDuration uses.
        int newPosition = 0;
        if (playerController != null) {
            PlayerEngine mediaPlayer = playerController.getPlayer();
            if (mediaPlayer != null) {
                newPosition = mediaPlayer.getCurrentPosition();
            }
        }
        return newPosition;
    }

    @Override
    public int getCurrentPlayDuration() {
        int duration = 0;
        if (playerController != null) {
            PlayerEngine mediaPlayer = playerController.getPlayer();
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();
            }
        }
        return duration;
    }

    @Override
    public void clearGestureState() {
    }

    @Override
    public int onPlayerEvent(int eventCode) {
        // The base class handles the event first, and its result is returned unchanged; the switch
        // only adds side effects. Codes 3 and 13 both report play start and action, and 15/16
        // report buffering start and end.
        int result = super.onPlayerEvent(eventCode);


        switch (eventCode) {
            case 3:
                if (getCurrentPlayDataCenter() != null) {
                    VideoModel videoModel = getCurrentPlayDataCenter().getVideoModel();
                    if (videoModel != null) {
                        StatisticsReporter.getInstance().reportPlayStart(videoModel);
                        StatisticsReporter.getInstance().reportPlayAction(videoModel);

                    }
                }
                break;
            case 9:
                // Navigation from player events is reported with from = 2.
                playNextVideo(2);
                break;
            case 10:
                playPreviousVideo(2);
                break;
            case 13:
                if (getCurrentPlayDataCenter() != null) {
                    VideoModel videoModel = getCurrentPlayDataCenter().getVideoModel();
                    if (videoModel != null) {
                        StatisticsReporter.getInstance().reportPlayStart(videoModel);
                        StatisticsReporter.getInstance().reportPlayAction(videoModel);
                    }
                }
                break;
            case 15:
                if (getCurrentPlayDataCenter() != null) {
                    VideoModel videoModel = getCurrentPlayDataCenter().getVideoModel();
                    if (videoModel != null) {
                        StatisticsReporter.getInstance().reportBufferingStart(videoModel);
                    }
                }
                break;
            case 16:
                if (getCurrentPlayDataCenter() != null) {
                    VideoModel videoModel = getCurrentPlayDataCenter().getVideoModel();
                    if (videoModel != null) {
                        StatisticsReporter.getInstance().reportBufferingEnd(videoModel);
                    }
                }
                break;
            // 27 performs the pending activity action, 28 dispatches UI action 5 with true, and 29
            // replays.
            case 27:
                ActivityActionManager.getInstance().perform(getActivity());
                break;
            case 28:
                if (playerController != null) {
                    playerController.dispatchUiAction(5, true);
                }
                break;
            case 29:
                if (playerController != null) {
                    playerController.replay();
                }
                break;
            // 31 and 32 pass their numbers to the engine's handleInfo only when an engine exists.
            case 31:
                if (playerController != null && playerController.getPlayer() != null) {
                    playerController.getPlayer().handleInfo(263, null);
                }
                break;
            case 32:
                if (playerController != null && playerController.getPlayer() != null) {
                    playerController.getPlayer().handleInfo(262, null);
                }
                break;
            // 33 always clears gesture play status, while 34 sets it from canShowControls.
            case 33:
                if (gestureLayer != null)
                    gestureLayer.setPlayStatus(false);
                break;
            case 34:
                if (gestureLayer != null)
                    gestureLayer.setPlayStatus(canShowControls());
                break;
            case 35:
                // Toggling is ignored until the controller reports prepared, matching the click
                // rule in the mini view.
                if (playerController != null && playerController.getPlayStatus().isPrepared()) {
                    playerController.togglePlayPause();
                } else {
                    if(DebugLog.isDebug()){
                        DebugLog.w(TAG, "ignore ui click, because not onPrepare");
                    }
                }
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public void onPlayerReset() {
        super.onPlayerReset();

        if (playerController != null) {
            // Pairs with onPlayerSeek, which sets seeking true after seeking; reset clears it.
            playerController.setSeeking(false);
        }
    }

    @Override
    public void onPlayerSeek(int newPosition) {
        super.onPlayerSeek(newPosition);
        if (playerController != null) {
            playerController.seekTo(newPosition);
            playerController.setSeeking(true);
        }
    }

    @Override
    protected void onEvent(EventMessageType evType, PlayerMessage message) {
        super.onEvent(evType, message);

        // A player view status change re-evaluates gesture mode and restores the top bar's default
        // layout; video data updates reset the top bar, and playlist data refreshes it.
        if (evType == EventMessageType.user_changePlayerViewStatus) {
            updateGestureMode();
            topController.applyDefaultLayout();
        } else if (evType == EventMessageType.data_onVideoDataUpdate) {
            topController.onReset();
        } else if (evType == EventMessageType.data_onGetPlayListData) {
            topController.refreshOnRotate();
        }
    }


    @Override
    public final boolean isControlsShown() {
        // Visibility is judged by the bottom controller, so this depends on
        // updateControlsVisibility having shown it.
        return bottomController != null && bottomController.isShown();
    }

    @Override
    public void toggleLock() {
        // The new lock state goes to the bottom controller's updateScreenToggle, the same method
        // orientation changes use, and to the tip layer's icon.
        controlsLocked = !controlsLocked;
        bottomController.updateScreenToggle(controlsLocked);
        ((UiPlayerPadTipLayer)tipLayer).updateScreenToggleIcon(controlsLocked);
    }

    @Override
    public boolean isControlsLocked() {
        return controlsLocked;
    }

}
