/*
 * Base for the follow feed page: it supplies a card adapter that puts new cards at the top of the
 * list, and it reports recommend-card exposure. SquareFollowAdapter inserts new items below a
 * leading message-tip card, and removes any empty-follow tip first. onStartCalculateClientShow
 * checks the first visible follow card and reports its recommend list only when that recommend id
 * differs from the one stored in GeneralSettings. Loading, back and key handling are no-ops here;
 * the page fills through the upload-driven flow of the base class.
 */
package com.kg.v1.index.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mirovex.v1.model.FeedRecommendData;
import com.commonview.card.CardEventImpl;
import com.commonview.card.CardRecyclerViewAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardRecyclerAdapter;
import com.kg.v1.card.CardType;
import com.kg.v1.card.follow.FollowCardMarker;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.card.view.CardViewFactory;
import com.kg.v1.index.follow.HomeFollowItemFragmentV3;

import java.util.ArrayList;
import java.util.List;

import statistics.StatisticsReporter;
import settings.GeneralSettings;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CollectionUtil;

public abstract class AbsSquarePlayForFollowFragmentV3 extends BaseCameraFragmentV3 implements IBasePageFragment, PageShowListener {

    @Override
    public CardRecyclerViewAdapter getCardRecyclerViewAdapter(){

        // The event listener is created once and reused, but a new adapter is built on every call
        // and replaces mCardAdapter.
        if(mEventListener == null){
            mEventListener = getCardEventListener();
        }

        mCardAdapter = new SquareFollowAdapter(getContext(), mEventListener, CardViewFactory.getInstance());
        return mCardAdapter;
    }

    @Override
    protected String getClientShowPage() {
        return "5";
    }

    @Override
    public String getCategoryTitle(){
        return "关注";
    }

    @Override
    protected boolean isNeedClientShow(){
        return true;
    }

    @Override
    public int getFeedType(){
        return 2;
    }

    @Override
    public String getCategoryIdForStatistics(){
        return HomeFollowItemFragmentV3.MINE_FOLLOW_PAGE_CATE_ID;
    }

    /**
     * Only the first visible follow card counts, and the last reported recommend id is persisted,
     * so each id reports once even across restarts. Example: stored "a" and current "a" means
     * nothing happens; current "b" stores "b" and reports once.
     */
    @Override
    protected  void onStartCalculateClientShow(){
        List<CardItemView> cardItemViewList  = findCurrentDisplayRecUserItemForClientShow();

        if(!CollectionUtil.empty(cardItemViewList)){
            CardDataItemForMain dataItem = cardItemViewList.get(0).getCardDataItem();
            if(dataItem != null){
                FeedRecommendData data = dataItem.getFeedRecommendData();
                if(data != null && !CollectionUtil.empty(data.getRecommendList())){
                    String shownRecommendId = GeneralSettings.getInstance().getString("FollowFeedIsShow", null);

                    if(shownRecommendId == null || !TextUtils.equals(shownRecommendId, data.getRecommendId())){
                        if(DebugLog.isDebug()){
                            DebugLog.d("onClickFollowRecommentShow", "======");
                        }
                        GeneralSettings.getInstance().putString("FollowFeedIsShow", data.getRecommendId());
                        StatisticsReporter.getInstance().reportFollowRecommendShow(2);
                    }
                }
            }
        }
    }

    @Override
    public boolean clickToPullDownRefresh(boolean pullToRefresh) {
        // Marks the next scroll as user-driven and returns false, so this page does no pull-down
        // refresh handling of its own.
        isScrollByUser = true;
        return false;
    }

    /**
     * The flag named smoothScrollToPosition means "insert at the head" here; false falls back to
     * the base adapter's plain add.
     */
    public static class SquareFollowAdapter extends CardRecyclerAdapter {

        public SquareFollowAdapter(Context context, CardEventImpl eventListener, CardViewFactory viewFactory) {
            super(context, eventListener, viewFactory);
        }

        @Override
        public void addItem(CardDataItemForMain followDataItem, boolean smoothScrollToPosition) {
            if(followDataItem != null){
                // Example: [MSG_TIP, X] becomes [MSG_TIP, new, X], and [X] becomes [new, X], so a
                // leading message tip always stays first.
                if(smoothScrollToPosition){  //只是为了添加在首条
                    removeFollowEmptyTip();

                    if(dataList != null && dataList.size() > 0){
                        if(dataList.get(0).getCardType() == CardType.Follow_MSG_TIP){
                            dataList.add(1, followDataItem);
                        }else{
                            dataList.add(0, followDataItem);
                        }
                    }else{
                        dataList.add(0, followDataItem);
                    }

                    // A full data-set refresh is used because every later position shifts after a
                    // head insert.
                    onDataListChanged();
                    notifyDataSetChanged();
                }else{
                    super.addItem(followDataItem, false);
                }
            }
        }

        /**
         * Removes the empty-follow tip card from the list if present
         */
        private void removeFollowEmptyTip(){
            boolean notEmpty = !CollectionUtil.empty(dataList);
            if(notEmpty){
                final CardDataItemForMain forRemove = new CardDataItemForMain(CardType.Follow_EMPTY_TIP, null);
                // The Merger's id is the card type, so the search matches by type alone; only the
                // one item it returns is removed.
                CardDataItemForMain detected = CollectionUtil.search(dataList, forRemove, new CollectionUtil.Merger<CardDataItemForMain>() {
                    @Override
                    public Object getId(CardDataItemForMain src) {
                        return getCardType(src);
                    }

                    public CardType getCardType(CardDataItemForMain src){
                        return src.getCardType();
                    }
                });

                if(detected != null){
                    dataList.remove(detected);
                }
            }
        }

        @Override
        public void addItems(List<CardDataItemForMain> cardDataItems, boolean smoothScrollToPosition) {
            if (cardDataItems != null && cardDataItems.isEmpty() == false) {

                if(smoothScrollToPosition){//只是为了添加在首条
                    removeFollowEmptyTip();

                    if(dataList != null && dataList.size() > 0){
                        if(dataList.get(0).getCardType() == CardType.Follow_MSG_TIP){
                            dataList.addAll(1, cardDataItems);
                        }else{
                            dataList.addAll(0, cardDataItems);
                        }
                    }else{
                        dataList.addAll(0, cardDataItems);
                    }

                    onDataListChanged();
                    notifyDataSetChanged();
                }else{
                    super.addItems(cardDataItems, false);
                }
            }
        }
    }

    @Override
    public void loadData(boolean isloadmore) {

    }

    @Override
    public boolean onBackPressed(){
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }

    /**
     * 此处Tip可以被外部盖住
     */
    @Override
    protected boolean tipShouldCover(){
        return true;
    }

    /**
     * Returns null, not an empty list, when there is no list view.
     */
    protected List<CardItemView> findCurrentDisplayRecUserItemForClientShow(){
        List<CardItemView> itemViews = null;
        if (mListView == null) {
            return itemViews;
        }

        int firstPositon = mListView.getFirstVisibleItemPosition();
        int lastPosition = mListView.getLastVisibleItemPosition();
        View child;
        itemViews = new ArrayList<>();

        // getChildAt indexes visible children from 0, so lastPosition - firstPositon + 1 children
        // are scanned. Only views that are both CardItemView and FollowCardMarker are kept.
        for(int i = 0, count = (lastPosition - firstPositon); i <= count; i++){
            child = mListView.getChildAt(i);
            if(child instanceof CardItemView){
                if(child instanceof FollowCardMarker && child != null){
                    itemViews.add((CardItemView)child);
                }
            }
        }

        return itemViews;
    }
}
