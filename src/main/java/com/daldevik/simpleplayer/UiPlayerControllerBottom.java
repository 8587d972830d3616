/*
 * Drives the player's bottom bar: play/pause icon, seek bar with current and total time, landscape
 * toggle, comment switch and float-play button. Views are bound in onFinishInflate according to
 * the login state at that moment. Data-dependent methods read the current play data through the
 * PlayerCooperation given to setPlayerUICooperation, so that call must come first or they see no
 * data. Clicks pass a 200 ms debounce and go to the cooperation as events or panel requests, and
 * seek-bar drags go to beginSeek and seekTo. The comment switch stores its state in AppPrefs and
 * posts an EventBus event.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import prefs.AppPrefs;
import accountstate.AccountState;
import com.mirovex.commponent.download.DownloadStateListener;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.commonview.view.SwitchButton;
import com.daldevik.module.primaryplayer.PlayerCooperation;
import com.kg.v1.eventbus.PlayerCommentEvent;
import com.kg.v1.index.base.FollowManager;
import com.kg.v1.index.base.ScreenOrientationHelper;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerMessage;
import com.kg.v1.player.model.VideoModel;
import login.LoginStateUtil;
import video.yixia.tv.lab.logger.DebugLog;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonTools;

/**
 * Bottom control bar. Which children get bound depends on the login state at inflation. Play/pause
 * and the landscape button are always bound. Logged out also binds the comment switch and the
 * float-play button. Views that are not bound stay null, hence the null checks
 * below.
 */
