/*
 * A landscape variant of the player details fragment that replaces the inherited comment list with
 * its own comment list, card adapter and tips view, and shows recommendations in a horizontal
 * RecyclerView. The getter overrides hand the base class these views, so the inherited request and
 * result logic drives this layout. A request shows the loading tip, and a comment result hides it.
 * Recommendation results fill the horizontal list or show a retry on the footer. Tapping a
 * recommended video wraps it in a card item and sends a Play event through the same card event
 * handler the comment cards use.
 */
package com.kg.v1.player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.videolist.VideoItemCallback;

import com.mirovex.v3.model.media.BbMediaItem;
import com.commonview.view.Tips;
import com.daldevik.view.RefreshListView;
import com.daldevik.view.RefreshListViewFooter;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEvent;
import com.kg.v1.card.CardType;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.comment.BaseCommentDetailsFragment;
import com.kg.v1.comment.model.CommentListResult;
import com.kg.v1.player.recommend.RecommendHeaderView;

import statistics.EventTracker;

import java.util.List;

import tv.yixia.bobo.hd.R;
import tv.yixia.bobo.hd.adapter.VideoListAdapterforDetail;

public class KgPlayerDetailsFragmentHd extends KgPlayerDetailsFragment implements VideoItemCallback {
    private VideoListAdapterforDetail mRecommendAdapter;

    private RecyclerView mRecommandListView;
    private View contentContainer;

    private CardAdapter mCommentCardAdapter;
    private RefreshListView mCommentlistView;
    private Tips mCommentTips;

    // ---------- 上拉加载动画 -------------
    private RefreshListViewFooter refreshListViewFooter;


    /**
     * The base class reads this tips view, the adapter and the list returned by the getters below,
     * instead of its own.
     */
    @Override
    protected Tips getCommentTips() {
        return mCommentTips;
    }

    /**
     * mCommentTips is null until onViewCreated, so a request made before then shows no loading
     * tip.
     */
    @Override
    protected void requestData() {
        super.requestData();
        if (mCommentTips != null) {
            mCommentTips.showTip(Tips.TipType.LoadingTip);
        }
    }

    @Override
    protected CardAdapter getCommentAdapter() {
        return mCommentCardAdapter;
    }

    /**
     * The tip is hidden whatever isSuccess is; any failure display is left to super.
     */
    @Override
    protected void dealWithCommentResult(boolean isSuccess, int totalNum, CommentListResult data) {
        super.dealWithCommentResult(isSuccess, totalNum, data);
        if (mCommentTips != null) {
            mCommentTips.showTip(Tips.TipType.HideTip);
        }
    }

    /**
     * Fresh data clears the adapter before appending. Before onViewCreated creates the adapter,
     * results are dropped.
     */
    @Override
    protected void addCommentResult(List<CardDataItemForMain> aData, boolean isFreshData) {
        if (mCommentCardAdapter != null) {
            if (isFreshData) {
                mCommentCardAdapter.clearData();
            }
            mCommentCardAdapter.addData(aData);
        }
    }

    /**
     * This needs onViewCreated to have run, since the footer and the recommendation adapter are
     * assigned there. A success replaces the whole list rather than appending to it.
     */
    @Override
    protected void dealWithRecommendResult(boolean isSuccess, List<CardDataItemForMain> data) {
        refreshListViewFooter.hideLoading();
        if (!isSuccess) {
            refreshListViewFooter.showRetry(this);
        } else {
            mRecommendAdapter.clearData();
            mRecommendAdapter.addData(data);
            mRecommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
    }

    /**
     * 获取视频详情页面和横屏详情页面布局不同
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.kg_v1_play_details_fragment_hd;
    }

    @Override
    protected int getCommentSource() {
        return 0;
    }

    @Override
    protected int getFromSource() {
        return 0;
    }

    /**
     * The header comes from the inflated layout instead of being built here, so null is returned
     * after mHeaderView is assigned and given this fragment as its callback.
     */
    @Override
    protected View createHeaderView() {
        mHeaderView = (RecommendHeaderView) mView.findViewById(R.id.head);
        mHeaderView.setCallback(this);
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // --------   1) 评论列表 ------------------
        mListView.setActive(false);
        mListView.setEnabled(false);
        mListView.setVisibility(View.GONE);
        // ------2) 分页刷新view初始化  ------
        refreshListViewFooter = view.findViewById(R.id.refresh_footer_view);
        refreshListViewFooter.reset();

        //-----3) tips 初始化 --------------
        mCommentTips = view.findViewById(R.id.play_details_tips2);
        // A retry reruns requestData, which shows the loading tip again.
        mCommentTips.setTipCallback(new Tips.TipCallback() {
            @Override
            public void onRequestRetry() {
                requestData();
            }
        });
        //-----4) 横屏布局初始化-------
        mRecommandListView = view.findViewById(R.id.recommend_container);
        contentContainer = view.findViewById(R.id.video_content);
        //------5) 评论列表初始化 ---------
        mCommentlistView = view.findViewById(R.id.player_details_comment_refresh_list_view);
        // The comment adapter shares mCardEventImpl with the recommendation click path in
        // callBackVideoItemClickTask.
        mCommentCardAdapter = new CardAdapter(getActivity(), mCardEventImpl);
        mCommentlistView.setAdapter(mCommentCardAdapter);
        mCommentlistView.setPullUpListener(this);
        // ------6)推荐列表初始化------
        mRecommandListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecommandListView.setAdapter(mRecommendAdapter = new VideoListAdapterforDetail(getContext(), this));

        contentContainer.getLayoutParams().width = display.ScreenUtils.getScreenWidth() * 497 / 196812;
        // The height is set to the full screen height, and the changed params are set again so the
        // new size takes effect.
        contentContainer.getLayoutParams().height = display.ScreenUtils.getScreenHeight();
        contentContainer.setLayoutParams(contentContainer.getLayoutParams());
    }


    @Override
    protected RefreshListView getCommentList() {
        // Before onViewCreated assigns the HD list, the base class's list is returned.
        return mCommentlistView != null ? mCommentlistView : super.getCommentList();
    }

    @Override
    protected void showCommentDetailPage() {
        // A pending comment id is consumed once: after the details fragment is shown in this
        // layout's container, the id is cleared.
        if (!TextUtils.isEmpty(mCommentDetailIdShowLater) && mBbMediaItem != null) {
            commentDetailsFragment = BaseCommentDetailsFragment.showCommentDetailsFragment(R.id.player_detail_comment_container, mCommentDetailIdShowLater, getChildFragmentManager(), commentDetailsFragment, mBbMediaItem, this, null, false);
            mCommentDetailIdShowLater = null;
        }
    }

    @Override
    public void onHideComment() {
        super.onHideComment();
    }

    /**
     * Updates to the video list are ignored here.
     */
    @Override
    public void updateVideoListTask(List<BbMediaItem> beans) {
    }

    @Override
    public void callBackVideoItemClickTask(BbMediaItem bean) {
        // Nothing happens without a card event handler. The click is reported with the media id,
        // and the item is then wrapped in a Friends_PlaySquare card and sent as a Play event.
        if (mCardEventImpl != null) {
            new EventTracker().addParam("vid", bean.getMediaId()).setKey("recommend_video_click").report();
            CardDataItemForMain itemForMain = new CardDataItemForMain(CardType.Friends_PlaySquare);
            itemForMain.setMediaItem(bean);
            mCardEventImpl.onCardEvent(itemForMain, new CardViewHolder(CardEvent.Play));
        }
    }

    /**
     * Errors are ignored.
     */
    @Override
    public void onError(String errorMsg, Throwable tr) {

    }
}
