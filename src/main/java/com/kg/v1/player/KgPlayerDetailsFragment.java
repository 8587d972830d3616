/*
 * Drives the details panel under the video player: a header, recommendations and comments for
 * whichever VideoModel is current. The current model lives in mVideoModel and is replaced from the
 * PlayDataCenter of a PlayerDetailsCooperation, from player status changes, or when a recommended
 * card is played. Each replacement calls requestData. That shows an ad landing page for ad videos,
 * reuses a media item the model already carries, or posts a video-info request whose callback ends
 * in dealWithVideoInfoData. That method merges the answer into mBbMediaItem, refreshes the model
 * and tells the cooperation. The cooperation may arrive after the view is built, so a flag defers
 * the first request until setPlayerDetailsCooperation runs.
 */
package com.kg.v1.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;

import event.DownloadEvent;
import event.LoginEvent;
import event.FavoriteChangedEvent;

import com.mirovex.ads.model.AdItem;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.statistic.StatisticManager;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.media.BbMediaItem;
import com.commonview.view.Tips;
import com.daldevik.module.primaryplayer.PlayerDetailsView;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.PlayerActivityV2;
import com.daldevik.simpleplayer.PlayerDetailsCooperation;
import com.daldevik.simpleplayer.PlayerLauncher;
import com.daldevik.simpleplayer.UiPlayerTipLayer;
import com.daldevik.view.RefreshListView;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.eventbus.ApkInstallEvent;
import com.kg.v1.eventbus.UpdateFollowUserEvent;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.index.base.FollowManager;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.player.model.PlayerAdWebViewFragment;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.recommend.PlayerDetailsHeader;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareBeanFactory;

import app.card.builder.CardDataParser;
import statistics.CardListUtils;
import statistics.StatisticsDeliver;
import statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.UserSession;

import org.greenrobot.eventbus.Subscribe;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbfeedplayer.PushGoldVideoManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;

import util.TimeUtils;
import appcontext.AppContext;
import api.ApiUrls;

public class KgPlayerDetailsFragment extends RecommendAndCommentFragment implements PlayerDetailsView, PlayerCallback {

    protected static String TAG = "UIPlayerDetailsFragment";
    /**
     * Tag attached to every video-info POST, so cancelRequestAll can cancel an in-flight request
     * together with the parent's requests.
     */
    private final String TAG_REQUEST_VIDEOINFO = "tag_request_videoinfo";

    private PlayerAdWebViewFragment adWebViewFragment;
    private BbAudioDetailsFragment audioDetailsFragment;

    private VideoModel mVideoModel;
    protected PlayerDetailsHeader mHeaderView;
    private PlayerDetailsCooperation mPlayerDetailsCooperation;

    private RefreshListView.PullDownListener mPullDownListener;
    private View mPushGoldVideoLoginTipView;
    private ViewStub mPushGoldVideoLoginTipViewStub;

