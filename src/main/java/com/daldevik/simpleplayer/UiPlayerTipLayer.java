/*
 * Standard player overlay with a title and watch count, back buttons, a retry button, a landscape
 * toggle, a float-play button, a seek bar and an auto-play-next panel with a countdown ring.
 * bindVideoData fills the text and decides whether the float and landscape buttons appear.
 * showContinuousPlayTip opens the panel and starts the ring. Cancelling the panel, a tip-type
 * change, a seek, resetCountdown or a condition-change event closes the panel or stops the ring.
 * applyLayoutStyle reads the panel's visibility together with PlayStyle, orientation,
 * FollowManager mode, page type and login state to decide which back button and title show. When
 * logged in it also moves the progress indicator and play button between the centre and the
 * bottom-right corner.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirovex.commponent.feedplayer.VideoType;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.miniplayer.MiniPlayerManager;
import com.daldevik.view.PercentRingView;
import com.kg.v1.index.base.FollowManager;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerMessage;
import com.kg.v1.player.model.VideoModel;
import appcontext.AppContext;
import login.LoginStateUtil;
import statistics.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.UIUtils;

/**
 * Views are looked up in initViews and used everywhere after it, so no other method may run on an
 * instance before initViews.
 */
public class UiPlayerTipLayer extends AbsUiPlayerTipLayer {

    private ImageView backButton, autoPlayBackButton, cancelButton, retryButton, landscapeButton;
    private TextView titleView, watchCountView, nextVideoNameView, nextVideoFromView, nextVideoTipView, floatPlayButton, durationView;
    private SeekBar progressSeekBar;
    private PercentRingView percentRing;
    /**
     * autoPlayTipLayout holds the next-video panel; its visibility is the state that
     * applyLayoutStyle and onPlayerEvent check to decide which other views show.
     */
    private View autoPlayTipLayout, titleArea, bottomArea;

    public UiPlayerTipLayer(Context context) {
        super(context);
    }

