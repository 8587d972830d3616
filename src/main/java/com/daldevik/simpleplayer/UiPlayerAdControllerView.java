/*
 * Shows the sponsor of an ad item after ad playback, with a replay text and a download action
 * button. The owner passes the ad through setBbAdBean, which rebinds the sponsor name, avatar and
 * button on every call. Download progress reaches the button through updateAdDownloadStatus, but
 * only for the held ad's package. A replay tap passes a 200 ms debounce and then goes to the
 * callback set with setAdControllerViewCallback.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.ads.model.AdItem;
import com.mirovex.commponent.download.DownloadStatus;
import com.daldevik.facade.PlayerUiNativeImpl;
import com.kg.v1.ads.view.webview.KgAdActionButton;

import imageloader.ImageLoader;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 广告播完后显示的控制栏
 */
public class UiPlayerAdControllerView extends RelativeLayout implements View.OnClickListener {

	private static final String logTag = "UiPlayerAdControllerView";
	private TextView userIconTextView;
	private TextView userNameTextView;
	private ImageView userPortraitImageView;
	private TextView replayTextView;
	/**
	 * Wall-clock milliseconds of the last accepted click; onClick uses it to drop taps that come
	 * too soon after it.
	 */
	private long lastClickTime;
	private KgAdActionButton downloadActionButton;
	/**
	 * Ad currently shown. It is null until the first setBbAdBean, and every bind or status update
	 * is skipped while it is null.
	 */
	private AdItem adBean;

	private AdControllerCallback callback;

	public interface AdControllerCallback {
		void onReplayClick();
	}


	public UiPlayerAdControllerView(Context context) {
		this(context, null);
	}

	public UiPlayerAdControllerView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public UiPlayerAdControllerView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// Views are inflated and bound here, so every view field is non-null once construction
		// ends.
		initViews();
	}

	@Override
	public void setVisibility(int visibility) {
		// Only GONE resets the button; INVISIBLE keeps whatever download state it shows.
		if (visibility == View.GONE) { // 隐藏时重置下载按钮
			downloadActionButton.reset();
		}
		super.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// A click is accepted when at least 200 ms have passed since the last accepted one, or
		// when the clock reads the same or an earlier time. For example, with the last click at
		// 1000, a tap at 1150 (150 ms later) is ignored and a tap at 1250 is accepted.
		if (System.currentTimeMillis() - lastClickTime <= 0 || System.currentTimeMillis() - lastClickTime >= 200) {
			lastClickTime = System.currentTimeMillis();
			// Only the replay text has this listener. With no callback the click is still recorded
			// for the debounce.
			if (v.getId() == R.id.tip_ad_re_play_tx && null != callback) {
				callback.onReplayClick();
			}
		}
	}

	public void setBbAdBean(AdItem adBean) {
		// The held object is kept when the creative id matches, so a new object for the same
		// creative is dropped. Once a bean is held, the argument and the held creative id must be
		// non-null. The view is rebound in both cases.
		if (this.adBean == null || !this.adBean.getCreative_id().equals(adBean.getCreative_id())) { // update
            this.adBean = adBean;
		}
		refreshAd();
    }

	/**
	 * 初始化播放完成广告视图
	 */
	private void initViews() {
		// Inflates with this view as parent, so the layout's children attach here and root is this
		// view itself.
		View root = View.inflate(getContext(), R.layout.ui_player_tip_complete_ad, this);
		userIconTextView = root.findViewById(R.id.ad_user_icon_tx);
		userPortraitImageView = root.findViewById(R.id.ad_user_info_portrait_img);
		userNameTextView = root.findViewById(R.id.ad_user_name_tx);
		downloadActionButton = root.findViewById(R.id.ad_download_action_layout);
		replayTextView = root.findViewById(R.id.tip_ad_re_play_tx);
		replayTextView.setOnClickListener(this);

	}

	/**
	 * 填充广告相关信息
	 */
	private void refreshAd() {
		if (adBean != null) {
			bindSponsorInfo();
			// The size argument is 35 in landscape and 32 otherwise. It is read when the ad is
			// bound, not when orientation changes later.
			downloadActionButton.bind(adBean, PlayerUiNativeImpl.isLandscape() ? 35 : 32);
		}
	}

	public void updateAdDownloadStatus(final String packageName, final DownloadStatus status) {
		if (DebugLog.isDebug()) {
			DebugLog.i(logTag, "updateAdDownloadStatus bbAdBean = " + adBean + " ,packageName =" + packageName);
		}
		// Status for any other package is ignored. The held ad's package name must be non-null for
		// this check.
		if (adBean != null && adBean.getApp_package_name().equals(packageName)) {
			downloadActionButton.updateStatus(packageName, status);
		}
	}

	private void bindSponsorInfo() {
		if (adBean != null) {
			userNameTextView.setText(adBean.getSponsor_name());
			// An icon URL loads into the portrait image; otherwise the first character of the
			// sponsor name fills the text avatar. With both empty, the portrait stays visible and
			// the text avatar keeps its previous state.
			userPortraitImageView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(adBean.getSponsor_icon())) {
				//加载头像
				ImageLoader.getInstance().displayImage(getContext(), userPortraitImageView, adBean.getSponsor_icon(),
					R.drawable.item_user_icon_placeholder_color);

				userIconTextView.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(adBean.getSponsor_name())) {
				userPortraitImageView.setVisibility(View.GONE);
				// The name was checked as non-empty just above, so substring(0, 1) always has a
				// character to take.
				userIconTextView.setText(adBean.getSponsor_name().substring(0, 1));
				userIconTextView.setVisibility(View.VISIBLE);
			}
		}
	}


	public void setAdControllerViewCallback(AdControllerCallback callback){
		this.callback = callback;
	}
}
