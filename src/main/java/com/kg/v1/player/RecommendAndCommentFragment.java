/*
 * Extends the comment list so a video's recommended videos sit above its comments in one adapter.
 * requestData loads both. The recommendation request turns media items into cards and records the
 * result state. On success it puts the cards ahead of the comment cards already in the adapter.
 * The first comment page is put behind the kept recommendation cards, so either reply can arrive
 * first. recommendCards marks where the recommendations end, which is used to scroll to the
 * comments and to decide auto play. The class also opens and hides the comment details page,
 * tracks downloads of the video and passes share actions to hooks for subclasses.
 */
package com.kg.v1.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEventListener;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.comment.BaseCommentDetailsFragment;
import com.kg.v1.comment.BbCommentFragment;
import com.kg.v1.comment.model.CommentListResult;
import com.kg.v1.eventbus.ApkInstallEvent;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.share.ShareBean;
import com.mirovex.ads.model.AdItem;
import com.mirovex.commponent.download.DownloadListener;
import com.mirovex.commponent.download.DownloadManager;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.media.BbMediaItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.card.builder.CardDataParser;
import event.DownloadEvent;
import event.FavoriteChangedEvent;
import share.ShareManager;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.bbfeedplayer.R;

/**
 * The details pane's list: a video's recommended videos above its comments, and the comment
 * details page over it. Subclasses bind the video and decide what a tapped recommendation does.
 */
public abstract class RecommendAndCommentFragment extends BbCommentFragment {

    /** Set by the player screen: scroll to the comments once they are loaded. */
    public static boolean needScrollToCommentArea;

    /**
     * The recommendation request is sent with this tag so cancelRequestAll can cancel it by name.
     */
    private static final String TAG_REQUEST_RECOMMEND = "tag_request_recommend";
    /**
     * The key of the one download listener this pane registers. Any listener under it is
     * unregistered before a new one is registered.
     */
    private static final String TAG_DOWNLOAD_HANDLER = "player_details_download";

    protected BaseCommentDetailsFragment commentDetailsFragment;
    /**
     * The list's last scroll state, updated in onScrollStateChanged for subclasses to read.
     */
    protected int laseScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * The recommendation cards now at the head of the adapter's list. Its size is the offset of
     * the first comment.
     */
    private final List<CardDataItemForMain> recommendCards = new ArrayList<>();
    // 256: requesting, 257: success, 258: failure
    private int recommendRequestStatus = 256;

    @Override
    protected CardEventListener getCardEventListener() {
        // A tap on a media card goes to the subclass first. The default click handling runs only
        // when overrideExecutePlay returns false.
        return new CommentCardEventListener(getActivity()) {
            @Override
            protected void onMediaItemClick(CardDataItemForMain cardDataItem, CardViewHolder vh) {
                if (!overrideExecutePlay(cardDataItem)) {
                    super.onMediaItemClick(cardDataItem, vh);
                }
            }
        };
    }

    /** Loads the comments and the recommendations of the video (type 0 first show, 1 a new video). */
    protected void requestData(int type) {
        // Both requests go out together, and their replies merge in either order through
        // dealWithRecommendResult and addCommentResult.
        requestData();
        requestRecommend();
    }

    private void requestRecommend() {
        // Set to requesting so isRecommendRequestFail stays false until this reply arrives.
        recommendRequestStatus = 256;
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", getMediaId());
        NetGo.post(ApiUrls.Video.VIDEO_RECOMMEND).addObjectParams(params).tag(TAG_REQUEST_RECOMMEND).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                List<BbMediaItem> items = response == null ? null : CardDataParser.parseMediaItems(response.getBody());
                List<CardDataItemForMain> cards = null;
                // When no item list comes back, cards stays null and the result counts as a
                // failure. An empty item list is a success with no cards.
                if (items != null) {
                    cards = new ArrayList<>();
                    for (BbMediaItem item : items) {
                        CardDataItemForMain card = new CardDataItemForMain(CardDataParser.getCardType(0, item));
                        card.setMediaItem(item);
                        // Each card's position is its index among the recommendations, starting at
                        // 0.
                        card.setPosition(cards.size());
                        cards.add(card);
                    }
                }
                onRecommendResult(cards);
            }

