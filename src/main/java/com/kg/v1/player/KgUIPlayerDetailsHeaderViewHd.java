/*
 * Shows a media item's title and summary above the player details, along with a tip area for
 * loading and no-data states, a share button and a download button. The child views are looked up
 * once inflation finishes. Skin colors are applied on attach and cleared on detach. bindData fills
 * the texts and the download button's selected state. A tap on share, and a retry from the tip
 * area, are forwarded to the PlayerCallback set through setCallback; release drops that callback
 * and the tip listener. A finished download posts a DownloadEvent on the default EventBus.
 */
package com.kg.v1.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import component.ComponentManager;

import event.DownloadEvent;
import event.LoginEvent;

import com.mirovex.commponent.download.DownloadComponent;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.commonview.view.Tips;
import com.kg.v1.base.DownloadHelper;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.eventbus.UpdateFollowUserEvent;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.index.follow.SubscribeCombinationView;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.recommend.PlayerDetailsHeader;

import statistics.EventTracker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.qcode.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

public class KgUIPlayerDetailsHeaderViewHd extends RelativeLayout implements View.OnClickListener, Tips.TipCallback,
		SubscribeCombinationView.OnCombinationListener, PlayerDetailsHeader {

	private final String TAG = "UIPlayerDetailsHeaderView";
	/**
	 * Receives the share and retry commands; it is null before setCallback and after release, and
	 * while it is null those commands are dropped.
	 */
	private PlayerCallback callback;
	private Tips tips;
	private View downloadView;
	private View dividerView;

	private TextView titleView;
	private TextView describeView;

	private VideoModel videoModel;
	private BbMediaItem mediaItem;
	/**
	 * Time of the last accepted click; onClick ignores any click that arrives within 200 ms of it.
	 */
	private long lastClickTime;
	private static final int CLICK_INTERVAL_MS_UNUSED = 2;

	private boolean enabled = false;
	private boolean hasNonDigitSummary = false;

	private static final int MAX_LINES = 10;

	public KgUIPlayerDetailsHeaderViewHd(Context context) {
		this(context, null);
	}

	public KgUIPlayerDetailsHeaderViewHd(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KgUIPlayerDetailsHeaderViewHd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views are looked up here rather than in the constructors, so the view must be
		// inflated from a layout that has these ids before showLoading, hideLoading or bindData is
		// called.
		initViews();
	}

	private void applySkin() {
		SkinManager.with(titleView).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
		SkinManager.with(describeView).setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);
		SkinManager.with(findViewById(R.id.details_line1))
				.setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);

		SkinManager.with(dividerView).setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Colors are registered on every attach and removed again on detach, so a view that is
		// added back to a window takes the current skin again.
		applySkin();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		SkinManager.with(this).cleanAttrs(true);
	}

	@Override
	public void onRequestRetry() {
		if (callback != null) {
			// A retry from the tips view is forwarded as COMMAND_RETRY. After release has cleared the
			// callback, nothing is sent.
			callback.simpleCommand(PlayerCallback.COMMAND_RETRY);
		}
	}

	@Override
	public void onRequestJump() {

	}

	@Override
	public void cmd(int cmd, Object... args) {

	}

	@Override
	public void setCallback(PlayerCallback playerCallback) {
		callback = playerCallback;
	}

	@Override
	public void release() {
		// Clearing both the callback and the tip listener means a retry tapped after release
		// reaches no player.
		callback = null;
		if(tips != null){
			tips.setTipCallback(null);
		}
	}

	@Override
	public void updateVideoModel(VideoModel videoModel) {

	}

	@Override
	public void setHeaderEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The tip starts hidden, and this view is set as the tip callback so retries reach
	 * onRequestRetry; the title, share and download views all use onClick.
	 */
	private void initViews() {
		tips = findViewById(R.id.head_view_tips);
		tips.setStyle(true);
		tips.setTipCallback(this);
		tips.showTip(Tips.TipType.HideTip);

		downloadView = findViewById(R.id.details_download_txt);
		dividerView = findViewById(R.id.details_line2);
		titleView = findViewById(R.id.movie_name_tx);
		describeView = findViewById(R.id.movie_describe_tx);

		titleView.setOnClickListener(this);
		findViewById(R.id.player_module_share_wx).setOnClickListener(this);
		downloadView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		long nowTime = System.currentTimeMillis();
		// Clicks closer than 200 ms to the last accepted one are ignored: with clicks at 1000,
		// 1150 and 1250 ms, the first and third run and the second is dropped.
		if ((nowTime - lastClickTime) >= 200) {
			lastClickTime = System.currentTimeMillis();

			if (v.getId() == R.id.player_module_share_wx) {
				if (callback != null) {
					callback.simpleCommand(PlayerCallback.COMMAND_SHARE_WX);
				}
			} else if (v.getId() == R.id.details_download_txt) {
				// If no media item is bound yet, a tap on download does nothing except move the
				// debounce time.
				if (mediaItem != null) {
					// 下载按钮点击
					new EventTracker().addParam("vid", mediaItem.getMediaId()).addParam("from", "1").setKey("download_click").report();
					DownloadHelper.download((Activity) getContext(), 2, mediaItem, new DownloadCallback() {
						@Override
						public void onResult(Object obj) {
							// On a result, the button shows as downloaded and a DownloadEvent (type 1) for
							// this media id is posted.
							downloadView.setSelected(true);
							DownloadEvent downloadEvent = new DownloadEvent(1, mediaItem.getMediaId(), true);
							EventBus.getDefault().post(downloadEvent);
						}
					});
				}
			}
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onDownloadStatusChanged(String mediaId, int downloadStatus) {
	}

	@Override
	public void onUpdateFollow(UpdateFollowUserEvent updateFollow) {
	}

	@Override
	public void onLoginEvent(LoginEvent loginEvent) {
	}

	@Override
	public void onLoadingStatusChanged(boolean loadingStatus) {

	}

	@Override
	public void onVideoUpDown(VideoUpDownEvent videoUpDownEvent) {
	}

	@Override
	public void showLoading() {
		tips.showTip(Tips.TipType.LoadingTip);
	}

	@Override
	public void hideLoading() {
		tips.showTip(Tips.TipType.HideTip);
	}

	@Override
	public void bindData(BbMediaItem mediaItem, VideoModel videoModel) {
		// A missing item, or an item without a user, shows the no-data tip and returns; the
		// earlier bound item, texts and download state stay as they were.
		if (null == mediaItem || null == mediaItem.getBbMediaUser()) {
			tips.showTip(Tips.TipType.NoDataTip_VideoDetailHeader);
			return;
		}

		tips.showTip(Tips.TipType.HideTip);
		hasNonDigitSummary = false;

		this.videoModel = videoModel;
		this.mediaItem = mediaItem;
		boolean downloaded = false;

		//是否下载
		DownloadComponent downloadComponent = (DownloadComponent) ComponentManager.getInstance().getComponent("component.bobo.download");
		// If no download component is registered, the button keeps the selected state left by an
		// earlier bind.
		if (downloadComponent != null) {
			downloaded = downloadComponent.isDownloaded(this.mediaItem.getMediaId());
			downloadView.setSelected(downloaded);
		}

		BbMediaBasic basic = mediaItem.getBbMediaBasic();
		// A null basic sets both texts to empty instead of failing.
		titleView.setText(basic != null ? StringUtils.cleanSearchTag(basic.getTitle()) : "");
		describeView.setText(basic != null ? basic.getSummary() : "");

		titleView.setMaxLines(2);
		hasNonDigitSummary = !TextUtils.isDigitsOnly(basic != null && !TextUtils.isEmpty(basic.getSummary()) ? basic.getSummary() : "");

	}

	@Override
	public void onSubscribeCombinationViewEvent(int viewType, int statusCode, boolean fromServer) {
		// Only events with view type 1 are handled. Status code 1 sets the feed player's subscribe
		// state to true, and any other code sets it to false.
		if (viewType != 1) {
			return;
		}
		FeedPlayerManager.getInstance().setSubscribeState(statusCode == 1);
	}

	@Override
	public void onSubscribeData(boolean fromServer, List<CardDataItemForMain> list) {

	}


}
