/*
 * Player overlay for larger screens that shows the title, a screen-toggle button, a retry button,
 * a seek bar with time labels and a download button on top of the video. initViews binds the views
 * and registers this layer as the click target. onViewClick turns the clicks into playerController
 * events and commands. A seek-bar drag works by saving the dropped position through FavoriteHelper
 * and then running the same path as pressing retry: a Loading tip, command 4 and a
 * user_click_retry_play event. Download availability is refreshed each time the continuous-play
 * tip is handled, and showDownloadedState locks the button once a download finishes.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirovex.commponent.download.DownloadStateListener;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.kg.v1.index.base.ScreenOrientationHelper;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerMessage;
import com.kg.v1.player.model.VideoModel;
import video.yixia.tv.lab.logger.DebugLog;
import login.LoginStateUtil;
import statistics.StatisticsReporter;
import accountstate.AccountState;

import java.util.HashMap;
import java.util.Map;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonTools;

/**
 * 描述:适配pad的tabe控制器 <BR>
 */
public class UiPlayerPadTipLayer extends AbsUiPlayerTipLayer
        implements DownloadStateListener {

    /**
     * 播放器标题
     */
    private TextView titleView;
    /**
     * 切换横屏控制按钮
     */
    private ImageView screenToggleButton;
    /**
     * 重试播放按钮
     */
    private ImageView retryButton;
    /**
     * back 按钮
     */
    private ImageView backButton;

    /**
     * 当播放视频时长
     */
    private TextView durationView;
    /**
     * 播放器的进度条
     */
    private SeekBar progressSeekBar;
    /**
     * 当前播放时长
     */
    private TextView currentTimeView;
    /**
     * 下载按钮
     */
    private ImageView downloadButton;
    /**
     * 标题所在区域
     */
    private View titleArea;

    public UiPlayerPadTipLayer(Context context) {
        super(context);
    }

    public UiPlayerPadTipLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiPlayerPadTipLayer(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 更新横屏按钮的ICON
     */
    public void updateScreenToggleIcon(boolean isLandScreen) {
        // When logged in, the argument is ignored and the controller's own orientation decides the
        // icon; the null checks allow a call before initViews has bound the button.
        boolean isLandscape = AccountState.getInstance().isLoggedIn() ? playerController.isLandscapeScreen() : isLandScreen;
        if (isLandscape) {
            if (null != screenToggleButton)
                screenToggleButton
                        .setImageResource(R.drawable.player_to_vertical_selector);
        } else {
            if (null != screenToggleButton)
                screenToggleButton
                        .setImageResource(R.drawable.player_to_landscape_selector);
        }
    }

    @Override
    public void onPlayerEvent(EventMessageType eventMessageType, PlayerMessage pm) {
        super.onPlayerEvent(eventMessageType, pm);
        // Only message code 4 on outer_generalChannel is handled; the controller's screen state is
        // refreshed before the icon reads it.
        if (EventMessageType.outer_generalChannel == eventMessageType) {
            if (pm.getMessage().what == 4) { // 切换屏幕回调更新当前UI
                playerController.refreshScreenState();
                if (AccountState.getInstance().isLoggedIn()) {
                    updateScreenToggleIcon(playerController.isLandscapeScreen());
                }
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.player_ui_popupwindow_tip_hd;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Screen toggles are throttled by ScreenOrientationHelper, and a click is recorded before
        // the event is sent so a quick repeat is refused; the event carries int argument 1 and the
        // landscape state after the refresh.
        if (view.getId() == R.id.player_to_landscape_img) {
            if (ScreenOrientationHelper.canChangeScreen()) {
                ScreenOrientationHelper.recordChangeScreen();
                if (null != playerController) {
                    playerController.refreshScreenState();
                    PlayerMessage pm = new PlayerMessage();
                    pm.setIntArg(1);
                    pm.setBoolArg(playerController.isLandscapeScreen());
                    playerController.sendEvent(EventMessageType.user_toggleScreen, pm);
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d("UiPlayerTipLayer",
                            "animation change screen onClick ignore");
                }
            }
        } else if (view.getId() == R.id.player_top_back_img) {
            if (null != playerController) {
                playerController.sendEvent(EventMessageType.user_keyBack, null);
            }
        } else if (view.getId() == R.id.pretend_tip_retry_play_img) {
            showTip(TipLayerType.Loading, null, true, null);
            if (null != playerController) {
                playerController.handleCommand(4);
            }
            if (null != playerController) {
                PlayerMessage pm = new PlayerMessage();
                pm.setBoolArg(true);
                playerController.sendEvent(EventMessageType.user_click_retry_play, pm);
            }
            StatisticsReporter.getInstance().setWakeReason(2);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        backButton = findViewById(R.id.player_top_back_img);
        screenToggleButton = findViewById(R.id.player_to_landscape_img);
        screenToggleButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.player_title_textview);
        titleArea = findViewById(R.id.ui_player_tip_layer_title_area);

        progressSeekBar = findViewById(R.id.pretend_tip_play_progress);
        progressSeekBar.setOnSeekBarChangeListener(new PadProgressListener());
        durationView = findViewById(R.id.pretend_tip_durationTime);
        currentTimeView = findViewById(R.id.pretend_tip_currentTime);

        retryButton = findViewById(R.id.pretend_tip_retry_play_img);
        retryButton.setOnClickListener(this);
        // No click listener is set here; showContinuousPlayTip adds or removes it according to the
        // download state.
        downloadButton = findViewById(R.id.player_download_img);

        LoginStateUtil.applyStyle(titleView);
    }

    @Override
    public void bindVideoData(PlayDataCenter obj) {
        super.bindVideoData(obj);
        // Without a video model the title is cleared, so a title from an earlier video does not
        // stay on screen.
        if (null != obj && null != obj.getVideoModel()) {
            titleView.setText(obj.getTitle());
        } else {
            titleView.setText("");
        }
    }

    @Override
    protected void showContinuousPlayTip() {
        // The custom tip is used only when the controller answers 1 to command 5 and the player is
        // logged out or not in compact mode; in every other case the base class shows its own tip.
        if (playerController != null && 1 == playerController.handleCommand(5)
                && (!LoginStateUtil.isLoggedIn() || !isCompactMode())) {
            backButton.setVisibility(View.GONE);

            setBottomVisible(false);

            PlayDataCenter dataCenter = playerController.getCurrentPlayDataCenter();
            if (null != dataCenter && null != dataCenter.getPlayingVideoModel()) {
                VideoModel video = dataCenter.getPlayingVideoModel();
                // Every value except mediaId is joined to an empty string, so a missing value is
                // sent as the text "null" rather than being left out.
                Map params = new HashMap<String, String>();
                params.put("mediaId", video.getVideoId());
                params.put("mediaType", "" + video.getMediaType());
                params.put("cardType", "" + video.getCardUiType());
                params.put("channelId", "" + video.getChannelId());
                params.put("impressionId", "" + video.getImpressionId());
                params.put("source", "" + video.getStatisticFromSource());

                StatisticsReporter.onEvent("play_continuous_page_show", params);
            }
        } else {
            super.showContinuousPlayTip();
        }
        // Runs after either branch. States 0 and 2 remove the listener so the button stops acting;
        // any other state reattaches this layer as the listener.
        if (null != downloadButton) {
            int state = FavoriteHelper.getDownloadState(playerController.getCurrentPlayDataCenter());
            if (state == 0) {// 无效状态
                downloadButton.setImageResource(R.mipmap.player_module_hd_white_download_disable);
                downloadButton.setOnClickListener(null);
            } else if (state == 2) {// 已下载
                downloadButton.setImageResource(R.mipmap.player_module_hd_white_download_already);
                downloadButton.setOnClickListener(null);
            } else {// 有效可操作状态
                downloadButton.setImageResource(R.mipmap.player_module_hd_white_download);
                downloadButton.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void applyLayoutStyle(int playerStyle) {
        super.applyLayoutStyle(playerStyle);
        boolean isLandscreen = CommonTools.isLandscape(getContext());
        // The style check reads the playStyle field, not the playerStyle argument passed to super;
        // for BbFriends, BbFriendsFeed and Float the thumb is left as it is.
        if (PlayStyle.BbFriends != playStyle
                && PlayStyle.BbFriendsFeed != playStyle
                && PlayStyle.Float != playStyle) {
            progressSeekBar
                    .setThumb(getResources()
                            .getDrawable(isLandscreen ? R.drawable.kg_v1_seekbar_thumb
                                    : R.drawable.kg_v1_v_seekbar_thumb));
        }
        backButton.setVisibility(View.VISIBLE);
        if (isLandscreen) {
            setBottomVisible(true);
        } else {
            setBottomVisible(false);
        }
    }

    private void setBottomVisible(boolean isShow) {
    }

    /**
     * Max and progress are both set to the duration, so the bar is drawn full and both labels show
     * the same formatted time.
     */
    public void setDuration(int duration) {
        progressSeekBar.setMax(duration);
        progressSeekBar.setProgress(duration);
        durationView.setText(CommonTools.StringForTime(duration));
        currentTimeView.setText(CommonTools.StringForTime(duration));
    }

    /**
     * DownloadStateListener callback: it shows the downloaded icon and removes the listener, the
     * same as state 2 in showContinuousPlayTip.
     */
    @Override
    public void showDownloadedState(Object item) {
        downloadButton.setImageResource(R.mipmap.player_module_hd_white_download_already);
        downloadButton.setOnClickListener(null);
    }

    private class PadProgressListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Progress changes are ignored during a drag; the only seek happens on release.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // 不处理
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (playerController != null) {
                playerController.handleCommand(4);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The released position is saved under the playing video's id, and the retry click
            // then restarts playback, which is how the seek takes effect.
            int desProgress = seekBar.getProgress();
            PlayDataCenter dataCenter = null;
            if (null != playerController) {
                dataCenter = playerController.getCurrentPlayDataCenter();
            }
            if (dataCenter != null && dataCenter.getPlayingVideoModel() != null) {
                FavoriteHelper.saveProgress(dataCenter.getPlayingVideoModel().getVideoId(), desProgress);
            }
            retryButton.performClick();
        }
    }
}