            @Override
            public void onFailure(NetException e) {
                onRecommendResult(null);
            }
        });
    }

    private void onRecommendResult(List<CardDataItemForMain> cards) {
        // The reply can arrive after the fragment is removed, and then nothing is touched.
        if (!isAdded()) {
            return;
        }
        // A failure leaves the cards of an earlier success in recommendCards, so
        // isRecommendRequestFail stays false while any are kept.
        recommendRequestStatus = cards == null ? 258 : 257;
        if (cards != null) {
            onGetRecommendData(cards);
        }
        dealWithRecommendResult(cards != null, cards);
    }

    /** Shows the recommendations above the comments of the list. */
    protected void dealWithRecommendResult(boolean isSuccess, List<CardDataItemForMain> data) {
        // With no adapter yet, recommendCards is not updated either, so the first comment page is
        // shown without these cards.
        if (isSuccess && mCardAdapter != null) {
            List<CardDataItemForMain> cards = new ArrayList<>(data);
            // Cards already shown that are not the old recommendations are kept after the new
            // ones. Example: with the adapter at [r1, r2, c1], old recommendations [r1, r2] and
            // new data [r3], the list becomes [r3, c1].
            for (CardDataItemForMain card : mCardAdapter.getCardDataList()) {
                if (!recommendCards.contains(card)) {
                    cards.add(card);
                }
            }
            // Updated only after the merge, because the merge needs the old recommendations to
            // tell which cards to drop.
            recommendCards.clear();
            recommendCards.addAll(data);
            mCardAdapter.setData(cards);
        }
    }

    /** The first page of comments goes under the recommendations. */
    @Override
    protected void addCommentResult(List<CardDataItemForMain> commentList, boolean isFirstPage) {
        // This applies only when the comment adapter is the shared card adapter. Otherwise, and
        // for later pages, the base class handles the result.
        if (isFirstPage && getCommentAdapter() == mCardAdapter) {
            List<CardDataItemForMain> cards = new ArrayList<>(recommendCards);
            cards.addAll(commentList);
            getCommentAdapter().setData(cards);
        } else {
            super.addCommentResult(commentList, isFirstPage);
        }
    }

    @Override
    protected void dealWithCommentResult(boolean success, int pageToLoad, CommentListResult commentListResult) {
        super.dealWithCommentResult(success, pageToLoad, commentListResult);
        // Checked only after the first page, so the scroll target and any pending comment are
        // looked at once per load.
        if (success && pageToLoad == 1 && isAdded()) {
            checkCommentPosition();
        }
    }

    /** Shows the comment asked for, or scrolls to the comments when the player screen asked so. */
    public void checkCommentPosition() {
        if (!TextUtils.isEmpty(mCommentDetailIdShowLater)) {
            showCommentDetailPage();
        } else if (needScrollToCommentArea && mListView != null) {
            // Cleared before scrolling so the request is served only once.
            needScrollToCommentArea = false;
            // The first comment comes after the list headers and the recommendations, so 1 header
            // and 5 recommendations select position 6.
            mListView.setSelection(mListView.getHeaderViewsCount() + recommendCards.size());
        }
    }

    @Override
    protected void detailsShowCommentDetails(@Nullable CardDataItemForMain card, @Nullable CommentBeanMsg msgObj, boolean showKeyBoard) {
        super.detailsShowCommentDetails(card, msgObj, showKeyBoard);
        if (card != null && card.getCommentBean() != null) {
            // Kept as pending so showCommentDetailPage opens it; that method clears it once the
            // page is open.
            mCommentDetailIdShowLater = card.getCommentBean().getCmtId();
            showCommentDetailPage();
        }
    }

    /** Opens the details page of the comment kept in mCommentDetailIdShowLater. */
    protected void showCommentDetailPage() {
        // Without the media item the id stays pending for a later call, such as
        // checkCommentPosition after the first comment page.
        if (!TextUtils.isEmpty(mCommentDetailIdShowLater) && mBbMediaItem != null) {
            // The current details fragment is passed in and the returned one replaces it, so
            // onBackPressed and isAllowAutoPlay check the page now shown.
            commentDetailsFragment = BaseCommentDetailsFragment.showCommentDetailsFragment(R.id.player_detail_comment_container,
                    mCommentDetailIdShowLater, getChildFragmentManager(), commentDetailsFragment, mBbMediaItem, this, null, false);
            mCommentDetailIdShowLater = null;
            onShowDetailCommentFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (commentDetailsFragment != null && commentDetailsFragment.isAdded() && !commentDetailsFragment.isHidden()) {
            // commitAllowingStateLoss lets back close the page even after state is saved. The
            // fragment is hidden, not removed, so it can be shown again.
            getChildFragmentManager().beginTransaction().hide(commentDetailsFragment).commitAllowingStateLoss();
            onHideComment();
            return true;
        }
        return super.onBackPressed();
    }

    /** Hears the download component for the video's file and tells the pane of its state. */
    protected void playNewVideoRegisterDownloadHandler(final VideoModel videoModel) {
        // The earlier video's listener is dropped first, so only one video's downloads are heard.
        // A null model leaves no listener registered.
        unregisterDownloadHandler();
        if (videoModel == null) {
            return;
        }
        DownloadManager.getInstance().registerListener(TAG_DOWNLOAD_HANDLER, new DownloadListener() {
            @Override
            public void onDownloadChanged(DownloadTask task, int status) {
                // Only tasks whose adId equals this video's id are posted to the event bus.
                if (TextUtils.equals(task.adId, videoModel.getVideoId())) {
                    EventBus.getDefault().post(new DownloadEvent(0, task.adId, task));
                }
            }

            @Override
            public void onDownloadEvent(int event) {
            }
        });
    }

    protected void unregisterDownloadHandler() {
        DownloadManager.getInstance().unregisterListener(TAG_DOWNLOAD_HANDLER);
    }

    /** Drops the recommendations and comments shown, before another video's are loaded. */
    protected void clean() {
        // Cancels a pending recommendation reply first, so an old video's cards cannot arrive
        // after the list is cleared.
        cancelRequestAll();
        recommendCards.clear();
        cleanCommentData(mBbMediaItem);
    }

    protected void cancelRequestAll() {
        NetGo.cancel(TAG_REQUEST_RECOMMEND, 0);
    }

    /** Back to the top of the list, smoothly or at once. */
    protected void resetListView(boolean smooth) {
        if (mListView != null) {
            if (smooth) {
                mListView.smoothScrollToPosition(0);
            } else {
                mListView.setSelection(0);
            }
        }
    }

    /** The next video plays on by itself only while the user reads no comment. */
    protected boolean isAllowAutoPlay() {
        boolean detailsShowing = commentDetailsFragment != null && commentDetailsFragment.isAdded() && !commentDetailsFragment.isHidden();
        // Auto play stops while the details page shows, or once the list scrolls past the
        // recommendations into the comments. With 1 header and 4 recommendations, it is allowed
        // while the first visible position is at most 5.
        return !detailsShowing && (mListView == null
                || mListView.getFirstVisiblePosition() <= mListView.getHeaderViewsCount() + recommendCards.size());
    }

    public void onShowOrHidePlayerDetails(boolean isPlayerDetailShow) {
        if (isPlayerDetailShow) {
            startCalculateCommentClientShow();
        } else {
            stopCaculateCommentClientShow();
        }
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteChangedEvent event) {
        // Refreshes the input bar's favorite state and count from isFav and favNum whenever a
        // favorite changes.
        if (comment_input_area != null) {
            comment_input_area.setFavorite(isFav(), favNum());
        }
    }

    @Subscribe
    public void onApkInstallEvent(ApkInstallEvent apkInstallEvent) {
    }

    /** Shares the video to the app of shareCode (8 moments, 9 friends, 10 weibo) on the share board. */
    protected void shareVideo(int shareCode) {
        ShareBean shareBean = buildShareBean();
        if (shareBean != null) {
            // A new dialog is made for each share and kept as shareDialog, with this fragment as
            // its listener. onShareExecute then gets the chosen share code directly.
            shareDialog = ShareManager.getInstance().createShareDialog(getActivity(), 0, shareBean);
            shareDialog.setListener(this);
            onShowShareDialog();
            onShareExecute(shareBean, shareCode, 0);
        }
    }

    @Override
    protected void showShareDialog() {
        super.showShareDialog();
        // Lets subclasses react to the base class's share dialog the same way they react to
        // shareVideo.
        onShowShareDialog();
    }

    protected void onShowShareDialog() {
    }

    protected void onShareExecute(@NonNull ShareBean shareBean, int shareCode, int kgSwipeActionState) {
    }

    /** Loads again what failed; the subclass loads the video's info. */
    protected void requestRetryGetVideoInfo() {
        if (mTips != null) {
            mTips.showTip(com.commonview.view.Tips.TipType.LoadingTip);
        }
        // Each part is requested again only if it failed. The recommendations count as failed only
        // when none are kept, and the comments when isCommendRequestFail says so.
        if (isRecommendRequestFail()) {
            requestRecommend();
        }
        if (isCommendRequestFail()) {
            requestData();
        }
    }

    @Override
    public void onRequestRetry() {
        requestRetryGetVideoInfo();
    }

    protected AdItem getBbAdBean() {
        return null;
    }

    protected boolean isChildApiRequestFailure() {
        return false;
    }

    protected boolean isRecommendRequestFail() {
        // A failed reply counts as a failure only when no earlier cards are kept, so a retry does
        // not reload recommendations that are still shown.
        return recommendRequestStatus == 258 && recommendCards.isEmpty();
    }

    /** A recommendation was tapped: true when the subclass played it. */
    protected boolean overrideExecutePlay(CardDataItemForMain cardDataItem) {
        return false;
    }

    protected void onGetRecommendData(@NonNull List<CardDataItemForMain> initRecomendCardData) {
    }

    protected void onShowDetailCommentFragment() {
    }

    protected void overrideShowPlayerAdWebViewDetails(CardDataItemForMain cardDataItem) {
    }

    /** The comment details page was closed. */
    public void onHideComment() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Recorded after the base class has handled the change.
        laseScrollState = scrollState;
    }
}