public class UiPlayerControllerBottom extends RelativeLayout implements
		CompoundButton.OnCheckedChangeListener, DownloadStateListener {


	private static final String logTag = "UiPlayerControllerBottom";
	private ImageView downloadButton;
	private ImageView playPauseButton;
	private ImageView landscapeButton;
	private SwitchButton commentSwitch;
	private SeekBar progressSeekBar;
	private TextView currentTimeTextView;
	private TextView durationTextView;
	/**
	 * Wall-clock time of the last accepted click, shared by every button through
	 * ControlClickListener.
	 */
	private long lastClickTime;
	private ControlClickListener clickListener = new ControlClickListener();
	private int largeMarginPx;
	private int smallMarginPx;
	private PlayerCooperation playerCooperation;

	private TextView floatPlayButton;


	public UiPlayerControllerBottom(Context context) {
		this(context, null);
	}

	public UiPlayerControllerBottom(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UiPlayerControllerBottom(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		largeMarginPx = context.getResources().getDimensionPixelSize(R.dimen.margin_63);
		smallMarginPx = context.getResources().getDimensionPixelSize(R.dimen.margin_8);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views exist only after inflation finishes, so binding waits until here rather than
		// running in the constructor.
		initViews();
	}

	public void updatePlayState(boolean isLandscape, boolean playing) {
		// Shows the pause icon while playing and the play icon otherwise; the orientation argument
		// does not affect the choice.
		if (playing) {
			playPauseButton.setImageResource(R.mipmap.player_module_hd_pause);
		} else {
			playPauseButton.setImageResource(R.mipmap.player_module_hd_play);
		}
	}

	public void setDuration(int duration) {
		// Duration becomes the seek bar maximum, so progress values passed later must use the same
		// unit. Both are formatted with CommonTools.StringForTime.
		progressSeekBar.setMax(duration);
		durationTextView.setText(CommonTools.StringForTime(duration));

	}

	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	/**
	 * 更新时间进度
	 * @param progress 进度
	 * @param obligatory 是否强制更新（进度条也更新）
	 */
	public void updateProgress(int progress, boolean obligatory) {
		// A hidden bar is left unchanged unless forced. setProgress never forces, so after the bar
		// is shown again its time stays stale until a forced or visible update.
		if (obligatory || getVisibility() == VISIBLE) {
			progressSeekBar.setProgress(progress);
			currentTimeTextView.setText(CommonTools.StringForTime(progress));
		}
	}

	public void setSecondProgress(int progress) {
		progressSeekBar.setSecondaryProgress(progress);
	}

	public void refreshDownloadButton() {
		PlayDataCenter playData = getCurrentPlayData();
		// This branch needs both a bound download button and a logged-in user. In every other case
		// the else branch refreshes the float-play, landscape and comment controls instead.
		if (downloadButton != null && AccountState.getInstance().isLoggedIn()) {
			int state = FavoriteHelper.getDownloadState(playData);
			// State 0 disables the button and state 2 marks it downloaded. Any other value, for
			// example 1 or -1, reaches default and makes the button clickable; case 2 still
			// matches ahead of default despite its order.
			switch (state) {
			case 0:
				// cannot download
				downloadButton.setImageResource(R.mipmap.player_module_hd_white_download_disable);
				downloadButton.setOnClickListener(null);
				break;
			default:
				// can download
				downloadButton.setImageResource(R.mipmap.player_module_hd_white_download);
				downloadButton.setOnClickListener(clickListener);
				break;
			case 2:
				// already downloaded
				downloadButton.setImageResource(R.mipmap.player_module_hd_white_download_already);
				downloadButton.setOnClickListener(null);
				break;
			}
		} else if (playData != null && playData.getVideoModel() != null) {

			if(floatPlayButton != null) {
				// Float play is offered only to logged-out users when downloads can be shown, and
				// only for a non-ad video that has an id and a media type other than 2.
				if (!AccountState.getInstance().isLoggedIn() && FavoriteHelper.canShowDownload() && !TextUtils.isEmpty(playData.getVideoModel().getVideoId())
						&& playData.getVideoModel().getVideoType() != VideoType.ADVideo && playData.getVideoModel().getMediaType() != 2) {
					floatPlayButton.setVisibility(View.VISIBLE);
				} else {
					floatPlayButton.setVisibility(View.GONE);
				}
			}
			// A local video without an id hides the landscape button. Otherwise the button is
			// shown, and updateLandscapeButton may hide it again under its stricter rules.
			if (playData.getVideoModel().getVideoType() == VideoType.LocalVideo && TextUtils.isEmpty(playData.getVideoModel().getVideoId())) {
				landscapeButton.setVisibility(View.GONE);
			} else {
				landscapeButton.setVisibility(View.VISIBLE);
				updateLandscapeButton();
			}
			refreshCommentSwitch();
		}
	}

	public void updateScreenToggle(boolean isLandscape) {
		// When logged in, the argument is ignored and the cooperation's orientation is used, so
		// playerCooperation must be set before this call.
		boolean landscape = AccountState.getInstance().isLoggedIn() ? playerCooperation.isLandscape() : isLandscape;
		// Landscape shows the back-to-vertical icon and portrait shows the to-landscape icon.
		if (landscape) {
			if (landscapeButton != null) {
				landscapeButton.setImageResource(R.drawable.player_to_vertical_selector);
			}
			// 横屏模式改变进度条滑块图片
			progressSeekBar.setThumb(getResources().getDrawable(R.drawable.kg_v1_seekbar_thumb));
		} else {
			if (landscapeButton != null) {
				landscapeButton.setImageResource(R.drawable.player_to_landscape_selector);
			}
			// 竖屏模式改变进度条滑块图片
			progressSeekBar.setThumb(getResources().getDrawable(R.drawable.kg_v1_v_seekbar_thumb));
		}
	}

	public void updateCommentSwitch(boolean isHidden) {
		// Unlike refreshCommentSwitch, a failed precondition returns without touching visibility,
		// so the switch keeps whatever state it had.
		if (commentSwitch == null || !AppPrefs.getInstance().getBoolean("player_comment_function_switch_on", false) ||
										getCurrentPlayData() == null || getCurrentPlayData().getVideoModel() == null
								|| getCurrentPlayData().getVideoModel().isForbidComment()) {
			return;
		}
		// Once the preconditions hold, the switch shows only when it is not requested hidden and
		// FollowManager reports comments enabled.
		if (!isHidden && FollowManager.getInstance().isCommentEnabled()) {
			commentSwitch.setVisibility(View.VISIBLE);
		} else {
			commentSwitch.setVisibility(View.GONE);
		}
	}

	private void refreshCommentSwitch() {
		if (commentSwitch != null) {
			// Hidden when the preference flag is off, comments are disabled, there is no play data
			// or model, or the video forbids comments. Otherwise it is made visible, which
			// overrides the teenager-mode hiding done in initViews.
			commentSwitch.setVisibility(!AppPrefs.getInstance().getBoolean("player_comment_function_switch_on", false) ||
										!FollowManager.getInstance().isCommentEnabled() || getCurrentPlayData() == null
								|| getCurrentPlayData().getVideoModel() == null
								|| getCurrentPlayData().getVideoModel().isForbidComment() ? View.GONE : View.VISIBLE);
			// Checked only when the stored status is 1. The default of -1 and the 0 written by
			// onCheckedChanged both give unchecked.
			commentSwitch.setCheckedImmediately(AppPrefs.getInstance().getInt("player_comment_switch_status", -1) == 1 ? true : false);
		}
	}

	public void setPlayerUICooperation(PlayerCooperation playerCooperation ) {
		this.playerCooperation = playerCooperation;
	}

	private PlayDataCenter getCurrentPlayData() {
		// Null when no cooperation is set, and callers treat that as no data.
		return playerCooperation != null ? playerCooperation.getCurrentPlayDataCenter() : null;
	}

	/**
	 * 初始化底部视图
	 */
	private void initViews() {
		clickListener = new ControlClickListener();
		progressSeekBar = findViewById(R.id.play_progress);
		progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
		currentTimeTextView = findViewById(R.id.currentTime);
		durationTextView = findViewById(R.id.durationTime);
		playPauseButton = findViewById(R.id.player_module_hd_play);
		playPauseButton.setOnClickListener(clickListener);
		// Login state is read once here, so a later login or logout binds nothing new. After a
		// logged-in inflation the comment switch and float-play button stay null.
		if (AccountState.getInstance().isLoggedIn()) {
			landscapeButton = findViewById(R.id.player_to_landscape_img);
			landscapeButton.setOnClickListener(clickListener);
		} else {
			landscapeButton = findViewById(R.id.player_to_landscape_img);
			landscapeButton.setOnClickListener(clickListener);
			commentSwitch = findViewById(R.id.player_comment_switch_view);
			commentSwitch.setOnCheckedChangeListener(this);
			if (LoginStateUtil.isTeenagerMode()) {
				commentSwitch.setVisibility(View.GONE);
			} else {
				commentSwitch.setVisibility(View.VISIBLE);
			}

			floatPlayButton = findViewById(R.id.player_float_play_img);
			floatPlayButton.setOnClickListener(clickListener);
		}
	}

	private void updateLandscapeButton() {
		if (landscapeButton != null) {
			PlayDataCenter playDataCenter = getCurrentPlayData();
			if (playDataCenter == null || playDataCenter.getVideoModel() == null) {
				landscapeButton.setVisibility(GONE);
				return;
			}
			VideoModel vm = playDataCenter.getVideoModel();
			// Media type 2 always hides the button. A local video shows it only when
			// FavoriteHelper reports the video available and it has an id; for example, an
			// available local file with an empty id stays hidden.
			if (vm.getMediaType() != 2) {
				if (vm.getVideoType() == VideoType.LocalVideo && (!FavoriteHelper.isLocalVideoAvailable(vm) || TextUtils.isEmpty(vm.getVideoId()))) {
					landscapeButton.setVisibility(View.GONE);
				} else {
					landscapeButton.setVisibility(View.VISIBLE);
				}
			} else {
				landscapeButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores 1 or 0 under the key refreshCommentSwitch reads, so the choice survives
		// rebinding, then notifies listeners through EventBus.
		AppPrefs.getInstance().putInt("player_comment_switch_status", isChecked ? 1 : 0);
		EventBus.getDefault().post(isChecked ? PlayerCommentEvent.OPEN : PlayerCommentEvent.CLOSE);
	}

	@Override
	public void showDownloadedState(Object task) {
		// Gives the same result as state 2 in refreshDownloadButton: the downloaded icon and no
		// click handling.
		if (downloadButton != null) {
			downloadButton.setImageResource(R.mipmap.player_module_hd_white_download_already);
			downloadButton.setOnClickListener(null);
		}
	}

	private class ControlClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			// A click 1 to 199 ms after the last accepted one is dropped; zero or negative elapsed
			// time is accepted.
			if (System.currentTimeMillis() - lastClickTime <= 0
					|| System.currentTimeMillis() - lastClickTime >= 200) {
				lastClickTime = System.currentTimeMillis();
				// Every accepted click resets the seek state to 0 before the button is handled.
				if (playerCooperation != null) {
					playerCooperation.setSeekState(0);
				}

				if (view.getId() == R.id.player_to_landscape_img) {
					// The toggle proceeds only while ScreenOrientationHelper.canChangeScreen() is
					// true, and that flag is reset first. Otherwise the click is only logged.
					if (ScreenOrientationHelper.canChangeScreen()) {
						ScreenOrientationHelper.recordChangeScreen();
						if (playerCooperation != null) {
							// prepareScreenToggle runs before the message is built, so the
							// landscape flag sent is read after that preparation.
							playerCooperation.prepareScreenToggle();
							PlayerMessage playerMessage = new PlayerMessage();
							playerMessage.setScreenMode(1);
							playerMessage.setLandscape(playerCooperation.isLandscape());
							playerCooperation.sendEvent(EventMessageType.user_toggleScreen, playerMessage);
						}
					} else {
						if (DebugLog.isDebug()) {
							DebugLog.d(logTag, "animation change screen onClick ignore");
						}
					}
				} else if(view.getId() == R.id.player_module_hd_play) {
					if (null != playerCooperation) {
						// The play/pause button only forwards openPanel with 35; no playback call
						// is made here.
						playerCooperation.openPanel(35);
					}
				} else if (view.getId() == R.id.player_float_play_img && null != playerCooperation) {
					// Float play sends its event with no message payload.
					playerCooperation.sendEvent(EventMessageType.user_changeToFloatPlay, null);
				}
			}
		}

	}

	private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only drags update the time text here, because programmatic progress changes already
			// set it in updateProgress.
			if (fromUser) {
				currentTimeTextView.setText(CommonTools.StringForTime(progress));
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (playerCooperation != null) {
				playerCooperation.setSeekState(0);
				// Seek state is reset before beginSeek, in the same way as the click path.
				playerCooperation.beginSeek();
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (playerCooperation != null) {
				playerCooperation.setSeekState(0);
				// Seeks to the thumb position on release, in the unit set by setDuration.
				playerCooperation.seekTo(seekBar.getProgress());
			}
			// This runs even when no cooperation is set.
			FeedPlayerManager.getInstance().release();
		}
	}

}
