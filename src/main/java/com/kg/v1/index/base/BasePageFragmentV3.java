package com.kg.v1.index.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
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
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.card.view.CardViewFactory;
import com.kg.v1.index.follow.FollowCardFinder;
import com.mirovex.base.BaseHandlerFragment;

/**
 * A feed page: its cards in a list, over a tip (loading, error). Scrolling to the end loads more.
 * Its video cards play in the list through the outer player; when the list comes to rest, or
 * its cards change, the auto-play picks the card to play.
 */
public class BasePageFragmentV3 extends BaseHandlerFragment {

    /** How long after its cards change the list is left to lay them out before the auto-play. */
    static final long AUTO_PLAY_DELAY_MS = 300;

    protected CardEventImpl mEventListener;
    protected CardRecyclerAdapter mCardAdapter;
    protected LRecyclerView mListView;
    protected Tips mTips;
    /** Whether the list moved by the user's hand (or as if it had). */
    protected boolean isScrollByUser;
    protected FloatViewPlayerManagerFragment outerSquarePlayFragment;
    protected OuterSquarePlayCooperation outerSquarePlayCooperation;
    private final AutoPlayHelper autoPlayHelper = new AutoPlayHelper(true);
    private boolean allowAutoPlay = true;
    private boolean hidden;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            checkAutoPlay(AutoPlayHelper.TRIGGER_IDLE, null);
        }
    };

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
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkAutoPlay(isScrollByUser ? AutoPlayHelper.TRIGGER_IDLE : AutoPlayHelper.TRIGGER_SETTLE, null);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0 && isScrollByUser) {
                    checkAutoPlay(AutoPlayHelper.TRIGGER_SCROLL, null);
                }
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
        safeStopPlay(5);
        mWorkerHandler.removeCallbacks(autoPlayTask);
        super.onDestroyView();
        mListView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            safeStopPlay(5);
        }
    }

    /** The adapter of the page's cards. */
    public CardRecyclerViewAdapter getCardRecyclerViewAdapter() {
        mCardAdapter = new CardRecyclerAdapter(getContext(), getCardEventListener(), CardViewFactory.getInstance());
        return mCardAdapter;
    }

    /** What taps on the page's cards do; a card asking to play plays in the outer player. */
    public CardEventImpl getCardEventListener() {
        return new CardEventListener(getActivity()) {
            @Override
            public void onCardEvent(CardDataItemForMain item, CardViewHolder vh) {
                if (vh.getCardEvent() != CardEvent.SquarePlay) {
                    super.onCardEvent(item, vh);
                } else if (outerSquarePlayFragment != null && findSpecialCardItemView(item) instanceof AbsPlayerCardItemView) {
                    outerSquarePlayFragment.play((AbsPlayerCardItemView) findSpecialCardItemView(item));
                }
            }
        };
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

    /** The cards of a load are shown: the auto-play looks for a card to play. */
    protected void onLoadDataComplete() {
        autoPlayDelayOnDataChange(false);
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

    public void setOuterSquarePlayFragment(FloatViewPlayerManagerFragment outerSquarePlayFragment) {
        this.outerSquarePlayFragment = outerSquarePlayFragment;
    }

    public void setOuterSquarePlayCooperation(OuterSquarePlayCooperation outerSquarePlayCooperation) {
        this.outerSquarePlayCooperation = outerSquarePlayCooperation;
    }

    public boolean isAllowAutoPlay() {
        return allowAutoPlay;
    }

    public void setAllowAutoPlay(boolean allowAutoPlay) {
        this.allowAutoPlay = allowAutoPlay;
    }

    /** Lets the auto-play pick the card to play (pushVideoId: the card of that pushed video). */
    protected void checkAutoPlay(int trigger, String pushVideoId) {
        if (allowAutoPlay && !hidden && mListView != null) {
            autoPlayHelper.checkAutoPlay(outerSquarePlayCooperation, OrientationHelper.createVerticalHelper(mListView.getLayoutManager()),
                    mListView, trigger, pushVideoId);
        }
    }

    /** The auto-play picks a card once the list has laid out its cards (immediately: at once). */
    public void autoPlayDelayOnDataChange(boolean immediately) {
        mWorkerHandler.removeCallbacks(autoPlayTask);
        mWorkerHandler.postDelayed(autoPlayTask, immediately ? 0 : AUTO_PLAY_DELAY_MS);
    }

    public void safeAutoPlay() {
        autoPlayDelayOnDataChange(true);
    }

    /** Stops the card playing (reason as OuterSquarePlayCooperation.stopPlay). */
    public void safeStopPlay(int reason) {
        if (outerSquarePlayCooperation != null && outerSquarePlayCooperation.isDataInPlayStatus()) {
            outerSquarePlayCooperation.stopPlay(reason);
        }
    }
}