    /**
     * Set by onCreateView when neither a model nor a cooperation exists yet.
     * setPlayerDetailsCooperation clears it and makes the deferred request, so the request runs
     * once.
     */
    private boolean shouldAutoRequestDataWhenGetCallBack = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.kg_v1_play_details_fragment;
    }

    @Override
    protected int getCommentSource() {
        return 2;
    }

    @Override
    protected int getFromSource() {
        return 2;
    }

    @Override
    protected View createHeaderView() {
        // Inflated without a parent. The cast requires the layout's root view to be a
        // KgUIPlayerDetailsHeaderView; any other root throws ClassCastException here.
        mHeaderView = (KgUIPlayerDetailsHeaderView) LayoutInflater.from(getContext())
                .inflate(R.layout.kg_v1_player_details_header_view, null);
        // Registers this fragment as the header's callback, so the header's actions come back to
        // the overridden PlayerCallback methods below.
        mHeaderView.setCallback(this);

        return (View) mHeaderView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // The parent builds mView, mListView and the tips. The stub lookup and the later view work
        // depend on it, so this call must come first.
        super.onCreateView(inflater, container, savedInstanceState);

        mPushGoldVideoLoginTipViewStub = mView.findViewById(R.id.push_login_tip_vs);

        if (mPlayerDetailsCooperation != null) {
            // On first creation the panel starts from the data center's next model, not the
            // current one, unlike setPlayerDetailsCooperation.
            mVideoModel = mPlayerDetailsCooperation.getPlayDataCenter().getNextVideoModel();
        }

        // If a cooperation exists but returned no model, the else branch still runs, and
        // requestData returns at once on the null model. Only the case where both are missing is
        // deferred.
        if (mVideoModel == null && mPlayerDetailsCooperation == null) {
            // wait for setPlayerDetailsCooperation before requesting
            shouldAutoRequestDataWhenGetCallBack = true;
            Log.w("emptyDetail", "on create view shouldAutoRequestDataWhenGetCallBack = true");
        } else {
            requestData(0);
        }
        // show the login tip for a push gold video when the user is not logged in
        if (mVideoModel != null && !UserSession.getInstance().isLogin() && PushGoldVideoManager.getInstance().isPushGoldVideo(mVideoModel
                .getVideoId(), mVideoModel.getStatisticFromSource())) {
            //加载需要的视图
            if (mPushGoldVideoLoginTipView == null) {
                // A ViewStub can be inflated only once, so the inflated view is kept and reused on
                // later passes.
                mPushGoldVideoLoginTipView = mPushGoldVideoLoginTipViewStub.inflate();
            }
            if (mPushGoldVideoLoginTipView != null) {
                StatisticsReporter.reportEvent("push_gold_not_log_banner_show");
                mPushGoldVideoLoginTipView.setVisibility(View.VISIBLE);
                // Both banner buttons route to onClick, which tells them apart by view id.
                mPushGoldVideoLoginTipView.findViewById(R.id.editor_buttom_tip_close_img)
                        .setOnClickListener(this);
                mPushGoldVideoLoginTipView.findViewById(R.id.editor_buttom_tip_open_tx)
                        .setOnClickListener(this);
            }
        }

        // After a state restore the framework recreates the child ad and audio fragments. Both are
        // removed and their fields cleared, so requestData and keyBack never act on a stale
        // restored instance.
        if (savedInstanceState != null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment adFragment = childFragmentManager.findFragmentByTag
                    ("PlayerAdWebViewFragmentInPlayerDetails");
            if (adFragment instanceof PlayerAdWebViewFragment) {
                adWebViewFragment = (PlayerAdWebViewFragment) adFragment;
                FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                fragmentTransaction.remove(adWebViewFragment);
                // Allowing state loss lets the removal commit even if state was already saved. If
                // that state is later restored, the fragments come back and this block removes
                // them again.
                fragmentTransaction.commitAllowingStateLoss();

                adWebViewFragment = null;
            }

            Fragment audioDetailFragment = childFragmentManager.findFragmentByTag
                    ("BbAudioDetailsFragment");
            if (audioDetailFragment instanceof BbAudioDetailsFragment) {
                audioDetailsFragment = (BbAudioDetailsFragment) audioDetailFragment;

                FragmentTransaction fragmentTransaction = childFragmentManager
                        .beginTransaction();
                fragmentTransaction.remove(audioDetailsFragment);
                fragmentTransaction.commitAllowingStateLoss();

                audioDetailsFragment = null;
            }
        }
        return mView;
    }

    @Override
    public void checkCommentPosition() {
        super.checkCommentPosition();
    }

    @Override
    public void setCommentDetailIdShowLater(String detailId) {
        // The id is only stored here. resetAndGetNewContent calls checkCommentPosition when it
        // finds the same video already loaded and this id is set.
        mCommentDetailIdShowLater = detailId;
        this.needScrollToCommentArea = true;
    }

    @Override
    public void onShowAdWebView() {
        // Only ad videos open the landing page. The card is built the same way as in requestData's
        // ad branch, with source 4, and is shown through overrideShowPlayerAdWebViewDetails, which
        // still skips it in the background.
        if (mVideoModel != null && mVideoModel.getVideoType() == VideoType.ADVideo) {
            CardDataItemForMain item = new CardDataItemForMain(CardDataParser.getAdCardType(mVideoModel
                    .getAdItem()), null);
            item.setAdItem(mVideoModel.getAdItem());
            CardListUtils.setSource(item, 4);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "details onShowAdWebView");
            }
            overrideShowPlayerAdWebViewDetails(item);
        }
    }

    @Override
    public void resetAndGetNewContent(boolean hasNext) {
        // hasNext selects the data center's next model, otherwise its current one. Without a
        // cooperation or data center the model stays null.
        VideoModel videoModel = null;
        if (mPlayerDetailsCooperation != null) {
            PlayDataCenter playDataCenter = mPlayerDetailsCooperation.getPlayDataCenter();

            if (playDataCenter != null) {
                if (hasNext) {
                    videoModel = playDataCenter.getNextVideoModel();
                } else {
                    videoModel = playDataCenter.getCurrentVideoModel();
                }
            }
        }

        // If the new model's id equals the loaded media item's id, nothing is reloaded. Only a
        // pending comment scroll is honoured. A null model skips this check.
        if (videoModel != null && mBbMediaItem != null && TextUtils.equals(mBbMediaItem
                .getMediaId(), videoModel.getVideoId())) {

            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, new StringBuilder().append("obj v ,videoMode is null = ").append
                        (videoModel == null).append("; equals ignore").toString());
            }

            if (!TextUtils.isEmpty(mCommentDetailIdShowLater)) {
                checkCommentPosition();
            }
            return;
        }

        // Inside the player activity a pending comment scroll is dropped for the new video.
        if (PlayerActivityV2.inPlayerActivityPlay) {
            this.needScrollToCommentArea = false;
        }
        // Registered before mVideoModel is replaced and clean runs. A null model still reaches
        // here, and the later requestData(1) then returns without loading, which leaves the panel
        // cleared.
        playNewVideoRegisterDownloadHandler(videoModel);

        mVideoModel = videoModel;
        clean();

        // Visible ad or audio overlays from the previous video are hidden before the new request,
        // so they don't cover the new content.
        if (adWebViewFragment != null && !adWebViewFragment.isHidden()) {
            adWebViewFragment.hideSelf();
        }
        if (audioDetailsFragment != null && !audioDetailsFragment.isHidden()) {
            audioDetailsFragment.hideSelf();
        }
        requestData(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Header release and destroy both run while the header exists, release first.
        if (mHeaderView != null) {
            mHeaderView.release();
        }
        if (mHeaderView != null) {
            mHeaderView.destroy();
        }

        if (mPushGoldVideoLoginTipView != null) {
            mPushGoldVideoLoginTipView.clearAnimation();
            mPushGoldVideoLoginTipView = null;
        }
        // A push gold video leaves the manager's list when this view is destroyed, whether or not
        // the user logged in.
        if (mVideoModel != null && PushGoldVideoManager.getInstance().isPushGoldVideo(mVideoModel.getVideoId(), mVideoModel
                .getStatisticFromSource())) {
            PushGoldVideoManager.getInstance().removeVideo(mVideoModel.getVideoId());
        }
    }

    @Override
    public void onPadToggleScreen(boolean fullScreen) {
        mPlayerDetailsCooperation.onPadToggleScreen(fullScreen);
        if (mHeaderView != null) {
            mHeaderView.onToggleScreen(fullScreen);
        }
    }

    @Override
    public void onPlayerStatusChange(int playerState) {
        // States 0 and 3 sync mVideoModel to the data center's current model before anything else,
        // so the reset below compares against it.
        if (playerState == 0 || playerState == 3) {
            setDetailData(getCurrentPlayVideoModel());
        }

        boolean notify = false;
        boolean statistic = false;
        // For states 0 and 5 the panel refreshes when the cooperation is inactive, or when it is
        // active and the follow mode is 2. The show event is reported only in portrait. Example:
        // state 5, inactive cooperation, landscape: resetAndGetNewContent(false) runs and nothing
        // is reported. Without a cooperation neither happens.
        if (playerState == 0 || 5 == playerState) {
            if (mPlayerDetailsCooperation != null) {
                if (mPlayerDetailsCooperation.isActive()) {
                    if (FollowManager.getInstance().getMode() == 2) {
                        notify = true;
                        if (!CommonTools.isLandscape(AppContext.getContext())) {
                            statistic = true;
                        }
                    }
                } else {
                    notify = true;
                    if (!CommonTools.isLandscape(AppContext.getContext())) {
                        statistic = true;
                    }
                }
            }

            if (notify && isAdded()) {
                // Refreshes with the current model, not the next. If its id matches the loaded
                // item, resetAndGetNewContent returns early.
                resetAndGetNewContent(false);
            }

            if (statistic && isAdded()) {
                statisticPlayDetailsShow();
            }
        }

        // State 6 drops every reference: download handler, pending requests, model and media item.
        // cleanAndSilent then hides the header content and the tip.
        if (playerState == 6) {
            unregisterDownloadHandler();
            cancelRequestAll();
            mVideoModel = null;
            mBbMediaItem = null;
            cleanAndSilent();
        }
    }

    @Override
    public boolean showVideoInfoLoading(VideoModel videoModel) {
        if (isAdded()) {
            // A reload is needed when either side is null or the ids differ. Only then is the
            // loading tip shown and the list reset.
            boolean replay = videoModel == null || mBbMediaItem == null || !TextUtils.equals
                    (mBbMediaItem.getMediaId(), videoModel.getVideoId());

            if (replay) {
                if (mTips != null) {
                    mTips.showTip(Tips.TipType.LoadingTip);
                }
                resetListView(false);
                return true;
            }
            return false;
        }
        // When the fragment isn't added, true is returned without showing anything.
        return true;
    }

    @Override
    public void setPlayerDetailsCooperation(PlayerDetailsCooperation cooperation) {
        mPlayerDetailsCooperation = cooperation;
        if (DebugLog.isDebug()) {
            Log.w("emptyDetail", "setPlayerDetailsCooperation  shouldAutoRequestDataWhenGetCallBack " +
                            "= " + shouldAutoRequestDataWhenGetCallBack);
        }
        if (shouldAutoRequestDataWhenGetCallBack) {
            shouldAutoRequestDataWhenGetCallBack = false;
            // The deferred request uses the current model, unlike onCreateView, which started from
            // the next one.
            mVideoModel = getCurrentPlayVideoModel();
            requestData(1);
        }
    }

    @Override
    public boolean allowAutoPlayNextVideo() {

        // isAllowAutoPlay is evaluated before the scroll check. Any non-idle scroll state returns
        // false regardless of its result.
        boolean allowAutoPlay = isAllowAutoPlay();
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, new StringBuilder().append(" checkCanAutoPlay allowAutoPlayNextVideo  : ")
                    .append(laseScrollState).toString());
        }
        if (laseScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return false;
        }

        return allowAutoPlay;
    }

    @Override
    public boolean keyBack() {
        // The parent gets the back press first. Only an unhandled press may hide a visible audio
        // details fragment.
        boolean handled = super.onBackPressed();

        boolean audioDetailsHidden = false;

        if (!handled) {
            audioDetailsHidden = audioDetailsFragment != null && !audioDetailsFragment.isHidden();
            if (audioDetailsHidden) {
                audioDetailsFragment.hideSelf();
            }
        }

        // Returns true if either the parent or the audio-details hide consumed the press.
        return handled || audioDetailsHidden;
    }

    /*
     * ==========================EventBus==============================
     */
    /*
     * 用户点击赞或点踩时的通知
     */
    @Subscribe
    public void onVideoUpDownEvent(VideoUpDownEvent videoUpDownEvent) {
        // Events with source 1 are ignored. Others reach the header only once a media item is
        // loaded.
        if (videoUpDownEvent.source != 1
                && mBbMediaItem != null && mHeaderView != null) {
            mHeaderView.onVideoUpDown(videoUpDownEvent);
        }
    }

    /*
    * 用户开始下载时通知的事件
    */
    @Subscribe
    public void onDownLoadEvent(DownloadEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d("playerControlLogic", "onEvent " + event);
        }
        // Only type-0 download events for the video shown right now reach the header.
        if (event.getType() == 0
                && mHeaderView != null && mVideoModel != null && TextUtils.equals(event.getVideoId(),
                mVideoModel.getVideoId())) {
            mHeaderView.onDownload(event.getData());
        }
    }

    @Override
    public void onShowOrHidePlayerDetails(boolean isPlayerDetailShow) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, new StringBuilder().append("onShowOrHidePlayerDetails isShow = ").append
                    (isPlayerDetailShow).toString());
        }
        // The parent handles visibility first. A report is sent only when the panel becomes
        // visible.
        super.onShowOrHidePlayerDetails(isPlayerDetailShow);
        if (isPlayerDetailShow) {
            statisticPlayDetailsShow();
        }
    }

    /*
     * 统计播放详情页展示
     */
    private void statisticPlayDetailsShow() {
        if (DebugLog.isDebug()) {
            Log.d(TAG, "statisticPlayDetailsShow");
        }
        // No report without a model. A media type of -1 is sent as 1, so a model with type -1
        // reports mediaType "1". Other numbers are sent as their decimal text.
        if (mVideoModel != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("vid", mVideoModel.getVideoId());
            params.put("mediaType", mVideoModel.getMediaType() == -1 ? 1 + "" : mVideoModel
                    .getMediaType() + "");
            params.put("cardType", mVideoModel.getCardUiType() + "");
            params.put("channelId", mVideoModel.getChannelId() + "");
            params.put("impressionId", mVideoModel.getImpressionId() + "");
            params.put("source", mVideoModel.getStatisticFromSource() + "");
            StatisticsReporter.reportEvent("detail_page_show", params);
        }
    }

    @Override
    @Subscribe
    public void onUserLoginEvent(LoginEvent event) {

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }

        // The header sees every login event. Only status 0 (signed in) hides the tip and reaches the parent.
        if (mHeaderView != null) {
            mHeaderView.onUserLogin(event);
        }

        if (event.getStatus() == 0) {
            // The manager is told about the login only while the banner is still visible for a
            // push gold video. The check must come before the banner is hidden below.
            if (mVideoModel != null && mPushGoldVideoLoginTipView != null &&
                    mPushGoldVideoLoginTipView.getVisibility() == View.VISIBLE && PushGoldVideoManager
                    .getInstance().isPushGoldVideo(mVideoModel.getVideoId
                            (), mVideoModel.getStatisticFromSource())) {
                PushGoldVideoManager.getInstance().onLoginFromVideo(mVideoModel.getVideoId());
            }

            if (mPushGoldVideoLoginTipView != null) {
                mPushGoldVideoLoginTipView.setVisibility(View.GONE);
            }
            // Only the signed-in status is passed to the parent. Other statuses stop after the
            // header.
            super.onUserLoginEvent(event);
        }
    }

    @Subscribe
    public void onEventFollow(UpdateFollowUserEvent event) {
        mHeaderView.onFollowUpdate(event);
    }


    @Override
    @Subscribe
    public void onFavoriteEvent(FavoriteChangedEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }

        // Events this instance posted itself carry its hash code and are skipped, so the count
        // isn't changed twice.
        if (event.senderHash == hashCode()) {
            return;
        }

        // Matches either the event's single video id, when it isn't empty, or its id list.
        if ((mVideoModel != null && !TextUtils.isEmpty(event.getVideoId())
                && TextUtils.equals(mVideoModel.getVideoId(), event.getVideoId()))
                || (mVideoModel != null && event.getVideoIds() != null
                && event.getVideoIds().contains(mVideoModel.getVideoId()))) {
            int favCnt = 0;
            // An unparsable favNum counts as 0. Example: "12" with a favorite event becomes "13".
            // With an unfavorite event, "12" becomes "11".
            try {

                favCnt = Integer.parseInt(mVideoModel.favNum);
            } catch (Exception e) {

            }
            favCnt += event.isFavorite() ? 1 : -1;
            mVideoModel.favNum = String.valueOf(favCnt);
            mVideoModel.isFav = event.isFavorite();
        }

        // The parent always receives the event, matching or not.
        super.onFavoriteEvent(event);
    }

    @Override
    @Subscribe
    public void onApkInstallEvent(ApkInstallEvent apkInstallEvent) {
        // The parent runs before the added check. The header update below needs the fragment
        // attached and a non-empty package name.
        super.onApkInstallEvent(apkInstallEvent);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "title = " + (mVideoModel == null ? " null" : mVideoModel
                    .getVideoName()) + " ,event = " + apkInstallEvent);
        }

        if (!isAdded()) {
            // 未加入
            return;
        }

        if (apkInstallEvent != null && !TextUtils.isEmpty(apkInstallEvent.packageName)) {

            // isInstall maps to INSTALL, anything else to UNINSTALL, for the named package only.
            if (apkInstallEvent.isInstall) {
                if (mHeaderView != null) {
                    mHeaderView.updateApkStatus(apkInstallEvent.packageName, DownloadStatus.INSTALL);
                }
            } else {
                if (mHeaderView != null) {
                    mHeaderView.updateApkStatus(apkInstallEvent.packageName, DownloadStatus.UNINSTALL);
                }
            }
        }
    }

    @Override
    public int simpleCommand(int cmdId) {
        switch (cmdId) {
            case COMMAND_RETRY:
                requestRetryGetVideoInfo();
                break;
            // The three share commands pass codes 8, 9 and 10 to shareVideo. Commands 11 and 12
            // switch whether the feed player keeps its UI showing.
            case COMMAND_SHARE_PYQ:
                shareVideo(8);
                break;
            case COMMAND_SHARE_WX:
                shareVideo(9);
                break;
            case COMMAND_SHARE_SINA:
                shareVideo(10);
                break;
            case 11:
                FeedPlayerManager.getInstance().setKeepUiShowing(true);
                break;
            case 12:
                FeedPlayerManager.getInstance().setKeepUiShowing(false);
                break;
            default:
                break;
        }
        // The result is 0 for every command, known or not.
        return 0;
    }

    @Override
    protected void onShareExecute(@NonNull ShareBean shareBean, int shareCode, int
            kgSwipeActionState) {
        // For ad videos a share counts as an ad click, and nothing is sent when the ad item is
        // missing. For other videos the feed player is told about the share.
        if (mVideoModel != null && mVideoModel.getVideoType() == VideoType.ADVideo) {
            if (mVideoModel.getAdItem() != null) {
                StatisticsDeliver.sendAdClick(mVideoModel.getAdItem(), 3
                        , kgSwipeActionState, 33);
            }
        } else {
            FeedPlayerManager.getInstance().onShare();
        }
    }

    @Override
    protected void requestRetryGetVideoInfo() {
        // Resets the header, lets the parent retry, then posts a fresh video-info request.
        // mVideoModel must be non-null here.
        mHeaderView.reset();
        super.requestRetryGetVideoInfo();
        requestVideoInfo(mVideoModel.getVideoId(), mVideoModel.getStatisticFromSource());
    }

    @Override
    public void bindRefreshListPullListener(RefreshListView.PullDownListener l) {
        this.mPullDownListener = l;
        // The listener is applied right away when the list exists.
        if (mListView != null) {
            mListView.setPullDownListener(mPullDownListener);
        }
    }
    /*
     * ==========================EventBus==============================
     */

    private long lastClickTime;

    @Override
    public void onClick(View view) {
        //过滤快速点击
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (view.getId() == R.id.editor_buttom_tip_close_img) {
            StatisticsReporter.reportEvent("push_gold_banner_close");
            // Closing only hides the banner. Its state isn't stored here, so onCreateView can show
            // it again for a push gold video.
            mPushGoldVideoLoginTipView.setVisibility(View.GONE);
        } else if (view.getId() == R.id.editor_buttom_tip_open_tx) {
            // getContext must be an Activity for this cast. The login-source label is set right
            // after the login starts.
            RedPacketManager.getInstance().startLogin((Activity) getContext(), 2);
            StatisticsReporter.getInstance().setLoginFrom("login_from_push_gold");
        }
        // Every click that passes the time filter reaches the parent too.
        super.onClick(view);

    }

    private void setDetailData(VideoModel videoModel) {

        Log.d("emptyDetail", "setDetailData " + videoModel);
        // Compares references. It only replaces the model and triggers no request.
        if (this.mVideoModel != videoModel) {
            this.mVideoModel = videoModel;
        }

    }

    /**
     * Returns null when there is no cooperation or data center. Callers must handle null.
     */
    private VideoModel getCurrentPlayVideoModel() {
        VideoModel videoModel = null;
        if (mPlayerDetailsCooperation != null) {
            PlayDataCenter playDataCenter = mPlayerDetailsCooperation.getPlayDataCenter();
            if (playDataCenter != null) {
                videoModel = playDataCenter.getCurrentVideoModel();
            }
        } else {
            Log.w("emptyDetail", "getCurrentPlayVideoModel  null ");
        }
        return videoModel;
    }

    @Override
    protected boolean canRequestData() {
        return false;
    }

    @Override
    protected void requestData(int type) {

        // Without a model nothing runs, not even the parent's request.
        if (mVideoModel == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "videoMode is null !!!");
            }
            return;
        }

        super.requestData(type);

        String mediaId = mVideoModel.getVideoId();
        // Ad videos load no video info. The tip is hidden, mBbMediaItem is cleared, so a later
        // same-id check in resetAndGetNewContent never matches, and the landing page is shown.
        if (mVideoModel.getVideoType() == VideoType.ADVideo) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "videoMode is ADVideo, request nothing !!!");
            }
            if (mTips != null) {
                mTips.showTip(Tips.TipType.HideTip);
            }
            mBbMediaItem = null;
            CardDataItemForMain item = new CardDataItemForMain(CardDataParser.getAdCardType(mVideoModel
                    .getAdItem()), null);
            item.setAdItem(mVideoModel.getAdItem());
            CardListUtils.setSource(item, 4);
            DebugLog.i(TAG, "requestData onShowAdWebView");
            overrideShowPlayerAdWebViewDetails(item);
            // The runnable reads mVideoModel when it runs, 600 ms later. If the video changes in
            // between, the newer model is bound, and only while it is an ad video.
            mWorkerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVideoModel != null && mVideoModel.getVideoType() == VideoType.ADVideo) {
                        mHeaderView.bindAdVideo(mVideoModel);
                    }
                }
            }, 600);
        } else {

            // Moving to a normal video removes an attached ad fragment. Any exception from the
            // transaction is swallowed, and then the field stays set.
            if (adWebViewFragment != null && adWebViewFragment.isAdded()) {
                try {
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.remove(adWebViewFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    adWebViewFragment = null;
                } catch (Throwable e) {
                    //Ignore
                }
            }
            // A media item that arrived with the model is used directly unless isNeedRequest asks
            // for a fresh copy. If the view isn't ready, nothing is loaded here, so this video
            // waits for a later requestData.
            if (!isNeedRequest() && mVideoModel.getBbMediaItem() != null && mVideoModel
                    .getBbMediaItem().getBbMediaBasic() != null) {
                if (isAdded() && mView != null) {
                    mListView.getFooterRefreshView().hide();
                    // Passing the item as the second argument makes dealWithVideoInfoData take it
                    // as is and skip JSON parsing.
                    dealWithVideoInfoData(null, mVideoModel.getBbMediaItem());
                } else {
                    DebugLog.w(TAG, "should wait view Create");
                }
            } else {
                requestVideoInfo(mediaId, mVideoModel.getStatisticFromSource());
            }
        }
    }

    @Override
    protected String getMediaId() {
        // These getters fall back to null, false, "0" and "" while no model is set.
        return mVideoModel != null ? mVideoModel.getVideoId() : null;
    }

    @Override
    protected boolean isFav() {
        return mVideoModel != null ? mVideoModel.isFav : false;
    }

    @Override
    protected String favNum() {
        return mVideoModel != null ? mVideoModel.favNum : "0";
    }

    @Override
    protected String getRecType() {
        return mVideoModel != null ? mVideoModel.getRecType() : "";
    }

    @Override
    protected ShareBean buildShareBean() {
        // An ad share bean is built only for ad videos that carry an ad item, otherwise a video
        // share bean.
        return getBbAdBean() != null ? ShareBeanFactory.createAdShareBean(mVideoModel, 2) :
                ShareBeanFactory.createVideoShareBean(mVideoModel, 2);
    }

    @Override
    protected AdItem getBbAdBean() {
        return mVideoModel != null && mVideoModel.getVideoType() == VideoType.ADVideo ? mVideoModel
                .getAdItem() : null;
    }

    @Override
    protected boolean isChildApiRequestFailure() {
        // Failure means the last video-info result set status 258, no usable media item.
        return videoInfoDataRequestStatus == 258;
    }

    @Override
    protected void cancelRequestAll() {
        super.cancelRequestAll();
        // Adds the tagged video-info request to the parent's cancellations.
        NetGo.cancel(TAG_REQUEST_VIDEOINFO, 0);
    }

    /**
     * Unlike clean, this also hides the header content and the tip, leaving the panel blank.
     */
    private void cleanAndSilent() {
        clean();
        if (mHeaderView != null) {
            mHeaderView.hideContent();
        }
        if (mTips != null) {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    protected void clean() {
        super.clean();
        if (mHeaderView != null) {
            mHeaderView.reset();
        }
    }

    // 256: requesting, 257: success, 258: failure
    private int videoInfoDataRequestStatus = 256;

    private void requestVideoInfo(String videoId, int from) {
        DebugLog.d(TAG, "requestVideoInfo videoId = " + videoId);
        // The status returns to 256 before sending, so isChildApiRequestFailure stays false until
        // a result arrives.
        videoInfoDataRequestStatus = 256;
        HashMap<String, Object> params = new HashMap<>();
        // A null or empty id is still sent, as an empty string.
        if (TextUtils.isEmpty(videoId)) {
            videoId = "";
        }
        params.put("videoIds", videoId);
        params.put("source", from);
        PostRequest request = NetGo.post(ApiUrls.Video.VIDEO_INFO).addObjectParams(params).tag(TAG_REQUEST_VIDEOINFO).requestType(0);
        VideoInfoCallback callback = new VideoInfoCallback();
        // The callback can run after the fragment leaves. dealWithVideoInfoData drops the result
        // in that case.
        request.enqueue(callback);
    }

    @Override
    public void onHideComment() {
        FeedPlayerManager.getInstance().setCommentShowing(false);
    }

    private class VideoInfoCallback extends StringCallback {
        @Override
        public void onSuccess(NetResponse<String> response) {
            // A null response becomes null JSON, which dealWithVideoInfoData treats as a failure.
            dealWithVideoInfoData(response == null ? null : response.getBody());
        }

        @Override
        public void onFailure(NetException t) {
            KgPlayerDetailsFragment.this.dealWithVideoInfoData(null);
        }
    }

    private boolean isNeedRequest() {
        // A fresh request is forced for statistic sources 9 and 10, or when the model's vlog flag
        // and the loaded item's disagree. Example: model true, item false, XOR gives true. Needs a
        // non-null mVideoModel.
        return mVideoModel.getStatisticFromSource() == 9
                || mVideoModel.getStatisticFromSource() == 10
                || (mBbMediaItem != null && mBbMediaItem.getBbMediaExt() != null && mVideoModel
                .isHasVLog() ^ mBbMediaItem.getBbMediaExt().isHasVlog());
    }

    private void dealWithVideoInfoData(String jsonData) {
        dealWithVideoInfoData(jsonData, null);
    }


    private void dealWithVideoInfoData(String jsonData, BbMediaItem bbItem) {

        // Results reaching a detached fragment or a missing view are dropped, and the status isn't
        // updated.
        if (isAdded() && mView != null) {

            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "处理顺序", new StringBuilder().append("dealWithVideoInfoData ").append
                        (jsonData).toString());
            }
            // JSON wins over the passed item. The first parsed item is merged into the existing
            // mBbMediaItem through copy, or used directly when none exists. An empty or null list
            // sets null.
            if (!TextUtils.isEmpty(jsonData)) {
                List<BbMediaItem> list = CardDataParser.parseMediaItems(jsonData);
                this.mBbMediaItem = list == null || list.isEmpty() ? null : (mBbMediaItem != null ?
                        mBbMediaItem.copy(list.get(0))
                        : list.get(0));
            } else {
                this.mBbMediaItem = bbItem;
            }
            // 257 when an item remains, 258 otherwise, which isChildApiRequestFailure reads.
            videoInfoDataRequestStatus = (mBbMediaItem == null ? 258 : 257);

            // Success also needs the stat block. An item without it still leaves status 257 but
            // goes to the clearing branch.
            if (mBbMediaItem != null && mBbMediaItem.getBbMediaStat() != null) {//拉数据成功

                if (comment_input_area != null) {
                    comment_input_area.setCommentCount(mBbMediaItem.getBbMediaStat().getCommentNum());
                    comment_input_area.setFavorite(mBbMediaItem.getBbMediaRelation() != null && mBbMediaItem
                            .getBbMediaRelation().getFavorite(), mBbMediaItem.getBbMediaStat()
                            .getFavoriteNum());
                }

                if (mVideoModel != null && mBbMediaItem != null) {
                    // The loaded item takes its statistic source, impression id and channel from
                    // the model, so later reports from the item match the model.
                    mBbMediaItem.setStatisticFromSource(mVideoModel.getStatisticFromSource());
                    mBbMediaItem.setImpressionId(mVideoModel.getImpressionId());
                    mBbMediaItem.setCateId(mVideoModel.getChannelId());
                }

                // isNeedRequest is checked again, now against the newly loaded item. The model is
                // rewritten from the server copy only in that case.
                if (mVideoModel != null && isNeedRequest()) {
                    mVideoModel.setVideoImg(mBbMediaItem.getLogo());
                    mVideoModel.setVideoImgNotWebp(mBbMediaItem.getLogoJpg());
                    mVideoModel.setVideoName(mBbMediaItem.getBbMediaBasic().getTitle());
                    mVideoModel.setDescribe(mBbMediaItem.getBbMediaBasic().getSummary());
                    mVideoModel.setDuration(mBbMediaItem.getBbMediaBasic().getDuration());
                    mVideoModel.setCateId(mBbMediaItem.getBbMediaBasic().getCateId());
                    mVideoModel.setChannelId(mBbMediaItem.getChannelId());
                    if (mBbMediaItem.getBbMediaUser() != null) {
                        mVideoModel.setUserId(mBbMediaItem.getBbMediaUser().getUserId());
                    }
                    mVideoModel.setMediaType(mBbMediaItem.getMediaType());
                    if (mBbMediaItem.getBbMediaUser() != null) {
                        mVideoModel.setUserName(mBbMediaItem.getBbMediaUser().getNickName());
                        mVideoModel.setUserPortrait(mBbMediaItem.getBbMediaUser().getUserIcon());
                    }

                    if (mBbMediaItem.getBbMediaRelation() != null) {
                        mVideoModel.setHasFollowed(mBbMediaItem.getBbMediaRelation().getFollow());
                    }

                    if (mBbMediaItem.getBbMediaExt() != null) {
                        mVideoModel.setHasVLog(mBbMediaItem.getBbMediaExt().isHasVlog());
                        mVideoModel.setHasFeaturedComments(mBbMediaItem.getBbMediaExt().hasGodCmt() == 1);
                        mVideoModel.forbidComment(mBbMediaItem.getBbMediaExt().isForbidComment());
                    }

                    BbVideoPlayUrl playUrl = mBbMediaItem.getBbVideoPlayUrl();
                    if (playUrl != null) {
                        mVideoModel.setVideoWidth(playUrl.getWidth());
                        mVideoModel.setVideoHeight(playUrl.getHeight());
                        mVideoModel.setVideoSize(playUrl.getFileSize());

                        // The play URL is taken only when it has no expiry (0) or expires after
                        // now. An expired URL keeps the model's old paths, though width, height
                        // and size are still updated.
                        if (playUrl.getValidTime() == 0 || playUrl.getValidTime() > TimeUtils
                                .now()) {// has no valid time or valid time is gt now.
                            mVideoModel.setVideoPath(playUrl.getUrl());
                            mVideoModel.setVideoPathBackup(playUrl.getUrl2());
                            mVideoModel.setUrlValidTime(playUrl.getValidTime());
                        }
                    }

                    if (mPlayerDetailsCooperation != null) {
                        // Runs only after the model fields above change, so the cooperation reads
                        // the new path.
                        mPlayerDetailsCooperation.onVideoUrlUpdated();
                    }
                }

                if (mPlayerDetailsCooperation != null) {
                    // Every successful load is reported, whether or not the model was rewritten.
                    mPlayerDetailsCooperation.onVideoInfoLoaded(mBbMediaItem);
                }
            } else {
                if (comment_input_area != null) {
                    comment_input_area.clear();
                }
            }

            if (mVideoModel != null && mHeaderView != null) {
                // Bound on failure too, with a null item, so the header reflects the failed load.
                mHeaderView.bindData(mBbMediaItem, mVideoModel);
            }
            // The retry tip appears only on a network result (no direct item) and when both the
            // recommend and the comment requests failed. Any other case hides the tip.
            if (bbItem == null && isRecommendRequestFail() && isCommendRequestFail()) {
                mTips.showTip(Tips.TipType.NO_Net_Retry);
            } else {
                mTips.showTip(Tips.TipType.HideTip);
            }

            if (FavoriteHelper.statisticEnabled) {
                StatisticManager.flush();
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "处理顺序", "ignore dealWithVideoInfoData because view not " +
                        "prepare");
            }
        }
    }

    @Override
    protected boolean overrideExecutePlay(CardDataItemForMain cardDataItem) {
        BbMediaItem bbMediaItem = cardDataItem.getBbMediaItem();
        // Nothing happens without a media item or when FavoriteHelper reports unavailable. True is
        // still returned below, so the parent's play handling is skipped either way.
        if (bbMediaItem != null && FavoriteHelper.isAvailable()) {

            VideoModel model = PlayerLauncher.toVideoModel(bbMediaItem);
            if (model != null) {
                clean();
                // The new model inherits the current model's rec type and gets the card's own
                // reason rec type and list position. With no current model these stay unset.
                if (mVideoModel != null) {
                    model.setRecType(mVideoModel.getRecType());
                    model.setRealRecType(bbMediaItem.getReason() == null ? "" : bbMediaItem
                            .getReason().getRecType());
                    model.setDetailsRecommendVideoIndex(cardDataItem.getPosition());
                }
                // Same order as resetAndGetNewContent: download handler, then model, then request.
                // The cooperation is told to play only after the details request starts.
                playNewVideoRegisterDownloadHandler(model);
                setDetailData(model);
                requestData(1);
                UiPlayerTipLayer.playedFromRecommend = true;
                if (mPlayerDetailsCooperation != null) {
                    mPlayerDetailsCooperation.playRecommendVideo(bbMediaItem, model);
                }
                statisticPlayDetailsShow();
            }
        }
        return true;
    }

    @Override
    protected void onGetRecommendData(@NonNull List<CardDataItemForMain> initRecomendCardData) {
        // Only detail-type cards are forwarded to the cooperation, each stamped with the current
        // model's rec type when one exists.
        if (mPlayerDetailsCooperation != null) {
            // get recType
            VideoModel videoModel = getCurrentPlayVideoModel();
            List<BbMediaItem> bbList = new ArrayList<>();
            for (CardDataItemForMain item : initRecomendCardData) {
                if (CardType.isDetailCardType(item.getCardType())) {
                    if (videoModel != null) {
                        item.setRecType(videoModel.getRecType());
                    }
                    bbList.add(item.getBbMediaItem());
                }
            }
            mPlayerDetailsCooperation.setRecommendList(bbList);
        }
    }

    @Override
    protected void onShowDetailCommentFragment() {
        if (mPlayerDetailsCooperation != null) {
            mPlayerDetailsCooperation.setAllowAutoPlay(false);
        }
    }

    @Override
    protected void overrideShowPlayerAdWebViewDetails(CardDataItemForMain cardDataItem) {
        // In the background the request is ignored and the existing fragment is kept.
        if (isInBackground) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "in background,so we ignore show comment details command");
            }
        } else if (cardDataItem != null && cardDataItem.getAdItem() != null && !TextUtils.isEmpty
                (cardDataItem.getAdItem().getLanding_url())) {
            if (mPlayerDetailsCooperation != null) {
                mPlayerDetailsCooperation.setAllowAutoPlay(false);
            }
            // The current fragment is passed in, and the returned one replaces the field.
            adWebViewFragment = PlayerAdWebViewFragment.overrideRequestShowAdWebViewFragment(R.id
                            .player_detail_comment_container, this, adWebViewFragment, cardDataItem
                    .getAdItem());
        }
    }

    @Override
    protected void showInputCommentDialog(CardDataItemForMain item) {
        // When FavoriteHelper reports unavailable, no dialog opens and autoplay stays as it was.
        if (FavoriteHelper.isAvailable()) {
            super.showInputCommentDialog(item);
            if (mPlayerDetailsCooperation != null) {
                mPlayerDetailsCooperation.setAllowAutoPlay(false);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Reported only for a logged-in user and a model with a non-empty id.
        if (mVideoModel != null && UserSession.getInstance().isLogin() && !TextUtils.isEmpty(mVideoModel.getVideoId())) {
            StatisticsReporter.getInstance().reportVideoAction(mVideoModel.getVideoId(), mVideoModel.getMediaType(),
                    mVideoModel.getCardUiType(), null, "2",
                    mVideoModel.getStatisticFromSource() + "");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Idle recomputes whether autoplay is allowed. A touch scroll turns it off. Fling leaves
        // it unchanged.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mPlayerDetailsCooperation != null) {
                boolean canAutoPlay = isAllowAutoPlay();
                mPlayerDetailsCooperation.setAllowAutoPlay(canAutoPlay);
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (mPlayerDetailsCooperation != null) {
                mPlayerDetailsCooperation.setAllowAutoPlay(false);
            }
        }
    }

    protected void onShowShareDialog() {
        // Opening the share dialog switches autoplay off. Nothing here switches it back on.
        if (mPlayerDetailsCooperation != null) {
            mPlayerDetailsCooperation.setAllowAutoPlay(false);
        }
    }

    @Override
    public void onShareViewHide() {
    }
}