    public UiPlayerTipLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiPlayerTipLayer(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.player_ui_popupwindow_tip;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        // Both the normal and the auto-play back buttons send the same key-back event.
        if (id == R.id.player_top_back_img || id == R.id.player_top_back_img_auto_play) {
            if (playerController != null) {
                playerController.sendEvent(EventMessageType.user_keyBack, null);
            }
        } else if (id == R.id.pretend_tip_retry_play_img) {
            showTip(TipLayerType.Loading, null, true, null);
            if (playerController != null) {
                playerController.handleCommand(4);
            }

            if (null != playerController) {
                PlayerMessage pm = new PlayerMessage();
                pm.setBoolArg(true);
                playerController.sendEvent(EventMessageType.user_click_retry_play, pm);
            }

            StatisticsReporter.getInstance().setWakeReason(2);
        } else if (id == R.id.pretend_tip_player_to_landscape_img) {
            if (playerController != null) {
                PlayerMessage pm = new PlayerMessage();
                // Unlike the pad layer, this sends int argument 2 with no bool argument and
                // without orientation throttling.
                pm.setIntArg(2);
                playerController.sendEvent(EventMessageType.user_toggleScreen, pm);
            }
        } else if (id == R.id.pretend_tip_player_float_play_img) {
            // The cast requires the view's context to be an Activity; when float playback is
            // refused, nothing is sent.
            if (!MiniPlayerManager.canShowFloatPlayer((Activity) getContext())) {
                return;
            }
            if (null != playerController) {
                playerController.sendEvent(EventMessageType.user_changeToFloatPlay, null);
            }
        } else if (id == R.id.next_play_video_cancel_tip) {
            // Cancelling auto-play restores the normal controller and hides the panel, then sends
            // command 3. The layout is reapplied after that because back-button and title
            // visibility depend on the panel being hidden.
            controllerView.setVisibility(View.VISIBLE);
            autoPlayTipLayout.setVisibility(View.GONE);
            if (null != playerController) {
                playerController.handleCommand(3);
            }
            applyLayoutStyle(0);
            updateControllerState();
        } else if (id == R.id.next_play_percent_ring) {
            if (null != playerController) {
                // Tapping the countdown ring sends command 8.
                playerController.handleCommand(8);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        backButton = findViewById(R.id.player_top_back_img);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.player_title_textview);
        watchCountView = findViewById(R.id.movie_watch_count_tx);
        titleArea = findViewById(R.id.ui_player_tip_layer_title_area);
        autoPlayBackButton = findViewById(R.id.player_top_back_img_auto_play);
        autoPlayBackButton.setOnClickListener(this);
        autoPlayTipLayout = findViewById(R.id.auto_play_next_tip);
        nextVideoNameView = findViewById(R.id.next_play_video_name_tx);
        cancelButton = findViewById(R.id.next_play_video_cancel_tip);
        nextVideoFromView = findViewById(R.id.next_play_video_from_tip);
        percentRing = findViewById(R.id.next_play_percent_ring);
        // The ring is looked up a second time only to attach the click listener; it is the same
        // view held in percentRing.
        findViewById(R.id.next_play_percent_ring).setOnClickListener(
                this);
        nextVideoTipView = findViewById(R.id.next_play_video_tip);
        retryButton = findViewById(R.id.pretend_tip_retry_play_img);
        progressSeekBar = findViewById(R.id.pretend_tip_play_progress);
        progressSeekBar.setOnSeekBarChangeListener(new TipProgressListener());
        durationView = findViewById(R.id.pretend_tip_durationTime);
        landscapeButton = findViewById(R.id.pretend_tip_player_to_landscape_img);
        landscapeButton.setOnClickListener(this);
        floatPlayButton = findViewById(R.id.pretend_tip_player_float_play_img);
        floatPlayButton.setOnClickListener(this);
        bottomArea = findViewById(R.id.pretend_tip_controller_bottom_area);
        cancelButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        LoginStateUtil.applyStyle(titleView);
    }

    @Override
    public void resetCountdown() {
        // The ring is stopped as well, so its animation cannot keep running after the base
        // countdown is reset.
        super.resetCountdown();
        percentRing.stop();
    }

    @Override
    public void bindVideoData(PlayDataCenter obj) {
        super.bindVideoData(obj);
        if (null != obj && null != obj.getVideoModel()) {
            VideoModel video = obj.getVideoModel();
            titleView.setText(obj.getTitle());
            watchCountView.setText(obj.getWatchCountText());
            // The next-video panel is filled from the bound video's own title and uploader name.
            nextVideoNameView.setText(obj.getTitle());
            nextVideoFromView.setText(video.getUserName());
            // Float play is offered only when the feature is enabled and the video has a non-empty
            // id.
            if (FavoriteHelper.isFloatPlayEnabled() && !TextUtils.isEmpty(video.getVideoId())) {
                floatPlayButton.setVisibility(View.VISIBLE);
            } else {
                floatPlayButton.setVisibility(View.GONE);
            }
            // The landscape button is hidden for media type 2, and for local videos that are
            // unavailable or have an empty id; with no video model it is hidden too.
            if (video.getMediaType() != 2) {
                if (video.getVideoType() == VideoType.LocalVideo
                        && (!FavoriteHelper.isLocalVideoAvailable(video) || TextUtils
                        .isEmpty(video.getVideoId()))) {
                    landscapeButton.setVisibility(View.GONE);
                } else {
                    landscapeButton.setVisibility(View.VISIBLE);
                }
            } else {
                landscapeButton.setVisibility(View.GONE);
            }
        } else {
            titleView.setText("");
            watchCountView.setText("");
            nextVideoNameView.setText("");
            nextVideoFromView.setText("");
            landscapeButton.setVisibility(View.GONE);
        }
        if (null != obj && null != obj.getVideoModel()) {
            VideoModel video = obj.getVideoModel();
            if (video.getMediaType() != 2) {
                if (video.getVideoType() == VideoType.LocalVideo
                        && (!FavoriteHelper.isLocalVideoAvailable(video) || TextUtils
                        .isEmpty(video.getVideoId()))) {
                    landscapeButton.setVisibility(View.GONE);
                } else {
                    landscapeButton.setVisibility(View.VISIBLE);
                }
            } else {
                landscapeButton.setVisibility(View.GONE);
            }
        } else {
            landscapeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTipTypeChanged(TipLayerType tipLayerType) {
        super.onTipTypeChanged(tipLayerType);
        // Any change of tip type closes the auto-play panel and stops its ring, so it cannot stay
        // over a loading or error tip.
        autoPlayTipLayout.setVisibility(View.GONE);
        percentRing.stop();
    }

    @Override
    protected void showContinuousPlayTip() {
        // The same gate as the base class: the controller must answer 1 to command 5, and the
        // player must be logged out or not compact; otherwise super shows its default tip.
        if (playerController != null && 1 == playerController.handleCommand(5)
                && (!LoginStateUtil.isLoggedIn() || !isCompactMode())) {
            backButton.setVisibility(View.GONE);

            // The back button and title are hidden first so they do not overlap the panel.
            setTitleVisible(false);

            autoPlayTipLayout.setVisibility(View.VISIBLE);
            // The countdown ring animates only when command 7 answers 1; otherwise the panel shows
            // with the ring stopped.
            if (1 == playerController.handleCommand(7)) {
                percentRing.start();
            } else {
                percentRing.stop();
            }

            PlayDataCenter dataCenter = playerController.getCurrentPlayDataCenter();
            if (null != dataCenter && null != dataCenter.getPlayingVideoModel()) {
                VideoModel video = dataCenter.getPlayingVideoModel();
                // Each value except mediaId is joined to an empty string, so a null field is
                // reported as the text "null".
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
    }

    @Override
    protected void applyLayoutStyle(int playerStyle) {
        super.applyLayoutStyle(playerStyle);
        boolean isLandscreen = CommonTools.isLandscape(getContext());
        // Orientation-based defaults are set first; the PlayStyle branches below then override
        // them.
        setIconResource(cancelButton,
                isLandscreen ? R.drawable.auto_play_cancel_h_selector : R.drawable.auto_play_cancel_v_selector);
        nextVideoFromView.setVisibility(isLandscreen ? View.VISIBLE
                : View.GONE);
        // The BbFriends styles hide everything in the panel except the back button.
        if (PlayStyle.BbFriends == playStyle
                || PlayStyle.BbFriendsFeed == playStyle) {
            cancelButton.setVisibility(View.GONE);
            nextVideoFromView.setVisibility(View.GONE);
            nextVideoTipView.setVisibility(View.GONE);
            nextVideoNameView.setVisibility(View.GONE);
            percentRing.setVisibility(View.GONE);
        } else if (PlayStyle.Float == playStyle) {
            // Float uses the portrait cancel icon, an 11sp name and hides the bottom controls,
            // whatever the orientation.
            setIconResource(
                    cancelButton,
                    R.drawable.auto_play_cancel_v_selector);
            nextVideoFromView.setVisibility(View.GONE);
            nextVideoTipView.setVisibility(View.GONE);
            nextVideoNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            int top = (int) getResources().getDimension(R.dimen.margin_20);
            cancelButton.setPadding(0, top, 0, 0);
            bottomArea.setVisibility(View.GONE);
            top = (int) getResources().getDimension(R.dimen.margin_10);
            int paddingLeft = (int) getResources()
                    .getDimension(R.dimen.margin_30);
            int paddingRight = (int) getResources()
                    .getDimension(R.dimen.margin_20);
            nextVideoNameView.setPadding(paddingLeft, top, paddingRight, 0);
        } else {
            setIconResource(cancelButton,
                    isLandscreen ? R.drawable.auto_play_cancel_h_selector : R.drawable.auto_play_cancel_v_selector);
            nextVideoFromView.setVisibility(isLandscreen ? View.VISIBLE
                    : View.GONE);
            // Landscape uses 14sp text and a margin_30 cancel padding, portrait uses 11sp and
            // margin_20; the retry, toggle and thumb icons switch with orientation.
            nextVideoTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    isLandscreen ? 14 : 11);
            setIconResource(
                    retryButton,
                    isLandscreen ? R.drawable.kg_wait_next_replay_h_selector : R.drawable.kg_wait_next_replay_selector);
            setIconResource(
                    landscapeButton,
                    isLandscreen ? R.drawable.player_to_vertical_selector : R.drawable.player_to_landscape_selector);
            progressSeekBar
                    .setThumb(getResources()
                            .getDrawable(isLandscreen ? R.drawable.kg_v1_seekbar_thumb
                                    : R.drawable.kg_v1_v_seekbar_thumb));
            if (isLandscreen) {
                int top = (int) getResources()
                        .getDimension(R.dimen.margin_30);
                cancelButton.setPadding(0, top, 0, 0);
            } else {
                int top = (int) getResources()
                        .getDimension(R.dimen.margin_20);
                cancelButton.setPadding(0, top, 0, 0);
            }
        }

        // For Square, FollowManager mode 1 hides the auto-play back button, and only mode 2 shows
        // the normal back button, and only while the panel is hidden.
        if (PlayStyle.Square == playStyle) {
            if (FollowManager.getInstance().getMode() == 1) {
                autoPlayBackButton.setVisibility(View.GONE);
            } else {
                autoPlayBackButton.setVisibility(View.VISIBLE);
            }
            if (FollowManager.getInstance().getMode() == 2) {
                if (autoPlayTipLayout.getVisibility() != View.VISIBLE) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }
            } else {
                backButton.setVisibility(View.GONE);
            }
            // Title rules for Square in order: hidden in portrait when mode is 2 or logged in;
            // otherwise, while tipView shows, visible only in landscape; otherwise hidden while
            // the panel shows; otherwise shown except in mode 1 on page types 2 or 4.
            if (!isLandscreen
                    && (FollowManager.getInstance().getMode() == 2 || LoginStateUtil
                    .isLoggedIn())) {
                setTitleVisible(false);
            } else if (null != tipView
                    && tipView.getVisibility() == View.VISIBLE) {
                if (isLandscreen) {
                    setTitleVisible(true);
                } else {
                    setTitleVisible(false);
                }
            } else {
                if (autoPlayTipLayout.getVisibility() != View.VISIBLE) {
                    if (FollowManager.getInstance().getMode() == 1
                            && (AppContext.getPageType() == 2 || AppContext
                            .getPageType() == 4)) {
                        setTitleVisible(false);
                    } else {
                        setTitleVisible(true);
                    }
                } else {
                    setTitleVisible(false);
                }
            }
        } else if (PlayStyle.Float == playStyle) {
            backButton.setVisibility(View.GONE);
            autoPlayBackButton.setVisibility(View.GONE);
            setTitleVisible(false);
        } else {
            // Default styles show the back button unless the panel is open, and show the title
            // only in landscape with the panel closed.
            if (autoPlayTipLayout.getVisibility() != View.VISIBLE) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            if (isLandscreen && autoPlayTipLayout.getVisibility() != View.VISIBLE) {
                setTitleVisible(true);
            } else {
                setTitleVisible(false);
            }
        }
        if (LoginStateUtil.isLoggedIn()) {
            // The tag records where the progress indicator was last placed, so the relayout runs
            // only when the position changes. An unset tag becomes the string "null", so the first
            // call always applies. For example, the first compact call moves it to bottom-right,
            // and the next compact call does nothing.
            Object tag = progressBarView
                    .getTag(R.id.player_tip_layer_progress_bar_position);
            if (isCompactMode()) {
                if (!TextUtils.equals(String.valueOf(tag), "rightBottom")) {
                    progressBarView.setTag(
                            R.id.player_tip_layer_progress_bar_position,
                            "rightBottom");
                    progressDrawable.setPosition(1);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBarView
                            .getLayoutParams();
                    // addRule with 0 removes the centring rule, so the right and bottom alignment
                    // can take effect.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The drawable is cleared before being set again, because ImageView ignores a
                    // call that passes the drawable it already holds.
                    progressBarView.setImageDrawable(null);
                    progressBarView.setImageDrawable(progressDrawable);

                    params = (RelativeLayout.LayoutParams) playButton
                            .getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The play button follows the indicator to the bottom-right corner, 3 dp above
                    // the bottom edge, and switches to the feed play icon.
                    params.bottomMargin = UIUtils.dipToPx(getContext(), 3);
                    setIconResource(playButton, R.drawable.bb_friends_feed_player_play_btn_selector);
                }
            } else {
                // The non-compact case reverses this: position 0, centred, the alignment rules
                // removed, a zero bottom margin and the normal play icon.
                if (!TextUtils.equals(String.valueOf(tag), "center")) {
                    progressBarView.setTag(
                            R.id.player_tip_layer_progress_bar_position,
                            "center");
                    progressDrawable.setPosition(0);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBarView
                            .getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    progressBarView.setImageDrawable(null);
                    progressBarView.setImageDrawable(progressDrawable);

                    params = (RelativeLayout.LayoutParams) playButton
                            .getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params.bottomMargin = UIUtils.dipToPx(getContext(), 0);
                    setIconResource(playButton,
                            R.drawable.kg_p_play_selector);
                }
            }
        }
    }

    /**
     * Hiding the title also removes the title area's background, and showing it reapplies the
     * login style, so the area is never left as an empty bar.
     */
    private void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            LoginStateUtil.applyStyle(titleArea);
        } else {
            titleArea.setBackgroundDrawable(null);
        }
    }

    private void setIconResource(ImageView view, int res) {
        view.setImageResource(res);
    }

    /**
     * Max and progress are both set to the duration, so the bar is drawn full; this layout has no
     * current-time label.
     */
    public void setDuration(int duration) {
        progressSeekBar.setMax(duration);
        progressSeekBar.setProgress(duration);
        durationView.setText(CommonTools.StringForTime(duration));
    }

    @Override
    public void onPlayerEvent(EventMessageType eventMessageType,
                              PlayerMessage pm) {
        super.onPlayerEvent(eventMessageType, pm);
        // A player view status change while logged in and compact closes an open auto-play panel
        // by running the cancel click path.
        if (eventMessageType == EventMessageType.user_changePlayerViewStatus) {
            if (LoginStateUtil.isLoggedIn()
                    && isCompactMode()
                    && autoPlayTipLayout
                    .getVisibility() == View.VISIBLE) {
                cancelButton.performClick();
            }
        } else if (EventMessageType.auto_play_next_condition_change == eventMessageType) {
            // Ignored unless the panel is open; the ring runs only when the event's bool argument
            // is true and command 7 answers 1.
            if (autoPlayTipLayout.getVisibility() == View.VISIBLE) {
                if (pm.getBoolArg()
                        && 1 == playerController.handleCommand(7)) {
                    percentRing.start();
                } else {
                    percentRing.stop();
                }
            }
        } else if (EventMessageType.user_changeToFloatPlay == eventMessageType) {
            // Switching to float play leaves this overlay showing the WaitingPlay tip.
            showTip(TipLayerType.WaitingPlay, null, true, null);
        }
    }

    /**
     * 描述: player控制器内部的bar点击监听 <br>
     */
    private class TipProgressListener
            implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // 不处理
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The countdown stops as soon as a drag begins, so auto-play cannot fire during a
            // seek.
            percentRing.stop();
            if (null != playerController) {
                playerController.handleCommand(4);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The released position is saved under the playing video's id, and the retry click
            // then restarts playback through the retry branch of onViewClick.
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
