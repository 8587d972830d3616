/*
 * Shows a list of comment cards for the current media item (read through getCurrentBbMediaItem)
 * and handles loading, sending, deleting, liking and sharing comments. Pages are requested through
 * a CommentPresenter, which calls back onLoadCommentData*, onSendComment* and onDeleteComment*;
 * those route into the dealWith*Result methods, which edit the CardAdapter's cards and the list
 * footer. The fragment registers on the default EventBus in onCreate and unregisters in onDestroy,
 * and it also receives the comment events it posts, recording sent ids in mCommentSendCacheList so
 * later pages drop duplicates. Text typed before login is cached and sent again when a successful
 * LoginEvent arrives while the fragment is in the foreground.
 */
package com.kg.v1.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import event.FavoriteChangedEvent;
import event.LoginEvent;

import com.mirovex.base.BaseFragment;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.comment.AbsCommentBean;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.commonview.card.CardEventImpl;
import com.commonview.prompt.ConfirmDialog;
import com.commonview.prompt.PromptManager;
import com.commonview.view.Tips;
import com.daldevik.module.primaryplayer.PrimaryPlayerListener;
import com.daldevik.view.RefreshListView;
import com.kg.v1.card.BlockType;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEventListener;
import com.kg.v1.card.CardType;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.comment.model.CommentInputContent;
import com.kg.v1.comment.model.CommentListResult;
import com.kg.v1.comment.present.CommentPresenter;
import com.kg.v1.comment.view.CommentCombinationView;
import com.kg.v1.comment.view.CommentDataListener;
import com.kg.v1.comment.view.CommentInputListener;
import com.kg.v1.eventbus.CommentEvent;
import com.kg.v1.eventbus.CommentSupportEvent;
import com.kg.v1.logic.ClientShowHelper;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.player.PlayerCardUtils;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareBeanFactory;
import com.kg.v1.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.qcode.qskinloader.SkinManager;

import statistics.StatisticsReporter;
import appcontext.AppContext;
import account.UserSession;
import share.ShareManager;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.okhttp.ServerErrorException;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 评论基本逻辑fragm,可用于评论列表
 */
