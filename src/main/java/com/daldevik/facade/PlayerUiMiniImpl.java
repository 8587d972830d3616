/*
 * A compact player control surface: touching anywhere on the view asks the player controller to
 * toggle controls, and a pause button plus next/previous buttons route clicks either to the
 * controller or, for playlist items whose statistic source is 12, to the event dispatcher. Loading
 * callbacks swap between the progress bar and the buttons. onPrepare zeroes the bar, onPrepared
 * sets its maximum to the engine duration, and progress and buffer callbacks fill it in. The
 * callbacks dereference the views that findViews looks up, so they assume it has run. release
 * drops the controller, so later clicks and toggles are skipped by their null checks.
 */
package com.daldevik.facade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.UiPlayerTipLayer;
import com.kg.v1.card.view.KgPlaySquareCardViewImpl;
import com.kg.v1.player.design.EventMessageType;
import debugconfig.DebugConfig;
import settings.GeneralSettings;
import statistics.StatisticsReporter;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * Acts as its own touch listener, which initTouchListener registers on the whole view at
 * construction.
 */
public class PlayerUiMiniImpl extends AbsPlayerUiNativeImpl implements View.OnTouchListener {

    private static final String TAG = "PlayerUiMiniImpl";
    private ProgressBar progressBar;
    private ImageView pauseButton;
    private ImageView nextButton;
    private ImageView previousButton;
    private TextView debugRecTypeText;

    /**
     * Looks the tip layer up with findViewById on every call instead of caching it.
     */
    @Override
    protected AbsUiPlayerTipLayer getTipLayer() {
        return findTipLayer();
    }

    public PlayerUiMiniImpl(Context context) {
        this(context, null);
    }

