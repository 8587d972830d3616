package com.kg.v1.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.commonview.view.Tips;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEventListener;
import com.kg.v1.card.view.CardItemView;
import com.mirovex.base.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yixia.bobo.hd.R;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * A card list that loads its pages from the server: pull down to load again, more pages when the
 * list reaches its end, a tip while loading, when empty or on a network error (retry). The page
 * sets mView (holding card_swipe_refresh, card_list_view and card_tips), then calls
 * onCreateView(); the request, the parsing and the adapter come from its hooks.
 */
public abstract class AbsCardFragmentDefaultPullToRefreshForMain extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, Tips.TipCallback {

    protected View mView;
    protected BaseAdapter mCardAdapter;
    protected boolean mIsHidden;
    protected boolean isForeground;
    protected boolean mIsVisibleToUser = true;

    private ListView mListView;
    private SwipeRefreshLayout mRefreshLayout;
    private Tips mTips;
    /** The page the next request asks for, from 1. */
    private int mPage = 1;
    private boolean mLoading;
    private boolean mHasMore = true;
    private final String mRequestTag = getClass().getName() + "@" + Integer.toHexString(hashCode());

    /** Sets up the list inside mView and requests the first page. */
    protected void onCreateView() {
        mListView = mView.findViewById(R.id.card_list_view);
        mRefreshLayout = mView.findViewById(R.id.card_swipe_refresh);
        mTips = mView.findViewById(R.id.card_tips);
        View header = createHeaderView();
        if (header != null) {
            mListView.addHeaderView(header);
        }
        mCardAdapter = createCardAdapter();
        mListView.setAdapter(mCardAdapter);
        mListView.setOnScrollListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mTips.setTipCallback(this);
        resetToInit();
        requestData();
    }

    /** Drops the cards and any pending request; the next request asks for the first page. */
    protected void resetToInit() {
        NetGo.cancel(mRequestTag, 0);
        mLoading = false;
        mPage = 1;
        mHasMore = true;
        ((CardAdapter) mCardAdapter).clearData();
        mTips.showTip(Tips.TipType.LoadingTip);
    }

    /** Requests the next page. */
    protected void requestData() {
        mLoading = true;
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> own = getRequestParams();
        if (own != null) {
            params.putAll(own);
        }
        params.put("page", mPage);
        if (getRequestCid() != null) {
            params.put("cid", getRequestCid());
        }
        final int page = mPage;
        NetGo.post(getRequestUri()).addObjectParams(params).tag(mRequestTag).requestType(0)
                .callBackInMainThread(true).enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        onPageLoaded(page, parse(response.getBody()));
                    }

                    @Override
                    public void onFailure(NetException e) {
                        onPageLoaded(page, null);
                    }
                });
    }

    /** A page's cards, or null when it could not be had. */
    private void onPageLoaded(int page, List<CardDataItemForMain> cards) {
        if (mView == null || page != mPage) {
            return;
        }
        mLoading = false;
        mRefreshLayout.setRefreshing(false);
        if (cards == null) {
            if (mCardAdapter.isEmpty()) {
                mTips.showTip(isCanRetry() ? Tips.TipType.NO_Net_Retry : getTipType());
            }
            return;
        }
        if (page == 1) {
            ((CardAdapter) mCardAdapter).clearData();
        }
        ((CardAdapter) mCardAdapter).addData(cards);
        mHasMore = !cards.isEmpty();
        mPage++;
        mTips.showTip(mCardAdapter.isEmpty() ? getTipType() : Tips.TipType.HideTip);
    }

    @Override
    public void onRefresh() {
        resetToInit();
        mTips.showTip(Tips.TipType.HideTip);
        requestData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isCanLoadMore() && mHasMore && !mLoading && !mCardAdapter.isEmpty()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            requestData();
        }
    }

    @Override
    public void onRequestRetry() {
        mTips.showTip(Tips.TipType.LoadingTip);
        requestData();
    }

    @Override
    public void onRequestJump() {
    }

    /** The shown view of the card, or null when it is not on screen. */
    protected CardItemView findSpecialCardItemView(CardDataItemForMain cardDataItem) {
        for (int i = 0; mListView != null && i < mListView.getChildCount(); i++) {
            View child = mListView.getChildAt(i);
            if (child instanceof CardItemView && ((CardItemView) child).getCardDataItem() == cardDataItem) {
                return (CardItemView) child;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        startCalculateClientShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        stopCalculateClientShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        if (hidden) {
            stopCalculateClientShow();
        } else {
            startCalculateClientShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isForeground) {
            if (isVisibleToUser) {
                startCalculateClientShow();
            } else {
                stopCalculateClientShow();
            }
        }
    }

    @Override
    public void onDestroyView() {
        NetGo.cancel(mRequestTag, 0);
        mLoading = false;
        super.onDestroyView();
    }

    /** Whether a failed first page offers a retry. */
    protected abstract boolean isCanRetry();

    /** Whether more pages load when the list reaches its end. */
    protected abstract boolean isCanLoadMore();

    /** The cards in a response, or null when it is not a good one. */
    protected abstract List<CardDataItemForMain> parse(String result);

    /** Whether the list also pulls up; this list loads more at its end either way. */
    protected abstract boolean isPullModeBoth();

    /** The tip of an empty list. */
    protected Tips.TipType getTipType() {
        return Tips.TipType.NoDataTip_Search;
    }

    /** A view above the cards, or null. */
    protected abstract View createHeaderView();

    public abstract Map<String, Object> getRequestParams();

    public abstract String getRequestUri();

    /** The channel id sent as "cid", or null for none. */
    public abstract String getRequestCid();

    /** The cards' adapter; taps on them do what CardEventListener does. */
    protected CardAdapter createCardAdapter() {
        return new CardAdapter(getActivity(), new CardEventListener(getActivity()));
    }

    /** Card exposure starts counting: the page shows. */
    protected void startCalculateClientShow() {
    }

    /** Card exposure stops counting. */
    protected void stopCalculateClientShow() {
    }
}
