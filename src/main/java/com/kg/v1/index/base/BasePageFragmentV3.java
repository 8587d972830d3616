package com.kg.v1.index.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.commonview.card.CardEventImpl;
import com.commonview.card.CardRecyclerViewAdapter;
import com.commonview.recyclerview.LRecyclerView;
import com.commonview.view.Tips;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEvent;
import com.kg.v1.card.CardEventListener;
import com.kg.v1.card.CardRecyclerAdapter;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.card.view.CardViewFactory;
import com.kg.v1.index.follow.FollowCardFinder;
import com.mirovex.base.BaseHandlerFragment;

/**
 * A feed page: its cards in a list, over a tip (loading, error). Scrolling to the end loads more.
 */
public class BasePageFragmentV3 extends BaseHandlerFragment {

    protected CardEventImpl mEventListener;
    protected CardRecyclerAdapter mCardAdapter;
    protected LRecyclerView mListView;
    protected Tips mTips;
    /** Whether the list moved by the user's hand (or as if it had). */
    protected boolean isScrollByUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        mListView = new LRecyclerView(getContext());
        mListView.setAdapter(getCardRecyclerViewAdapter());
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    setScrollByUser(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && mListView.getLastVisibleItemPosition() == mCardAdapter.getItemCount() - 1) {
                    loadData(true);
                }
            }
        });
        root.addView(mListView);
        mTips = new Tips(getContext());
        mTips.setStyle(tipShouldCover());
        root.addView(mTips);
        return root;
    }

    @Override
    protected void handleMessageImpl(Message msg) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListView = null;
    }

    /** The adapter of the page's cards. */
    public CardRecyclerViewAdapter getCardRecyclerViewAdapter() {
        mCardAdapter = new CardRecyclerAdapter(getContext(), getCardEventListener(), CardViewFactory.getInstance());
        return mCardAdapter;
    }

    /** What taps on the page's cards do. */
    public CardEventImpl getCardEventListener() {
        return new CardEventListener(getActivity());
    }

    /** The page code of the cards shown, in statistics. */
    protected String getClientShowPage() {
        return "0";
    }

    public String getCategoryTitle() {
        return "";
    }

    /** Whether the page reports the cards it shows. */
    protected boolean isNeedClientShow() {
        return false;
    }

    public int getFeedType() {
        return 0;
    }

    public String getCategoryIdForStatistics() {
        return "";
    }

    /** Reports the cards shown. */
    protected void onStartCalculateClientShow() {
    }

    /** Loads the page's cards again; true when it does. */
    public boolean clickToPullDownRefresh(boolean pullToRefresh) {
        return false;
    }

    /** Loads the first page of cards, or the next one. */
    public void loadData(boolean isLoadMore) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Whether the page's tip lets what is under it show through. */
    protected boolean tipShouldCover() {
        return false;
    }

    /** The cards of a load are shown. */
    protected void onLoadDataComplete() {
        if (isNeedClientShow()) {
            onStartCalculateClientShow();
        }
    }

    /** Cards were shown from the cache (its text). */
    protected void loadDataFromCache(String cache) {
    }

    public void setScrollByUser(boolean scrollByUser) {
        isScrollByUser = scrollByUser;
    }

    public CardItemView findSpecialCardItemView(CardDataItemForMain item) {
        return FollowCardFinder.findCardItemView(mListView, item);
    }

    /** Scrolls the list to the card. */
    public void smoothScrollTo(CardDataItemForMain item, CardItemView itemView) {
        mListView.smoothScrollToPosition(mCardAdapter.getDataList().indexOf(item));
    }
}