    public PlayerUiMiniImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so the touch listener is registered exactly once
     * after the base view is built.
     */
    public PlayerUiMiniImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initTouchListener();
    }

    /**
     * Only ACTION_DOWN toggles, so one tap toggles once rather than on every move or up event.
     * Returning false leaves the event unconsumed, so the view's normal touch handling still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            toggleControls();
        return false;
    }

    /**
     * Clicks are dropped unless a controller exists and its play status reports prepared; the view
     * id then selects the action.
     */
    @Override
    public void onControlClick(View v) {
        if (v != null) {
            if (playerController != null && playerController.getPlayStatus().isPrepared()) {
                if (v.getId() == R.id.btn_vertical_pause) {
                    if (playerController != null) {
                        playerController.togglePlayPause();
                    }
                } else if (v.getId() == R.id.player_next_video_img) {//下个视频
                    if (playerController != null) {
                        PlayDataCenter current = getCurrentPlayData();
                        // Playlist items from statistic source 12 go through a user_playNext event
                        // when a dispatcher exists; any other case calls playNext directly. The
                        // statistic is reported afterwards with from = 1 on either route, using
                        // the data captured before navigating.
                        if (current != null && current.isFromPlayList() && current.getVideoModel().getStatisticFromSource() == 12 && eventDispatcher != null) {
                            eventDispatcher.sendEvent(EventMessageType.user_playNext, null);
                        } else {
                            playerController.playNext();
                        }
                        if (current != null && current.getVideoModel() != null)
                            StatisticsReporter.getInstance().reportPlayNext(current.getVideoModel(), 1);
                    }
                } else if (v.getId() == R.id.player_previous_video_img) {//上个视频
                    if (playerController != null) {
                        // Unlike next, the previous statistic is reported before navigating. The
                        // routing rule is the same, with user_playPrevious versus playPrevious.
                        PlayDataCenter current = getCurrentPlayData();
                        if (current != null && current.getVideoModel() != null)
                            StatisticsReporter.getInstance().reportPlayPrevious(current.getVideoModel(), 1);

                        if (current != null && current.isFromPlayList() && current.getVideoModel().getStatisticFromSource() == 12 && eventDispatcher != null) {
                            eventDispatcher.sendEvent(EventMessageType.user_playPrevious, null);
                        } else {
                            playerController.playPrevious();
                        }

                    }
                }
            } else {
                if(DebugLog.isDebug()){
                    DebugLog.w(TAG, "ignore ui click, because not onPrepare");
                }
            }
        }
    }

    /**
     * Releases the dispatcher before nulling it. With playerController null, onControlClick,
     * toggleControls and onPrepared all become no-ops.
     */
    @Override
    public void release() {
        playerController = null;
        if (eventDispatcher != null)
            eventDispatcher.release();
        eventDispatcher = null;
        tipLayer = null;
        playerCallback = null;
    }

    /**
     * Progress and max are zeroed because the new duration is unknown until onPrepared. The debug
     * label changes only when a video model exists; otherwise it keeps its previous visibility.
     */
    @Override
    public void onPrepare() {
        super.onPrepare();
        progressBar.setProgress(0);
        progressBar.setMax(0);

        PlayDataCenter playDataCenter = getCurrentPlayData();

        if (playDataCenter != null && playDataCenter.getVideoModel() != null) {
            if (DebugConfig.isDebugEnabled()) {
                debugRecTypeText.setText(KgPlaySquareCardViewImpl.getRecTypeText(playDataCenter.getVideoModel().getRecType()));
                debugRecTypeText.setVisibility(View.VISIBLE);
            } else {
                debugRecTypeText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.mini_player_ui_fragment_ly;
    }

    protected UiPlayerTipLayer findTipLayer() {
        return findViewById(R.id.ui_player_tip_layer);
    }

    /**
     * The pause button always follows the requested visibility. Next and previous are touched only
     * when the kg_play_next_enable setting is true (default false); otherwise they keep their
     * current state.
     */
    private void setPlayBtnVisibility(int visibility) {
        pauseButton.setVisibility(visibility);
        PlayDataCenter playDataCenter = getCurrentPlayData();

        if (GeneralSettings.getInstance().getBoolean("kg_play_next_enable", false)) {
            // At most one of next and previous follows visibility: previous when the data is reversed,
            // otherwise next.
            boolean isBtnDownToUp = playDataCenter != null && playDataCenter.isReversed();

            nextButton.setVisibility(isBtnDownToUp ? View.GONE : visibility);
            previousButton.setVisibility(isBtnDownToUp ? visibility : View.GONE);

            // Next stays enabled unless the item is a source-12 playlist entry, in which case
            // hasNext decides. Previous is enabled when either a previous item exists or
            // hasPrevious is true.
            boolean enableNext = true;
            if (playDataCenter != null && playDataCenter.isFromPlayList() && playDataCenter.getVideoModel().getStatisticFromSource() == 12) {
                enableNext = playDataCenter.hasNext();
            }

            nextButton.setEnabled(enableNext);
            boolean enablePre = false;
            if (playDataCenter != null) {
                enablePre = playDataCenter.getPreviousItem() != null || playDataCenter.hasPrevious();
            }
            previousButton.setEnabled(enablePre);

        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        updatePlayIcons(isPlaying);
    }

    /**
     * Next and previous icons are reset on every state change, not only the play/pause icon.
     */
    private void updatePlayIcons(boolean isPlaying) {
        if (isPlaying) {
            pauseButton.setImageResource(R.drawable.kg_p_pause_selector);
        } else {
            pauseButton.setImageResource(R.drawable.kg_p_play_selector);
        }
        nextButton.setImageResource(R.drawable.player_next_video_selector);
        previousButton.setImageResource(R.drawable.player_previous_video_selector);
    }

    /**
     * While loading, the buttons are hidden and the bar is shown. Once loading ends, the buttons
     * reappear only if the overlay is not visible. The return value is always 0.
     */
    @Override
    public int onLoadingStateChanged(int event, boolean loading) {
        if (loading) {
            setPlayBtnVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            if (overlayView.getVisibility() == View.VISIBLE) {
                setPlayBtnVisibility(View.GONE);
            } else {
                setPlayBtnVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
        return 0;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (playerController != null && progressBar != null) {
            if (playerController.getPlayer() != null) {
                int duration = playerController.getPlayer().getDuration();
                int bufferPercentage = playerController.getPlayer().getBufferPercentage();
                // The product is computed as a long so a large duration does not overflow int
                // before dividing; for example, buffer 25 with duration 600000 gives 150000. A
                // duration of 0 gives 0.
                int secondaryProgress = duration == 0 ? 0 : (int) ((long) bufferPercentage * duration / 100);
                progressBar.setMax(duration);
                progressBar.setSecondaryProgress(secondaryProgress);
            }
        }
    }

    @Override
    public void onProgressChanged(int progress, int duration) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onBufferChanged(int percent) {
        // Scales by the current maximum, so before onPrepared (max 0) the result is 0; for
        // example, max 200000 at 40 percent gives 80000.
        int secondaryProgress = progressBar.getMax() * percent / 100;
        progressBar.setSecondaryProgress(secondaryProgress);
    }

    @Override
    public void onControlsLockChanged(boolean locked) {
        super.onControlsLockChanged(locked);
        // Locking hides the buttons, but unlocking does not restore them here.
        if (locked) {
            setPlayBtnVisibility(View.GONE);
        }
    }

    private void initTouchListener() {
        setOnTouchListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();

        progressBar = findViewById(R.id.play_progress_mini);
        pauseButton = findViewById(R.id.btn_vertical_pause);
        nextButton = findViewById(R.id.player_next_video_img);
        previousButton = findViewById(R.id.player_previous_video_img);
        // All three buttons use this view as their click listener; the debug label gets none.
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);

        debugRecTypeText = findViewById(R.id.debug_rec_type_tx);

    }

    public void toggleControls() {
        if (playerController != null) {
            // The flag is true while the loading bar is hidden.
            playerController.dispatchUiAction(5, (View.GONE == progressBar.getVisibility()));
        }
    }

    @Override
    public boolean isControlsShown() {
        // isShown is true only when the button and all its ancestors are visible and attached.
        return pauseButton != null && pauseButton.isShown();
    }

    @Override
    protected boolean shouldAutoHideControls() {
        //mini 的ui 不自动隐藏
        return false;
    }

}