public abstract class BaseCommentFragment extends BaseFragment
        implements View.OnClickListener, AbsListView.OnScrollListener, Tips.TipCallback,
        PrimaryPlayerListener, RefreshListView.PullUpListener, CommentDataListener, CommentInputListener, ShareDialog.ShareDialogListener {
    //layout view
    protected View mView;
    /**
     * List that holds the comment cards; its footer view also shows the load-more, retry and
     * no-more states that dealWithCommentResult chooses.
     */
    protected RefreshListView mListView;
    /**
     * Loading/retry prompt; onRequestRetry comes back here through the TipCallback set in
     * onCreateView.
     */
    protected Tips mTips;
    /**
     * Last dialog built by showShareDialog, with this fragment set as its listener when creation
     * succeeds.
     */
    protected ShareDialog shareDialog;
    //layout adapter,event,data
    protected CardAdapter mCardAdapter;
    /**
     * Built once in onCreateView from getCardEventListener and handed to the adapter, so card
     * clicks reach the inner CommentCardEventListener by default.
     */
    protected CardEventImpl<CardDataItemForMain, CardViewHolder> mCardEventImpl;
    //已发送评论的id
    protected List<String> mCommentSendCacheList;

    //评论数据
    protected CommentBean commentHeader;
    //评论数据请求状态
    protected int commentDataRequestStatus = 256;

    //控制器
    protected CommentPresenter mCommentPresenter;

    //评论客户端展示上报
    protected ClientShowHelper mClientShowHelper;
    //是否在后台，用于登录回调后重新发送评论
    protected boolean isInBackground = false;
    /**
     * Set true by scrollToComment when the list was moved onto a comment; nothing in this class
     * reads it.
     */
    protected boolean isCommentAreaScroll = false;

    protected String mCommentDetailIdShowLater;

    /**
     * The input bar may be absent from a subclass layout, so every use checks it for null first.
     */
    protected CommentCombinationView comment_input_area;

    /**
     * Set when sending needed a login, and cleared by onUserLoginEvent or by opening comment
     * details, so a late login does not send the draft.
     */
    protected boolean isNeedSendCommentAfterLogin = false;
    /**
     * Latest draft text: kept up to date by onCommentChanged and onRequestLoginForComment, cleared
     * once sendComment starts a request and again in onDestroy.
     */
    private CommentInputContent mCacheCommentForUserLoginBack;

    /**
     * 评论的来源
     */
    protected abstract int getCommentSource();

    /**
     * Layout inflated once in onCreateView; it has to contain the refresh list and tips views
     * looked up by id.
     */
    protected abstract int getLayoutRes();

    /**
     * The same URL and params go to every request, for the first page and for load-more alike; the
     * page number only comes back in the presenter callbacks.
     */
    protected abstract String getRequestCommentUrl();

    protected abstract Map<String, Object> getRequestParams();

    /**
     * 创建带有header的view，用把他加为(mListView)RefreshListView的headerView
     *
     * @return header 的view
     */
    protected View createHeaderView() {
        // Returning null means no header view is added to the list.
        return null;
    }

    /**
     * With the default null, showShareDialog only logs in debug builds and opens nothing.
     */
    protected ShareBean buildShareBean() {
        return null;
    }

    /**
     * Passed to the presenter with each send as the item being answered; null by default.
     */
    protected ReplyBean getReplyBean() {
        return null;
    }

    /**
     * 页面来源
     */
    protected abstract int getFromSource();

    /**
     * Default listener routes each card action back into this fragment's own methods; subclasses
     * can swap it.
     */
    protected CardEventListener getCardEventListener() {
        return new CommentCardEventListener(getActivity());
    }

    /**
     * No messages are handled at this level.
     */
    @Override
    protected void handleMessageImpl(Message msg) {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exposure reporting for visible comment cards, started and stopped with visibility and
        // orientation.
        mClientShowHelper = new ClientShowHelper("5");
        //presenter
        mCommentPresenter = new CommentPresenter(getActivity(), this);
        // Registration is needed for the @Subscribe methods below to receive events; it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so views, adapter and listeners are
        // built only the first time and later calls return the same view.
        if (mView == null) {
            // Inflated without a parent; the returned view is attached by the fragment system.
            mView = View.inflate(getContext(), getLayoutRes(), null);
            //apply skin style
            SkinManager.getInstance().applySkin(mView, true);
            // This id must exist in getLayoutRes(); a missing view would fail when the scroll
            // listener is set on the next line.
            mListView = (RefreshListView) mView.findViewById(R.id.player_details_refresh_list_view);
            mListView.setOnScrollListener(this);
            View headerView = createHeaderView();
            if (headerView != null) {
                // The header row is added as a selectable list item ahead of every card.
                mListView.addHeaderView(headerView, null, true);
            }

            comment_input_area = (CommentCombinationView) mView.findViewById(R.id.comment_input_area);
            if (comment_input_area != null) {
                comment_input_area.setUploading(getMediaId() != null && getMediaId().startsWith("file://"));
                comment_input_area.setSource(getCommentSource());
                comment_input_area.setListener(this);
                //同步喜欢与评论数
                comment_input_area.setFavorite(isFav(), favNum());
                // Seeds the bar's counts from the media item's stats, with "0" when stats are
                // missing.
                comment_input_area.setCommentCount(commentNum());
            }

            //tips
            mTips = (Tips) mView.findViewById(R.id.play_details_tips);
            // Tips must also exist in the layout, since its style and callback are set without a
            // null check.
            mTips.setStyle(true);
            mTips.setTipCallback(this);
            //adapter and layout event
            mCardEventImpl = getCardEventListener();
            mCardAdapter = new CardAdapter(getActivity(), mCardEventImpl);
            mListView.setAdapter(mCardAdapter);
            // Pull-up reaches requestExecuteLoadingMore, which simply calls requestData again.
            mListView.setPullUpListener(this);
            //评论区的active关闭
            mListView.setActive(false);
        }
        //不能与mView判断一起使用。
        if (canRequestData()) {
            // This runs on every onCreateView, including when mView was reused, so coming back to
            // the view reloads comments and shows the loading tip each time.
            getCommentTips().showTip(Tips.TipType.LoadingTip);
            requestData();
        }

        //状态恢复后，恢复输入框
        if (savedInstanceState != null && comment_input_area != null) {
            // Posted so focus is requested after the view is laid out; it restores the input box
            // only when state was saved.
            comment_input_area.post(new Runnable() {
                @Override
                public void run() {
                    if (comment_input_area != null) {
                        comment_input_area.focusInput();
                    }
                }
            });
        }
        return mView;
    }

    /**
     * Subclasses return false to skip the automatic load in onCreateView.
     */
    protected boolean canRequestData() {
        return true;
    }

    /**
     * Overridable so a subclass can show loading and retry prompts in another Tips view.
     */
    protected Tips getCommentTips() {
        return mTips;
    }

    protected void requestData() {
        // Resets status to 256 before each request; only a first-page result later moves it to 257
        // or 258, which isCommendRequestFail reads.
        commentDataRequestStatus = 256;
        if (mCommentPresenter != null) {
            // With no presenter nothing is requested, yet the status is still reset.
            mCommentPresenter.loadComments(getRequestCommentUrl(), getRequestParams());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared so that a LoginEvent can trigger a resend again once the fragment is visible.
        isInBackground = false;
        startCalculateCommentClientShow();
    }


    @Override
    public void onStop() {
        super.onStop();
        // While stopped, onUserLoginEvent skips resending the cached draft.
        isInBackground = true;
        stopCaculateCommentClientShow();
    }

    /** The image the input bar's picker chose goes to the input bar. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the input bar's image-pick request is forwarded; other results go to the base class
        // only.
        if (requestCode == CommentCombinationView.REQUEST_PICK_IMAGE && comment_input_area != null) {
            comment_input_area.onImagePicked(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached draft and the sent-id list so nothing is resent or filtered after
        // destruction.
        mCacheCommentForUserLoginBack = null;
        mCommentSendCacheList = null;
        // Must mirror the register in onCreate, or the bus would keep this fragment alive and keep
        // delivering events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Exposure counting stops in landscape and restarts in any other orientation, but only
        // once the helper exists.
        if (mClientShowHelper != null) {
            // Exposure counting stops in landscape and restarts in any other orientation.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                stopCaculateCommentClientShow();
            } else {
                startCalculateCommentClientShow();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The footer views are tagged with a string: "retry" reloads the comments and "input"
        // opens the input bar; any other tag is ignored.
        Object tag = v.getTag(R.id.refresh_list_view_footer_view_tag);
        if (tag instanceof String) {
            if (TextUtils.equals("retry", String.valueOf(tag))) {
                requestData();
            } else if (TextUtils.equals("input", String.valueOf(tag))) {
                showInputCommentDialog(null);
            }
        }
    }

    public void startCalculateCommentClientShow() {
        // Reporting starts only when the fragment is not hidden, is in the foreground, has cards,
        // has a media item with a non-empty id and has a list; the visible comment cards are
        // collected first and passed to the helper.
        if (mClientShowHelper != null && !mIsHidden && isForeground) {
            if (getCommentAdapter() != null
                    && getCommentAdapter().getCount() > 0
                    && getCurrentBbMediaItem() != null
                    && !TextUtils.isEmpty(getCurrentBbMediaItem().getMediaId())
                    && getCommentList() != null) {
                List<CardItemView> visibleCardItemViews = PlayerCardUtils.getVisibleCommentCards(getCurrentBbMediaItem().getMediaId(), getCommentList());
                mClientShowHelper.startShow(getCurrentBbMediaItem(), visibleCardItemViews, getCommentSource());
            }
        }
    }

    public void stopCaculateCommentClientShow() {
        // Stops only when the adapter has cards; the media item passed may be null.
        if (mClientShowHelper != null
                && getCommentAdapter() != null
                && getCommentAdapter().getCount() > 0) {
            mClientShowHelper.stopShow(getCurrentBbMediaItem(), getCommentSource());
        }
    }

    //展示评论详情
    protected void detailsShowCommentDetails(@Nullable CardDataItemForMain clickCardDataItemMain, @Nullable CommentBeanMsg msgObj, boolean showKeyBoard) {
        // The base class only cancels the resend-after-login; subclasses add the details screen on
        // top of this.
        isNeedSendCommentAfterLogin = false; //进入详情页后不再在登录后补发评论
    }

    //评论点赞或取消点赞，并上报
    private void overrideRequestSupportComment(CardDataItemForMain clickCardDataItemMain, String videoId, int mediaType, int cardUiType, String statFrom) {
        // Defaults stay in place when the card is neither a comment nor a child comment, which
        // then leaves cmtId null and stops below.
        String cmtId = null;
        boolean isFeatured = false;
        int replyAnnexType = 0;
        // Either 1 for support or -1 for cancel once a comment card is matched.
        int replySupport = 0; //1为赞，-1为取消赞，0为没活动
        int replyFeaturedType = -1;
        if (clickCardDataItemMain.getCardType() == CardType.Comment ||
                clickCardDataItemMain.getCardType() == CardType.CommentHot) {
            CommentBean commentBean = clickCardDataItemMain.getCommentBean();
            cmtId = commentBean.getCmtId();
            // The value sent is taken from the bean's support flag as it is at click time: true
            // gives 1, false gives -1.
            replySupport = commentBean.isSupport() ? 1 : -1;
            isFeatured = commentBean.isFeatured();
            replyAnnexType = commentBean.getCommentAnnexType();
        } else if (clickCardDataItemMain.getCardType() == CardType.ChildComment) {
            ReplyBean replyBean = clickCardDataItemMain.getReplyBean();
            cmtId = replyBean.getCmtId();
            replySupport = replyBean.isSupport() ? 1 : -1;
            isFeatured = replyBean.isFeatured();
            replyAnnexType = replyBean.getCommentAnnexType();
            if (replyBean.getReplyComment() != null) {
                // 2 when the answered comment is featured, 1 when it is not; it stays -1 for
                // top-level comments and for replies without an answered comment.
                replyFeaturedType = replyBean.getReplyComment().isFeatured() ? 2 : 1;
            }
        }
        // Without an id nothing is posted, requested or reported.
        if (TextUtils.isEmpty(cmtId)) {
            DebugLog.w(TAG, "send comment support but cmt id is empty !!!");
            return;
        }
        //发通知更新列表状态
        EventBus.getDefault().post(new CommentSupportEvent(cmtId, replySupport == 1, getCommentSource()));
        // The event just posted carries this fragment's source, and onCommentSupportEvent ignores
        // events from the same source, so this instance does not apply the change to its own list
        // a second time.
        mCommentPresenter.supportComment(cmtId, String.valueOf(replySupport), videoId);
        // The last argument reports "1" for support and "2" for cancel; an empty video id is sent
        // as "".
        StatisticsReporter.getInstance().reportCommentSupport(isFeatured, TextUtils.isEmpty(videoId) ? "" : videoId, mediaType, cardUiType, cmtId, statFrom, String.valueOf(getCommentSource()), replyAnnexType, replyFeaturedType, replySupport == 1 ? "1" : "2");
    }

    /**
     * No commands are handled at this level.
     */
    @Override
    public void cmd(int cmdCode, Object... args) {

    }

    /**
     * Returns "" rather than null when no media item is set, which addCommentCard and sendComment
     * treat as "nothing to do".
     */
    protected String getMediaId() {
        return getCurrentBbMediaItem() != null ? getCurrentBbMediaItem().getMediaId() : "";
    }

    protected boolean isFav() {
        return getCurrentBbMediaItem() != null
                && getCurrentBbMediaItem().getBbMediaRelation() != null
                && getCurrentBbMediaItem().getBbMediaRelation().getFavorite();
    }

    /**
     * Counts stay strings as stored on the media stats; "0" is used when the item or its stats are
     * missing.
     */
    protected String favNum() {
        return getCurrentBbMediaItem() != null
                && getCurrentBbMediaItem().getBbMediaStat() != null
                ? getCurrentBbMediaItem().getBbMediaStat().getFavoriteNum() : "0";
    }

    /**
     * Same fallback as favNum; the value only feeds the input bar's count.
     */
    protected String commentNum() {
        return getCurrentBbMediaItem() != null
                && getCurrentBbMediaItem().getBbMediaStat() != null
                ? getCurrentBbMediaItem().getBbMediaStat().getCommentNum() : "0";
    }

    /**
     * Feeds the share click report; "" when there is no recommendation reason.
     */
    protected String getRecType() {
        return getCurrentBbMediaItem() != null
                && getCurrentBbMediaItem().getReason() != null
                ? getCurrentBbMediaItem().getReason().getRecType() : "";
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * pos is found only for a non-empty cmtId; otherwise the list jumps to the first comment card.
     */
    protected void scrollToComment(@Nullable String cmtId) {
        int pos = -1;
        if (!TextUtils.isEmpty(cmtId)) {
            pos = getCommentIndex(cmtId);
        }
        if (pos >= 0) {
            getCommentList().setSelection(pos);
            // pos can only be 0 or more when cmtId was non-empty, so a found comment is always
            // both selected and smooth-scrolled to.
            if (!TextUtils.isEmpty(cmtId)) {
                getCommentList().smoothScrollToPosition(pos);
            }
            isCommentAreaScroll = true;
        } else {
            // Example: with the first comment card at index 3, selection becomes 3 and the flag is
            // set; at 0 the selection is 0 and the flag stays unchanged; with no comment card (-1)
            // the selection is clamped to 0.
            if (getCommentAdapter().getCount() > 0) {
                int firstCommentIdx = PlayerCardUtils.indexOfCommentPosition(getCommentAdapter(), false, null);
                getCommentList().setSelection(Math.max(0, firstCommentIdx));
                //通知滚动到评论区
                if (firstCommentIdx > 0) {
                    isCommentAreaScroll = true;
                }
            }
        }
    }

    protected int getCommentIndex(String cmtId) {
        // Returns -1 when there is no adapter; otherwise the search result from PlayerCardUtils.
        return getCommentAdapter() != null ? PlayerCardUtils.indexOfCommentPosition(getCommentAdapter(), TextUtils.isEmpty(cmtId), cmtId) : -1;
    }

    @Override
    public void updateReplyNum(String cmtReplyId, String outMostCmtId, boolean add) {
        // Shows the stored comment count, clamped at zero, without changing it; for example a
        // stored "-2" is shown as "0" and an unparsable value as "0".
        if (getCurrentBbMediaItem() != null && getCurrentBbMediaItem().getBbMediaStat() != null) {
            int replyNum = Math.max(StringUtils.toInt(getCurrentBbMediaItem().getBbMediaStat().getCommentNum(), 0), 0);
            if (comment_input_area != null) {
                comment_input_area.setCommentCount(String.valueOf(replyNum));
            }
            // Reply counts on the affected cards are adjusted in place by PlayerCardUtils.
            PlayerCardUtils.updateReplyCount(getCommentList(), getCommentAdapter(), cmtReplyId, outMostCmtId, add);
            //删除整个评论
            if (!add && !TextUtils.isEmpty(outMostCmtId)) {
                // When a delete names the outermost comment, that whole top-level card is removed.
                CardDataItemForMain parentCommentCard = findSpecialCommentCardItemByCmtId(getCommentAdapter(), outMostCmtId);
                if (parentCommentCard != null && getCommentAdapter() != null) {
                    getCommentAdapter().removeCard(parentCommentCard);
                }
            }
        }
    }

    protected final boolean isCommendRequestFail() {
        // True only after a failed first page (258) while the adapter holds no card of any comment
        // type.
        return commentDataRequestStatus == 258 && isNobodyCommented();
    }

    //进入输入等，点击事件都走这里。
    protected void showInputCommentDialog(@Nullable CardDataItemForMain clickCard) {
        // When not logged in nothing happens here, and the clicked card is not used at all.
        if (FavoriteHelper.isLoggedIn()) {
            if (comment_input_area != null) {
                comment_input_area.showInput(getActivity());
            }
            //上报
            BbMediaItem bbMediaItem = getCurrentBbMediaItem();
            if (bbMediaItem != null) {
                StatisticsReporter.getInstance().
                        reportCommentInputClick(bbMediaItem);
            }
        }
    }

    //收藏
    protected void executeToggleLike() {
        // Toggles the like on the current media item and keeps the input bar, the list, the feed
        // player and statistics in step; nothing happens without the item or its relation.
        BbMediaItem bbMediaItem = getCurrentBbMediaItem();
        if (bbMediaItem != null && bbMediaItem.getBbMediaRelation() != null) {
            boolean favorite = bbMediaItem.getBbMediaRelation().getFavorite();
            FavoriteHelper.setFavorite(bbMediaItem.getMediaId(),
                    bbMediaItem.getReason() != null ? bbMediaItem.getReason().getRecType() : "",
                    !favorite);
            if (bbMediaItem.getBbMediaStat() != null) {
                // Example: liked with "12" gives "11" and not-liked; not liked with "12" gives
                // "13"; an unparsable count is read as 0.
                int favNum = StringUtils.toInt(bbMediaItem.getBbMediaStat().getFavoriteNum(), 0);
                if (favorite) {
                    --favNum;
                } else {
                    ++favNum;
                }
                bbMediaItem.getBbMediaStat().setFavoriteNum(String.valueOf(favNum));
                //同步喜欢状态与数量
                if (comment_input_area != null) {
                    comment_input_area.setFavorite(!favorite, String.valueOf(favNum));
                }
            }
            // The relation is flipped even when the stats are missing and the count could not be
            // adjusted.
            bbMediaItem.getBbMediaRelation().setFavorite(!favorite);
            //发通知更新列表状态
            FavoriteChangedEvent favoriteEvent = new FavoriteChangedEvent(!favorite, bbMediaItem.getMediaId());
            // Marks the sender so receivers can tell who posted the event; this class has no
            // subscriber for this event.
            favoriteEvent.senderHash = hashCode();
            EventBus.getDefault().post(favoriteEvent);
            // Page source 2 also pushes the new state to the feed player.
            if (getFromSource() == 2) {
                FeedPlayerManager.getInstance().setFavorite(!favorite);
            }
            StatisticsReporter.getInstance().reportFavorite(
                    2, bbMediaItem.getMediaId(), bbMediaItem.getChannelId(), bbMediaItem.getMediaType(), bbMediaItem.getCardUiType(),
                    !favorite, bbMediaItem.getImpressionId(), bbMediaItem.getStatisticFromSource());
        }
    }


    @Override
    public void requestExecuteLoadingMore() {
        // Load-more uses the same request as the first load; the presenter returns the page number
        // with the result.
        requestData();
    }

    //分享
    protected void showShareDialog() {
        ShareBean shareBean = buildShareBean();
        if (shareBean == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "dirty data for share");
            }
        } else {
            // Share types 1, 11, 9 and 10 get share position 4; other types keep what the bean
            // already holds.
            if (shareBean.getShareType() == 1
                    || shareBean.getShareType() == 11
                    || shareBean.getShareType() == 9
                    || shareBean.getShareType() == 10) {
                shareBean.setSharePosition(4);
            }
            // Comment source 11 skips the share-click report.
            if (getCommentSource() != 11) {
                //统计
                StatisticsReporter.getInstance().reportShareClick(shareBean, getRecType());
            }

            //分享来源
            if (getCommentSource() == 7) {
                // The share-source report is sent only for comment source 7.
                StatisticsReporter.getInstance().
                        reportShareSource(shareBean.getVideoId(), shareBean.getMediaType(), shareBean.getCardType()
                                , shareBean.getCmtId(), String.valueOf(7), String.valueOf(getCurrentBbMediaItem().getStatisticFromSource()));
            }

            // The dialog is created and handled by ShareManager; a null result leaves no listener
            // attached.
            shareDialog = ShareManager.getInstance()
                    .createShareDialog(getActivity(), 0, shareBean);
            if (shareDialog != null) {
                shareDialog.setListener(this);
            }
        }
    }

    @Override
    public void onShareViewHide() {

    }

    @Override
    public void onLoadCommentDataFailure(int pageToLoad) {
        // A failure carries no result, so dealWithCommentResult treats the page as having no new
        // data.
        dealWithCommentResult(false, pageToLoad, null);
    }

    @Override
    public void onLoadCommentDataSuccess(int pageToLoad, CommentListResult jsonResult) {
        // Both outcomes go through one method so that footer and status handling stay in one
        // place.
        dealWithCommentResult(true, pageToLoad, jsonResult);
    }


    protected void dealWithCommentResult(boolean success, int pageToLoad, CommentListResult commentListResult) {
        // Results that arrive after the fragment was detached are dropped.
        if (isAdded()) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "处理顺序", "dealWithCommentResult");
            }
            List<CardDataItemForMain> commentDataList = commentListResult != null ? commentListResult.getCardList() : null;
            boolean hasNewData = false;
            // hasNewData is true only for a non-empty card list, whether or not the load
            // succeeded.
            if (commentDataList != null && !commentDataList.isEmpty()) {
                hasNewData = true;
            }
            // Replaced on every result, so a failed load clears it to null; sendComment and
            // dealWithSendCommentResult read it to choose between a reply and a new comment.
            commentHeader = commentListResult != null && commentListResult.getHeaderCard() != null ? commentListResult.getHeaderCard().getCommentBean() : null;
            // Only the first page shows the input bar and sets the request status: 257 on success,
            // 258 on failure.
            if (pageToLoad == 1) {
                if (comment_input_area != null) {
                    comment_input_area.setVisibility(View.VISIBLE);
                }
                commentDataRequestStatus = success ? 257 : 258;
            }
            //评论列表内部
            {
                //已经发布的评论，将评论数据里同id的评论去掉
                if (commentDataList != null && !commentDataList.isEmpty()) {
                    // Ids this screen already sent or saw added are removed from the fetched page
                    // so those cards, which were already inserted locally, do not appear twice.
                    if (mCommentSendCacheList != null && !mCommentSendCacheList.isEmpty()) {
                        for (String sentCmtId : mCommentSendCacheList) {
                            if (!TextUtils.isEmpty(sentCmtId)) {
                                CardDataItemForMain sentCard = findSpecialCommentCardItemByCmtId(commentDataList, sentCmtId);
                                if (sentCard != null) {
                                    // Removes by card object from the fetched list itself, before
                                    // it reaches the adapter.
                                    commentDataList.remove(sentCard);
                                }
                            }
                        }
                    }

                    //指定的评论放在第一条
                    if (pageToLoad == 1 && getFromSource() != 67) {
                        // On the first page, unless page source is 67, the media item's comment
                        // message can pin a comment to the top.
                        CommentBeanMsg commentBeanMsg = getCurrentBbMediaItem() != null ? getCurrentBbMediaItem().getCommentBeanMsg() : null;
                        if (commentBeanMsg != null) {
                            // Types 3020 and 3010 move the matching Comment card to index 0, or
                            // build one from the message when the page lacks it; for example a
                            // page [A, B, M] with M pinned becomes [M, A, B].
                            if (commentBeanMsg.msgType == 3020
                                    || commentBeanMsg.msgType == 3010) {
                                if (commentBeanMsg.videoComment != null) {
                                    CardDataItemForMain old = findSpecialCommentCardItemByCmtIdAndType(commentDataList, commentBeanMsg.videoComment.getCmtId(), CardType.Comment);
                                    if (old != null) {
                                        commentDataList.remove(old);
                                    }
                                    if (old == null) {
                                        commentDataList.add(0, PlayerCardUtils.buildCommentCard(commentBeanMsg));
                                        addCommentResult(commentDataList, true);
                                    } else {
                                        commentDataList.add(0, old);
                                        addCommentResult(commentDataList, true);
                                    }
                                }
                            } else if (commentBeanMsg.msgType == 9000
                                    || commentBeanMsg.msgType == 3011) {
                                // Types 9000 and 3011 keep the page order and then open the
                                // details for a card built from the message, without the keyboard.
                                addCommentResult(commentDataList, true);
                                detailsShowCommentDetails(PlayerCardUtils.buildCommentCard(commentBeanMsg), commentBeanMsg, false);
                            } else {
                                addCommentResult(commentDataList, true);
                            }
                        } else {
                            addCommentResult(commentDataList, true);
                        }
                    } else {
                        // Later pages drop the message's comment so a comment pinned on the first
                        // page is not listed again.
                        CommentBeanMsg commentBeanMsg = getCurrentBbMediaItem() != null ? getCurrentBbMediaItem().getCommentBeanMsg() : null;
                        if (commentBeanMsg != null && commentBeanMsg.videoComment != null) {
                            CardDataItemForMain old = findSpecialCommentCardItemByCmtIdAndType(commentDataList, commentBeanMsg.videoComment.getCmtId(), CardType.Comment);
                            if (old != null) {
                                commentDataList.remove(old);
                            }
                        }
                        // With an empty or null page, addCommentResult is never called, so the
                        // adapter keeps its previous cards.
                        addCommentResult(commentDataList, false);
                    }
                }

            }

            // A successful empty page turns pull-up off and marks no more data; a failure or a
            // page with data keeps it on.
            if (getCommentList() != null) {
                if (success && !hasNewData) {
                    getCommentList().setActive(false);
                    getCommentList().setNoMoreData(true);
                } else {
                    getCommentList().setActive(true);
                    getCommentList().setNoMoreData(false);
                }
            }
            // Ends the refresh animation whatever the outcome.
            getCommentList().refreshComplete();
            // Counts every card in the adapter, including headers, not only comments.
            boolean hasCommentData = getCommentAdapter() != null && getCommentAdapter().getCount() > 0;
            // Footer states: a successful empty first page gets a load-more listener, or for
            // source 67 with no cards at all load-more is disabled; a later empty page shows
            // no-more; a failed first page gets a retry listener and a later failure shows load
            // failed; a page with data shows the normal footer.
            if (success && !hasNewData && pageToLoad == 1) {
                if (getFromSource() != 67) {
                    getCommentList().getFooterRefreshView().setLoadMoreListener(this);
                } else {
                    //数据源为预加载，没有数据时
                    if (!hasCommentData) {
                        getCommentList().getFooterRefreshView().setLoadMoreEnabled(false);
                    }
                }
            } else if (success && !hasNewData) {
                getCommentList().getFooterRefreshView().showNoMore();
            } else if (!success) {
                if (pageToLoad == 1) {
                    getCommentList().getFooterRefreshView().setRetryListener(this);
                } else {
                    getCommentList().getFooterRefreshView().showLoadFailed();
                }
            } else {
                getCommentList().getFooterRefreshView().showNormal();
            }

        }
    }

    /**
     * Overridable accessor that the rest of the class uses instead of the field.
     */
    protected RefreshListView getCommentList() {
        return mListView;
    }

    /**
     * Overridable so a subclass can supply a different adapter to every list operation here.
     */
    protected CardAdapter getCommentAdapter() {
        return mCardAdapter;
    }

    protected void addCommentResult(List<CardDataItemForMain> commentList, boolean isFirstPage) {
        // Replaces the adapter's whole data with the given list; isFirstPage is not read at this
        // level.
        getCommentAdapter().setData(commentList);
    }


    @Override
    public void onSendCommentSuccess(AbsCommentBean commentBean) {
        // A non-null bean is what marks success in dealWithSendCommentResult.
        dealWithSendCommentResult(commentBean, null);
    }

    @Override
    public void onSendCommentFailure(NetException exception) {
        // Passing a null bean routes this into the failure branch.
        dealWithSendCommentResult(null, exception);

    }

    @Override
    public void onRequestLoginForComment(CommentInputContent content) {
        // Hides the input, keeps the draft and raises the flag so that onUserLoginEvent can send
        // it after login.
        if (comment_input_area != null) {
            comment_input_area.hideInput();
        }
        mCacheCommentForUserLoginBack = content;
        isNeedSendCommentAfterLogin = true;
    }

    protected void dealWithSendCommentResult(AbsCommentBean sendComment, NetException exception) {

        if (isAdded()) {
            BbMediaItem bbMediaItem = getCurrentBbMediaItem();

            // Success means the presenter returned a bean; content is "" on failure because there
            // is no bean to read it from.
            boolean success = sendComment != null;
            String content = sendComment != null ? sendComment.getComment() : "";

            if (!success) { //comment  send failure
                //上报
                if (bbMediaItem != null) {
                    // On this branch sendComment is null, so the first argument is 1, content is
                    // "" and the message comes from the exception, if any.
                    StatisticsReporter.getInstance().
                            reportCommentSend((sendComment instanceof CommentBean ? 0 : 1)
                                    , bbMediaItem.getMediaId(), bbMediaItem.getMediaType(), bbMediaItem.getCardUiType()
                                    , bbMediaItem.getChannelId(), "", String.valueOf(bbMediaItem.getStatisticFromSource()), String.valueOf(getCommentSource())
                                    , bbMediaItem.getImpressionId()
                                    , content, null, null, 0, -1, false, exception == null ? "" : exception.getMessage());
                }
                // Shows the exception's message unless it is missing or caused by a
                // ServerErrorException, in which case the generic failure string is shown.
                PromptManager.getInstance().showToast(AppContext.getContext()
                        , exception != null && !(exception.getCause() instanceof ServerErrorException)
                                ? exception.getMessage() : AppContext.getContext().getString(R.string.kg_send_comment_failed));

                if (comment_input_area != null) {
                    // The input closes on failure, but the draft in mCacheCommentForUserLoginBack
                    // is not touched here.
                    comment_input_area.hideInput();
                }

            } else { //success
                // Marked as sent by this user before the card is built from it.
                sendComment.setSendBySelf(true);
                if (comment_input_area != null) {
                    comment_input_area.resetInput();
                    // Input is cleared and focused again, ready for the next comment.
                    comment_input_area.focusInput();
                }
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "send comment ");
                }
                PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.kg_send_comment_ok));
                // The card is added only when the bean's video id matches the current media id;
                // adding it also raises the stored comment count.
                addCommentCard(sendComment);

                // A non-null commentHeader means this list is a reply thread, so the header's
                // reply count goes up and the event names the header comment.
                if (commentHeader != null) {//回复评论
                    commentHeader.setReplyNum(commentHeader.getReplyNum() + 1);
                    // The last argument is the media item's hash, or -1 without an item; this
                    // instance's onCommentSendEvent also receives the event and records the new
                    // id.
                    CommentEvent commentEvent = new CommentEvent(true, sendComment.getCmtId(), commentHeader.getVideoId(), bbMediaItem != null ? bbMediaItem.hashCode() : -1);
                    commentEvent.setHeadCmtId(commentHeader.getCmtId());
                    EventBus.getDefault().post(commentEvent);
                } else { //发送评论
                    // For a top-level comment the event carries the media id and the text, so
                    // other lists can show it.
                    CommentEvent commentEvent = new CommentEvent(true, sendComment.getCmtId(), getMediaId(), bbMediaItem != null ? bbMediaItem.hashCode() : -1);
                    commentEvent.setAddCommentContent(content);
                    EventBus.getDefault().post(commentEvent);
                }

                // Page sources 2 and 67 also tell the feed player that a comment was sent.
                if (getFromSource() == 2 || getFromSource() == 67) {
                    FeedPlayerManager.getInstance().notifyCommentSent();
                }
                // Passing null scrolls to the first comment card, where addCommentCard inserted
                // the new one.
                scrollToComment(null);
                if (bbMediaItem != null) {
                    // The replied-to id is the reply's own target if set, else the header's id,
                    // else null; the user id follows the same order; the featured value is 2 or 1
                    // for a reply whose answered comment is featured or not, else -1.
                    StatisticsReporter.getInstance().
                            reportCommentSend((sendComment instanceof CommentBean ? 0 : 1)
                                    , bbMediaItem.getMediaId(), bbMediaItem.getMediaType(), bbMediaItem.getCardUiType()
                                    , bbMediaItem.getChannelId(), sendComment.getCmtId(), String.valueOf(bbMediaItem.getStatisticFromSource()), String.valueOf(getCommentSource())
                                    , bbMediaItem.getImpressionId()
                                    , content, sendComment instanceof ReplyBean && !TextUtils.isEmpty(((ReplyBean) sendComment).getReplyCmtId()) ? ((ReplyBean) sendComment).getReplyCmtId() : commentHeader != null ? commentHeader.getCmtId() : null
                                    , sendComment instanceof ReplyBean && ((ReplyBean) sendComment).getReplyUser() != null && !TextUtils.isEmpty(((ReplyBean) sendComment).getReplyUser().getUserId()) ? ((ReplyBean) sendComment).getReplyUser().getUserId() : commentHeader != null ? commentHeader.getUserId() : null
                                    , sendComment.getCommentAnnexType(), sendComment instanceof ReplyBean ? ((ReplyBean) sendComment).getReplyComment() != null ? ((ReplyBean) sendComment).getReplyComment().isFeatured() ? 2 : 1 : -1 : -1
                                    , true, null);
                }
            }
        }

    }

    @Override
    public void onDeleteCommentSuccess(String cmtId, String outMostCmtId) {
        // On success the outermost comment id is what gets looked up and removed.
        dealWithDeleteCommentResult(true, outMostCmtId);
    }

    @Override
    public void onDeleteCommentFailure(String cmtId) {
        // On failure only a toast is shown, so the id passed is not used.
        dealWithDeleteCommentResult(false, cmtId);

    }

    protected void dealWithDeleteCommentResult(boolean success, String cmtId) {
        if (isAdded()) {
            if (success && getCommentAdapter() != null) {
                // Top-level comment cards are searched first, then child reply cards.
                CardDataItemForMain old = findSpecialCommentCardItemByCmtId(getCommentAdapter(), cmtId);
                if (old == null) {
                    old = findSpecialChildCommentCardItemByCmtId(getCommentAdapter().getCards(), cmtId);
                }
                // Cards that carry neither bean are left alone, with no count change, event or
                // report.
                if (old != null && (old.getCommentBean() != null || old.getReplyBean() != null)) {
                    // A deleted comment that still has replies stays as a placeholder marked
                    // deleted, so its replies keep their parent. Only a comment without replies is
                    // removed, and so is a reply (a reply card's comment bean is the comment it
                    // answers).
                    if (old.getReplyBean() == null && old.getCommentBean().getReplyNum() > 0) {
                        // The placeholder keeps its slot and replies; only its text and deleted
                        // flag change before the card view is refreshed.
                        old.getCommentBean().setComment(getString(R.string.kg_comment_has_deleted));
                        old.getCommentBean().setIsDel(true);
                        PlayerCardUtils.refreshCardView(getCommentList(), old);
                    } else {
                        // Removing the last comment card also removes the block header; load-more
                        // stays enabled only when other cards remain. Example: header plus one
                        // comment leaves 0 cards, so load-more is disabled.
                        getCommentAdapter().removeCard(old);

                        int firstCommentIndex = PlayerCardUtils.firstCommentIndex(getCommentAdapter());
                        if (firstCommentIndex < 0) {
                            CardDataItemForMain headDataItem = getCommentAdapter().findFirstByType(CardType.BlockHeader);
                            if (headDataItem != null) {
                                getCommentAdapter().removeCard(headDataItem);
                            }

                            boolean stillEmpty = getCommentAdapter().getCount() == 0;

                            getCommentList().getFooterRefreshView().setLoadMoreListener(this);
                            getCommentList().getFooterRefreshView().setLoadMoreEnabled(!stillEmpty);
                        }
                    }
                    // Forget the id so a later page that still lists it is not filtered out.
                    if (mCommentSendCacheList != null && mCommentSendCacheList.contains(cmtId)) {
                        mCommentSendCacheList.remove(cmtId);
                    }

                    // Lowers the stored comment count by one; with no outermost id no parent card
                    // is removed.
                    updateCommentCount(cmtId, null, false);
                    if (getCurrentBbMediaItem() != null) {
                        // The delete event lets other lists and this instance's sent-id list drop
                        // the comment.
                        CommentEvent commentEvent = new CommentEvent(false, cmtId, getCurrentBbMediaItem().getMediaId(), getCurrentBbMediaItem() != null ? getCurrentBbMediaItem().hashCode() : -1);
                        EventBus.getDefault().post(commentEvent);
                    }

                    //上报删除
                    if (old.getCommentBean() != null && getCurrentBbMediaItem() != null) {
                        CommentBean comment = old.getCommentBean();
                        StatisticsReporter.getInstance().
                                reportCommentDelete(comment.getVideoId(), getCurrentBbMediaItem().getMediaType(), getCurrentBbMediaItem().getCardUiType(), comment.getCmtId(), String.valueOf(getCurrentBbMediaItem().getStatisticFromSource()), String.valueOf(getCommentSource()));
                    }

                }

            } else {
                // Shown for a server failure, and also when no adapter exists.
                PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.kg_send_comment_delete_failed));
            }
        }
    }

    @Override
    public void onGetUserInput(CommentInputContent content) {
        // Text from the input bar goes straight to sendComment.
        sendComment(content);
    }

    @Override
    public void onDismiss() {
        // The dismiss is reported only for a logged-in user and a media item with an id.
        if (getCurrentBbMediaItem() != null && UserSession.getInstance().isLogin() && !TextUtils.isEmpty(getCurrentBbMediaItem().getMediaId())) {
            StatisticsReporter.getInstance()
                    .reportCommentDismiss(getCurrentBbMediaItem().getMediaId(),
                            getCurrentBbMediaItem().getMediaType(),
                            getCurrentBbMediaItem().getCardUiType(),
                            null,
                            getCommentSource() + "",
                            getCurrentBbMediaItem().getStatisticFromSource() + "");
        }
    }

    @Override
    public void onCommentChanged(CommentInputContent content) {
        // Keeps the newest draft so a login can resend exactly what was typed.
        mCacheCommentForUserLoginBack = content;
    }

    @Override
    public boolean onUserClickEvent(int userClick) {
        // Action 1 toggles like and action 4 opens sharing, both returning false; action 3 opens
        // the input and returns true; any other action returns false.
        boolean handled = false;
        switch (userClick) {
            case 1:
                executeToggleLike();
                break;
            case 4:
                showShareDialog();
                break;
            case 3:
                showInputCommentDialog(null);
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onRequestRetry() {
        // Manual retry shows the loading tip again, then repeats the same request.
        getCommentTips().showTip(Tips.TipType.LoadingTip);
        requestData();
    }

    @Override
    public void onRequestJump() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSupportEvent(CommentSupportEvent supportEvent) {
        // Only events from another comment source change this list, because the same-source list
        // already updated itself.
        if (supportEvent.getSource() != getCommentSource()) {
            updateCommentSupport(supportEvent.getCmtId(), supportEvent.isSupport());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSendEvent(CommentEvent commentEvent) {
        // A bean carried by the event is added as a card, subject to addCommentCard's video id
        // check.
        if (commentEvent.getNewCommentBean() != null) {
            addCommentCard(commentEvent.getNewCommentBean());
        }
        if (!TextUtils.isEmpty(commentEvent.getCmtId())) {
            // Created lazily so the first add or delete event can be recorded.
            if (mCommentSendCacheList == null) {
                mCommentSendCacheList = new ArrayList<>();
            }
            // Add events record the id once, and delete events forget it, which keeps the list
            // free of duplicates.
            if (commentEvent.isAdd() && !mCommentSendCacheList.contains(commentEvent.getCmtId())) {
                mCommentSendCacheList.add(commentEvent.getCmtId());
            } else if (!commentEvent.isAdd() && mCommentSendCacheList.contains(commentEvent.getCmtId())) {
                mCommentSendCacheList.remove(commentEvent.getCmtId());
            }
        }
    }

    //登录成功后补发缓存的评论
    @Subscribe
    public void onUserLoginEvent(LoginEvent loginEvent) {
        // Without a threadMode the event arrives on the posting thread.
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + loginEvent);
        }
        // Resends only when the fragment is started, the login status is 0 and a resend is
        // pending.
        if (!isInBackground && loginEvent.getStatus() == 0 && isNeedSendCommentAfterLogin) {
            // Cleared before sending so a repeated login event cannot send the draft twice; an
            // invalid draft is dropped with the flag already cleared.
            isNeedSendCommentAfterLogin = false;
            if (mCacheCommentForUserLoginBack != null && mCacheCommentForUserLoginBack.isValid()) {
                if (comment_input_area != null) {
                    // Prepares the input bar for the resend before the request goes out.
                    comment_input_area.prepareResend();
                }
                sendComment(mCacheCommentForUserLoginBack);
            }
        }
    }

    public void updateCommentCount(String cmtId, @Nullable String outMostCmtId, boolean add) {
        if (getCurrentBbMediaItem() != null && getCurrentBbMediaItem().getBbMediaStat() != null) {
            // Parsed count, clamped at zero before the step; for example "5" with add gives "6",
            // and "abc" with add gives "1".
            int replyNum = Math.max(StringUtils.toInt(getCurrentBbMediaItem().getBbMediaStat().getCommentNum(), 0), 0);
            if (add) {
                replyNum++;
            } else {
                replyNum--;
            }
            getCurrentBbMediaItem().getBbMediaStat().setCommentNum(String.valueOf(replyNum));
            if (comment_input_area != null) {
                comment_input_area.setCommentCount(String.valueOf(replyNum));
            }
            // Adjusts reply counts on the matching cards in the list as well as the stored total.
            PlayerCardUtils.updateReplyCount(getCommentList(), getCommentAdapter(), cmtId, outMostCmtId, add);
            //删除整个评论
            if (!add && !TextUtils.isEmpty(outMostCmtId)) {
                // A delete that names the outermost comment removes that parent card too.
                CardDataItemForMain parentCommentCard = findSpecialCommentCardItemByCmtId(getCommentAdapter(), outMostCmtId);
                if (parentCommentCard != null && getCommentAdapter() != null) {
                    getCommentAdapter().removeCard(parentCommentCard);
                }
            }
        }
    }

    protected void addCommentCard(AbsCommentBean absCommentBean) {
        // Nothing is added without a bean, with an empty media id, or when the bean's video id
        // (null read as "") differs from the media id.
        if (absCommentBean != null && !TextUtils.isEmpty(getMediaId()) && StringUtils.maskNull(absCommentBean.getVideoId()).equals(getMediaId())) {
            CardDataItemForMain comment;
            if (absCommentBean instanceof CommentBean) {
                comment = new CardDataItemForMain(CardType.Comment, null);
                comment.setCommentBean((CommentBean) absCommentBean);
            } else {
                // Any bean that is not a CommentBean is treated as a ReplyBean by the cast.
                comment = new CardDataItemForMain(CardType.ChildComment, null);
                ReplyBean replyBean = (ReplyBean) absCommentBean;
                replyBean.setSendBySelf(true);
                comment.setReplyBean(replyBean);
            }
            // Stores the card's own hash so deleteComment can find a card that has no comment id
            // yet through findSendingCommentCardByHashCode.
            comment.setHashCode(comment.hashCode());
            // A new comment goes in at the first comment's index, above the existing comments.
            // With no comments yet it is appended to the end under a new header (none for source
            // 67), and the list is set to no more data.
            int firstIdx = PlayerCardUtils.firstCommentIndex(getCommentAdapter());
            // An existing comment index means the new card is inserted right at that index, ahead
            // of the older comments.
            if (firstIdx != -1) {
                addCommentCard2TargetPos(comment, firstIdx);
            } else {//无评论，添加数据
                List<CardDataItemForMain> dataItems = new ArrayList<>();
                if (getFromSource() != 67) {
                    CardDataItemForMain headerTargetItem = new CardDataItemForMain(CardType.BlockHeader, BlockType.SplitLine);
                    dataItems.add(headerTargetItem);
                    // Pull-up is switched off because the list now holds only what was added
                    // locally.
                    getCommentList().setActive(false);
                    getCommentList().setNoMoreData(true);
                    getCommentList().getFooterRefreshView().showNoMore();
                }
                dataItems.add(comment);
                for (CardDataItemForMain item : dataItems) {
                    // Each card is appended in turn, so the header, when present, lands above the
                    // comment.
                    addCommentCard2TargetPos(item);
                }
            }
            // Every added card bumps the stored count and the input bar's count by one.
            updateCommentCount(absCommentBean.getCmtId(), null, true);
        }
    }

    protected void addCommentCard2TargetPos(CardDataItemForMain dataItemForMain, int targetIndex) {
        if (getCommentAdapter() != null) {
            // A negative index appends; any other index inserts, and the list cannot go past its
            // size without an exception.
            if (targetIndex >= 0) {
                getCommentAdapter().getCards().add(targetIndex, dataItemForMain);
            } else {
                getCommentAdapter().getCards().add(dataItemForMain);
            }
            // The cards list is edited directly, so the adapter has to be told explicitly.
            getCommentAdapter().notifyDataSetChanged();
        }
    }

    protected void addCommentCard2TargetPos(CardDataItemForMain dataItemForMain) {
        // Convenience form that always appends to the end.
        addCommentCard2TargetPos(dataItemForMain, -1);
    }

    protected boolean isNobodyCommented() {
        // True without an adapter, with no cards, or when no card is a Comment, CommentHot,
        // CommentReply or ChildComment.
        if (getCommentAdapter() == null) {
            return true;
        }
        List<CardDataItemForMain> cardItems = getCommentAdapter().getCards();
        if (cardItems != null && !cardItems.isEmpty()) {
            for (CardDataItemForMain itemForMain : cardItems) {
                if (itemForMain.getCardType() == CardType.Comment || itemForMain.getCardType() == CardType.CommentHot || itemForMain.getCardType() == CardType.CommentReply || itemForMain.getCardType() == CardType.ChildComment) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void updateCommentSupport(String cmtId, boolean isSupport) {
        if (!TextUtils.isEmpty(cmtId)) {
            // Only top-level comment cards are searched, so support on a reply card is not
            // mirrored here.
            CardDataItemForMain old = findSpecialCommentCardItemByCmtId(getCommentAdapter(), cmtId);
            if (old != null) {
                old.getCommentBean().setSupport(isSupport);
                // The like count moves by one: up 7 becomes 8 on support or 6 on cancel.
                old.getCommentBean().setUp(old.getCommentBean().getUp() + (isSupport ? 1 : -1));
                PlayerCardUtils.refreshCardView(getCommentList(), old);
            }
        }
    }

    protected CardDataItemForMain findSpecialCommentCardItemByCmtId(CardAdapter commentAdapter, String cmtId) {
        // Adapter-wide search for a top-level comment card by id.
        return PlayerCardUtils.findCommentCard(commentAdapter, cmtId);
    }

    protected CardDataItemForMain findSpecialCommentCardItemByCmtIdAndType(List<CardDataItemForMain> commentDataList, String cmtId, CardType type) {
        // Searches the given list for a card with both this type and this comment id.
        return PlayerCardUtils.findCardByTypeAndCmtId(commentDataList, cmtId, type);
    }

    protected CardDataItemForMain findSpecialChildCommentCardItemByCmtId(List<CardDataItemForMain> commentDataList, String cmtId) {
        // Looks up child reply cards by id in the given list.
        return PlayerCardUtils.findChildCommentCard(commentDataList, cmtId);
    }

    protected CardDataItemForMain findSpecialCommentCardItemByCmtId(List<CardDataItemForMain> commentDataList, String cmtId) {
        // Same search as the adapter version, but over a plain list such as a freshly loaded page.
        return PlayerCardUtils.findCommentCardInList(commentDataList, cmtId);
    }


    /**
     * Returns the first Comment, CommentHot or ChildComment card whose stored hash matches, or
     * null when none does.
     */
    private CardDataItemForMain findSendingCommentCardByHashCode(int hashcode) {
        CardDataItemForMain temp = null;
        if (getCommentAdapter() != null) {
            List<CardDataItemForMain> cardItems = getCommentAdapter().getCards();
            if (cardItems != null && !cardItems.isEmpty()) {
                boolean isComment;
                for (CardDataItemForMain itemForMain : cardItems) {
                    isComment = (itemForMain.getCardType() == CardType.Comment || itemForMain.getCardType() == CardType.CommentHot || itemForMain.getCardType() == CardType.ChildComment);
                    if (isComment && itemForMain.getHashCode() == hashcode) {
                        temp = itemForMain;
                        break;
                    }
                }
            } else {
                return temp;
            }
        }
        return temp;

    }

    private void sendComment(CommentInputContent content) {
        // With no media id nothing is sent and the draft is kept.
        if (!TextUtils.isEmpty(getMediaId())) {
            // The draft is cleared as soon as a request starts, so a later login does not send it
            // again.
            mCacheCommentForUserLoginBack = null;
            // A reply thread sends under the header comment's id; otherwise null starts a new
            // top-level comment.
            String cmtId = commentHeader != null ? commentHeader.getCmtId() : null;
            mCommentPresenter.sendComment(content, getMediaId(), cmtId, getReplyBean());
        }
    }

    //删除评论：有cmtId则请求删除，否则删除正在发送的评论
    private void deleteComment(final CardDataItemForMain clickCommentItem) {
        // Deletion waits for the user to confirm in this dialog.
        ConfirmDialog.show(getActivity(), getResources().getString(R.string.kg_send_comment_delete_confirm),
                getResources().getString(R.string.common_dialog_delete),
                getResources().getString(R.string.common_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clickCommentItem != null) {
                            String cmtId = "";
                            // Reply cards take id and video id from the reply bean, and all others
                            // from the comment bean; a missing bean gives "".
                            if (clickCommentItem.getCardType() == CardType.ChildComment || clickCommentItem.getCardType() == CardType.CommentReply) {
                                cmtId = clickCommentItem.getReplyBean() != null ? clickCommentItem.getReplyBean().getCmtId() : "";
                            } else {
                                cmtId = clickCommentItem.getCommentBean() != null ? clickCommentItem.getCommentBean().getCmtId() : "";
                            }
                            String videoId = "";
                            if (clickCommentItem.getCardType() == CardType.ChildComment || clickCommentItem.getCardType() == CardType.CommentReply) {
                                videoId = clickCommentItem.getReplyBean() != null ? clickCommentItem.getReplyBean().getVideoId() : "";

                            } else {
                                videoId = clickCommentItem.getCommentBean() != null ? clickCommentItem.getCommentBean().getVideoId() : "";

                            }
                            if (!TextUtils.isEmpty(cmtId)) {
                                // With an id the server is asked to delete, and the card changes
                                // only when onDeleteComment* reports back.
                                mCommentPresenter.deleteComment(cmtId, videoId);
                                PromptManager.getInstance().showToast(getActivity(),
                                        getResources().getString(R.string.kg_send_comment_deleting));

                            } else if (clickCommentItem.getHashCode() != 0) {
                                //删除正在发送的评论
                                CardDataItemForMain sendingCard = findSendingCommentCardByHashCode(clickCommentItem.getHashCode());
                                if (sendingCard != null) {
                                    if (getCommentAdapter() != null) {
                                        getCommentAdapter().removeCard(sendingCard);
                                    }
                                    int firstCommentIndex = PlayerCardUtils.indexOfCommentPosition(getCommentAdapter(), false, null);
                                    // When no comment card is left, the footer gets a load-more
                                    // listener again.
                                    if (firstCommentIndex < 0) {
                                        getCommentList().getFooterRefreshView().setLoadMoreListener(BaseCommentFragment.this);
                                    }
                                }
                            } else {
                                // Neither an id nor a stored hash leaves nothing to delete, so a
                                // failure toast is shown.
                                PromptManager.getInstance().showToast(getActivity(),
                                        getResources().getString(R.string.kg_send_comment_delete_failed));
                            }

                        } else {
                            PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.kg_send_comment_delete_failed));
                        }
                    }
                }, null, false);
    }

    //评论卡片的点击事件
    public class CommentCardEventListener extends CardEventListener {
        /**
         * Forwards each card action to the enclosing fragment.
         */
        public CommentCardEventListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onClickComment(CardDataItemForMain cardDataItem, CardViewHolder cardViewHolder) {
            // Click type 1 opens the details with the keyboard shown.
            BaseCommentFragment.this.detailsShowCommentDetails(cardDataItem, null, cardViewHolder.getClickType() == 1);
        }

        @Override
        protected void onShowCommentDetails(CardDataItemForMain cardDataItem) {
            BaseCommentFragment.this.detailsShowCommentDetails(cardDataItem, null, false);
        }

        @Override
        protected void onReplyComment(CardDataItemForMain cardDataItem, CardViewHolder cardViewHolder) {
            // Replying and inputting both go through showInputCommentDialog, which does not use
            // the card.
            BaseCommentFragment.this.showInputCommentDialog(cardDataItem);
        }

        @Override
        protected void onDeleteComment(CardDataItemForMain cardDataItem, CardViewHolder cardViewHolder) {
            BaseCommentFragment.this.deleteComment(cardDataItem);
        }

        @Override
        protected void onInputComment(CardDataItemForMain cardDataItem, CardViewHolder cardViewHolder) {
            BaseCommentFragment.this.showInputCommentDialog(cardDataItem);
        }

        @Override
        protected void onSupportComment(CardDataItemForMain cardDataItem, CardViewHolder cardViewHolder) {
            // Support needs the current media item to fill in the video id and report fields.
            if (BaseCommentFragment.this.getCurrentBbMediaItem() != null) {
                BaseCommentFragment.this.overrideRequestSupportComment(cardDataItem, BaseCommentFragment.this.getCurrentBbMediaItem().getMediaId(),
                        BaseCommentFragment.this.getCurrentBbMediaItem().getMediaType(),
                        BaseCommentFragment.this.getCurrentBbMediaItem().getCardUiType(),
                        String.valueOf(BaseCommentFragment.this.getCurrentBbMediaItem().getStatisticFromSource()));
            }
        }

        //分享评论
        @Override
        protected void onShareComment(CardDataItemForMain cardDataItem) {
            // Only cards with a comment bean, and only while a media item is set, can be shared.
            if (BaseCommentFragment.this.getCurrentBbMediaItem() != null && cardDataItem != null && cardDataItem.getCommentBean() != null) {
                CommentBean commentBean = cardDataItem.getCommentBean();
                ShareBean shareBean = ShareBeanFactory.build(commentBean, BaseCommentFragment.this.getCurrentBbMediaItem().getLogoJpg(), 2);
                // An exception while building the dialog or sending the share report is printed,
                // and the click and source reports below still run.
                try {
                    ShareManager.getInstance().createShareDialog(BaseCommentFragment.this.getActivity(), 0, shareBean);
                    StatisticsReporter.getInstance().
                            reportCommentShare(shareBean.getVideoId(), shareBean.getMediaType(), shareBean.getCardType(), shareBean.getCmtId(),
                                    String.valueOf(shareBean.getStatisticFromSource()), String.valueOf(BaseCommentFragment.this.getCommentSource()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatisticsReporter.getInstance().reportShareClick(shareBean, "");
                StatisticsReporter.getInstance().
                        reportShareSource(shareBean.getVideoId(), shareBean.getMediaType(), shareBean.getCardType(), shareBean.getCmtId(),
                                String.valueOf(BaseCommentFragment.this.getCommentSource()), commentBean.getStatisticFromSource());
            }
        }
    }

}
