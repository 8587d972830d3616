/*
 * Controls the player's top bar: back button and title for everyone, plus episode button, clock
 * and battery for logged-out users. Orientation is read from the host Activity on each call, and
 * the play style comes from the PlayerCooperation set through setPlayerUICooperation; with none
 * set, the style is null and falls into the non-default branches. updatePlayState and
 * applyLayoutMode (reached through applyDefaultLayout with mode 1 and onOrientationChanged with
 * mode 2) compute a top-bar flag from the style, FollowManager mode and AppContext page type. They
 * pass that flag to applyTopBarVisibility and then update the right-side controls. Back and
 * episode taps are debounced and forwarded to the cooperation.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import accountstate.AccountState;
import appcontext.AppContext;
import com.daldevik.facade.PlayerFacadeHelper;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerCooperation;
import com.kg.v1.index.base.FollowManager;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.view.BatteryLevelView;
import login.LoginStateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonTools;

/**
 * Top control bar. Episode, time and battery views are always bound but used only when logged out,
 * so every use of them sits behind the same login check. The context must be an Activity, because
 * orientation is read through a cast.
 */
public class UiPlayerControllerTop extends RelativeLayout implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleTextView;
	private PlayerCooperation playerCooperation;
	private BatteryLevelView batteryView;
	private TextView episodeTextView;
	private TextView timeTextView;
	/**
	 * Wall-clock time of the last accepted tap, used by the 200 ms debounce in onClick.
	 */
	private long lastClickTime;

	public UiPlayerControllerTop(Context context) {
		this(context, null);
	}

	public UiPlayerControllerTop(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UiPlayerControllerTop(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void onClick(View v) {
		// Taps 1 to 199 ms after the last accepted one are dropped. For example, with the last tap
		// at 5000, a tap at 5120 is ignored.
		if (System.currentTimeMillis() - lastClickTime <= 0 || System.currentTimeMillis() - lastClickTime >= 200) {
			lastClickTime = System.currentTimeMillis();
			if (v.getId() == R.id.player_top_back_img) {
				if (playerCooperation != null) {
					playerCooperation.sendEvent(EventMessageType.user_keyBack, null);
				}
			} else if (v.getId() == R.id.player_episode_tx && playerCooperation != null) {
				playerCooperation.openPanel(1);
			}
			// Seek state is reset after the tap is handled, for both buttons.
			if (playerCooperation != null) {
				playerCooperation.setSeekState(0);
			}
		}
	}

	public void updatePlayState(boolean controllerVisible, boolean ads) {
		boolean isLandscape = CommonTools.isLandscape((Activity) getContext());
		PlayStyle playStyle = getCurrentPlayStyle();
		boolean topBarVisible;
		// Default style and FollowManager mode 2 share one rule. Back hides only in landscape with
		// the controller hidden and no ad, and the top bar shows only in landscape with the
		// controller visible.
		if (playStyle == PlayStyle.Default) {
			if (isLandscape && !controllerVisible && !ads) {
				backButton.setVisibility(GONE);
			} else {
				backButton.setVisibility(View.VISIBLE);
			}
			topBarVisible = isLandscape && controllerVisible;
		} else if (FollowManager.getInstance().getMode() == 2) {
			if (isLandscape && !controllerVisible && !ads) {
				backButton.setVisibility(GONE);
			} else {
				backButton.setVisibility(View.VISIBLE);
			}
			topBarVisible = isLandscape && controllerVisible;
		} else {
			backButton.setVisibility(GONE);
			// Mode 1 on page type 2 or 4 also clears controllerVisible, so logged-out users lose
			// episode, time and battery. For example, a visible controller on page 4 still hides
			// them.
			if (FollowManager.getInstance().getMode() == 1 &&
					(AppContext.getPageType() == 2 || AppContext.getPageType() == 4)) {
				topBarVisible = false;
				controllerVisible = false;
			} else {
				topBarVisible = controllerVisible;
			}
		}
		applyTopBarVisibility(topBarVisible);

		if (!AccountState.getInstance().isLoggedIn()) {
			// The right controls follow controllerVisible, which may have been cleared above, not
			// the top-bar flag.
			if (controllerVisible) {
				updateRightControls(isLandscape, playStyle);
			} else {
				episodeTextView.setVisibility(View.GONE);
				timeTextView.setVisibility(View.GONE);
				batteryView.setVisibility(View.GONE);
			}
		}
	}

	public void setPlayerUICooperation(PlayerCooperation playerCooperation) {
		this.playerCooperation = playerCooperation;
	}

	public void onOrientationChanged(boolean isLandscape) {
		// The argument is ignored; applyLayoutMode reads orientation from the Activity itself.
		applyLayoutMode(2);
	}

	public void onReset() {
	}

	public void updateTime() {
		// Logged-in users leave the clock untouched.
		if (!AccountState.getInstance().isLoggedIn()) {
			Locale locale = Locale.getDefault();
			Date date = new Date();
			SimpleDateFormat sdf;
			try {
				// HH:mm gives a 24-hour clock, for example 21:05, in the default time zone.
				sdf = new SimpleDateFormat("HH:mm", locale);
			} catch (Exception e) {
				return;
			}
			sdf.setTimeZone(TimeZone.getDefault());
			String dateStr = sdf.format(date);
			timeTextView.setText(dateStr);
		}
	}

	public void setBatteryLevel(float percent) {
		if (!AccountState.getInstance().isLoggedIn()) {
			batteryView.setFillPercent(percent);
		}
	}

	public void applyDefaultLayout() {
		applyLayoutMode(1);
	}

	public void refreshOnRotate(){
		boolean isLandscape = CommonTools.isLandscape((Activity) getContext());
		// Only a logged-out user in landscape with a visible title refreshes here; turning to
		// portrait leaves the right controls to other calls.
		if (!AccountState.getInstance().isLoggedIn() && isLandscape && titleTextView.getVisibility() == View.VISIBLE) {
			updateRightControls(isLandscape, getCurrentPlayStyle());
		}
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		backButton = findViewById(R.id.player_top_back_img);
		titleTextView = findViewById(R.id.player_title_textview);
		backButton.setOnClickListener(this);
		episodeTextView = findViewById(R.id.player_episode_tx);
		timeTextView = findViewById(R.id.time_tx);
		batteryView = findViewById(R.id.battery_img);
		episodeTextView.setOnClickListener(this);
		updateTime();
		// updateTime fills the clock once at inflation; any later refresh depends on further calls
		// to updateTime.
		LoginStateUtil.applyStyle(titleTextView);
	}

	private PlayDataCenter getCurrentPlayData() {
		return playerCooperation != null ? playerCooperation.getCurrentPlayDataCenter() : null;
	}

	private PlayStyle getCurrentPlayStyle() {
		// Null with no cooperation set, and null never equals PlayStyle.Default.
		return playerCooperation != null ? playerCooperation.getCurrentPlayStyle() : null;
	}

	private void applyLayoutMode(int mode) {
		boolean isLandscape = CommonTools.isLandscape((Activity) getContext());
		PlayStyle playStyle = getCurrentPlayStyle();
		if (!AccountState.getInstance().isLoggedIn()) {
			// When logged out, the title has no left padding in landscape and the common side
			// margin in portrait; the other padding is kept.
			titleTextView.setPadding(isLandscape ? 0 : (int) getResources().getDimension(R.dimen.common_margin_left_and_right), titleTextView.getPaddingTop(), titleTextView.getPaddingRight(),
									titleTextView.getPaddingBottom());
		}
		boolean topBarVisible;
		// Default style always shows back and shows the top bar only in landscape.
		if (playStyle == PlayStyle.Default) {
			backButton.setVisibility(View.VISIBLE);
			topBarVisible = isLandscape;
		} else {
			// Other styles show back in FollowManager mode 2 or in landscape, and hide it
			// otherwise. For example, FollowManager mode 1 on page type 3 in portrait gives false
			// for the top bar under applyDefaultLayout (mode 1) but true under
			// onOrientationChanged (mode 2).
			if (FollowManager.getInstance().getMode() == 2 || isLandscape) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(GONE);
			}
			// For non-default styles the top bar is hidden in portrait with orientation mode 2,
			// and for orientation mode 1 with display mode 2 or 4. Otherwise mode 1 (default
			// layout) follows landscape and mode 2 (rotation) shows it.
			topBarVisible = !isLandscape && FollowManager.getInstance().getMode() == 2
					? false
					: (FollowManager.getInstance().getMode() == 1 &&
							(AppContext.getPageType() == 2 || AppContext.getPageType() == 4) ? false : mode == 1 ? isLandscape : true);
		}
		PlayDataCenter playDataCenter = playerCooperation != null ? playerCooperation.getCurrentPlayDataCenter() : null;
		// Invalid play data overrides the computed flag. For example, a landscape default-style
		// layout with no valid data still passes false and hides the right controls.
		boolean validData = PlayerFacadeHelper.isPlayDataValid(playDataCenter);
		applyTopBarVisibility(validData ? topBarVisible : false);
		if (!AccountState.getInstance().isLoggedIn()) {
			if (!validData) {
				episodeTextView.setVisibility(View.GONE);
				timeTextView.setVisibility(View.GONE);
				batteryView.setVisibility(View.GONE);
			} else {
				// Valid data refreshes the right controls from the orientation, so portrait hides
				// all three.
				updateRightControls(isLandscape, playStyle);
			}
		}
	}

	private void applyTopBarVisibility(boolean controllerVisible) {
	}

	private void updateRightControls(boolean isLandscape, PlayStyle playStyle) {
		PlayDataCenter playDataCenter = getCurrentPlayData();
		if (isLandscape) {
			// In landscape the episode button needs play data that reports an episode available,
			// while time and battery always show.
			if (playDataCenter == null || !playDataCenter.isEpisodeAvailable()) {
				episodeTextView.setVisibility(View.GONE);
			} else {
				episodeTextView.setVisibility(View.VISIBLE);
			}
			timeTextView.setVisibility(View.VISIBLE);
			batteryView.setVisibility(View.VISIBLE);
		} else {
			episodeTextView.setVisibility(View.GONE);
			timeTextView.setVisibility(View.GONE);
			batteryView.setVisibility(View.GONE);
		}
	}

}
