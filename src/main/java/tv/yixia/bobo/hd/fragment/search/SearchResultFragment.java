/*
 * Runs the search result list on top of a pull-to-refresh card fragment, where the base class
 * loads and pages the data. This class supplies the request URL, the keyword parameter, the parser
 * and the empty-result tip. setSearchContent stores the keyword and its source, and reloads when
 * the view already exists. Card taps are reported with the keyword and the source. Follow taps go
 * through IFollowPresent, whose success callbacks update the matching card via updateFollowView.
 * Client-show start and stop events are posted on the event bus.
 */
package tv.yixia.bobo.hd.fragment.search;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.v3.model.media.BbMediaUser;
import com.commonview.view.PushNotificationsDialog;
import com.commonview.view.Tips;
import com.kg.v1.base.AbsCardFragmentDefaultPullToRefreshForMain;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEventListener;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.eventbus.ClientShowEvent;
import com.kg.v1.index.base.FollowManager;
import com.kg.v1.index.follow.IFollowPresent;

import api.ApiUrls;
import app.card.builder.CardDataParser;
import statistics.CardListUtils;
import statistics.StatisticsReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.qcode.qskinloader.SkinManager;

import tv.yixia.bobo.hd.R;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 搜索结果列表通用页面
 */

public class SearchResultFragment extends AbsCardFragmentDefaultPullToRefreshForMain implements IFollowPresent.FollowCallback {


    private String searchKey;
    private String mFrom;

    private IFollowPresent mFollowPresent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created once per fragment instance and reports back through the
        // FollowCallback methods below.
        if (mFollowPresent == null) {
            mFollowPresent = new IFollowPresent(getContext(), this, 6006);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.i("SearchResultFragment", "onCreateView");
        // The first call inflates and skins the view and lets the base class set it up. When the
        // view is reused and a keyword is already set, the list is reset and fetched again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.ui_search_result, container, false);
            SkinManager.with(mView).setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false);
            super.onCreateView();
        } else if (!TextUtils.isEmpty(searchKey)) {
            super.resetToInit();
            super.requestData();
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Tells FollowManager the page view is gone and releases the presenter before the base
        // class tears down the view.
        FollowManager.getInstance().onPageDestroyView();
        if (mFollowPresent != null) {
            mFollowPresent.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        FollowManager.getInstance().onPageResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //--------------------------------------------------------------------------------------
    // 数据
    //--------------------------------------------------------------------------------------

    @Override
    protected boolean isCanRetry() {
        return true;
    }

    @Override
    protected boolean isCanLoadMore() {
        return true;
    }

    @Override
    protected List<CardDataItemForMain> parse(String result) {
        if (DebugLog.isDebug()) {
            DebugLog.i("SearchResultFragment", "result = " + result);
        }
        // Each parsed card is tagged with a page source before the base class shows it.
        List<CardDataItemForMain> list = CardDataParser.parseCardList(result);
        CardListUtils.applyPageSource(list, 6);
        return list;
    }

    @Override
    protected boolean isPullModeBoth() {
        // Pull to refresh works in one direction only, not both.
        return false;
    }

    /**
     * 无数据视图提示
     */
    @Override
    protected Tips.TipType getTipType() {
        return Tips.TipType.NoDataTip_Search;
    }

    @Override
    protected View createHeaderView() {
        // No header row is added above the results.
        return null;
    }


    private void init() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // searchKey is still null here if setSearchContent has not been called yet.
        params.put("keyword", searchKey);
        return params;
    }

    @Override
    public String getRequestUri() {
        return ApiUrls.Search.RESULT_URL;
    }

    @Override
    public String getRequestCid() {
        return null;
    }


    @Override
    protected CardAdapter createCardAdapter() {
        // Card taps go to CardClickHandler, which adds the search click report to the default
        // handling.
        return new CardAdapter(getActivity(), new CardClickHandler(getActivity()));
    }

    public class CardClickHandler extends CardEventListener {

        public CardClickHandler(Activity activity) {
            super(activity);
        }

        @Override
        protected void onUserItemClick(CardDataItemForMain cardDataItem, CardViewHolder vh) {
            // Default user handling runs first. The click is then reported with the user's id, the
            // keyword and the source, but only when the card carries a user.
            super.onUserItemClick(cardDataItem, vh);
            if (cardDataItem != null) {
                if (cardDataItem.getUser() != null) {
                    StatisticsReporter.getInstance().reportSearchResultClick(
                            cardDataItem.getUser().getUserId(),
                            searchKey,
                            2,
                            mFrom);
                }
            }
        }

        @Override
        protected void onMediaItemClick(CardDataItemForMain cardDataItem, CardViewHolder vh) {
            // Opens the media item through the base listener, then reports the media id with the
            // keyword and the source when the card has a media item.
            super.openMediaItem(cardDataItem, vh, 100);

            if (cardDataItem != null) {
                if (cardDataItem.getMediaItem() != null) {
                    StatisticsReporter.getInstance().reportSearchResultClick(
                            cardDataItem.getMediaItem().getMediaId(),
                            searchKey,
                            1,
                            mFrom);
                }
            }
        }



        @Override
        protected void onFollowClick(CardDataItemForMain cardDataItem, CardViewHolder vh) {
            super.onFollowClick(cardDataItem, vh);
            // The card's current state picks the action: an unfollowed card is followed and a
            // followed one is unfollowed.
            boolean followAction = !cardDataItem.isFollowed();
            if (followAction) {
                //判断是否弹出推送提醒
                FollowManager.getInstance().checkShowPushNotificationsDialog(
                        (Activity) SearchResultFragment.this.getContext(),
                        PushNotificationsDialog.Type.Flow_Buttom,
                        vh.getCardType() == 1,
                        5);
            }

            BbMediaUser mediaUser = new BbMediaUser();
            mediaUser.setUserId(cardDataItem.getUser().getUserId());
            // Copies the id and nickname into a new user object, first removing any "<<<" and
            // ">>>" sequences from the nickname.
            mediaUser.setNickName(cardDataItem.getUser().getNickName().replace("<<<","").replace(">>>",""));
            if (followAction) {
                // The card is not changed here; it is updated only when the presenter reports
                // success through onFollowSucc or onUnFollowSucc.
                mFollowPresent.follow(mediaUser);
            } else {
                mFollowPresent.unFollow(mediaUser);
            }
        }
    }


    public void setSearchContent(String key, String from) {
        this.searchKey = key;
        this.mFrom = from;
        // Before attachment, or before the view exists, only the fields are stored;
        // getRequestParams reads searchKey when a request is built later.
        if(isAdded()) {
            if (mView != null) {
                super.resetToInit();
                super.requestData();
            }
        }
    }


    private void updateFollowView(String userId, boolean isFollow, List<CardDataItemForMain> mediaRelations) {
        CardDataItemForMain cardDataItem = null;
        // Only the first card whose user id matches is updated; any later card for the same user
        // keeps its old state.
        List<CardDataItemForMain> itemList = ((CardAdapter) mCardAdapter).getDataList();
        if (itemList != null) {
            for (CardDataItemForMain item : itemList) {
                if (item.getUser() != null && TextUtils.equals(userId, item.getUser().getUserId())) {
                    cardDataItem = item;
                    break;
                }
            }
        }
        if (cardDataItem == null) {
            return;
        }
        // The item view may be null, in which case only the data model is updated.
        CardItemView itemView = findSpecialCardItemView(cardDataItem);
        cardDataItem.setFollowed(isFollow);
        // The follow flag is also written into the media item's relation when both exist.
        if (cardDataItem.getMediaItem() != null && cardDataItem.getMediaItem().getBbMediaRelation() != null){
            cardDataItem.getMediaItem().getBbMediaRelation().setFollow(isFollow);
        }
        //关注回调
        if (itemView != null) {
            itemView.notifyCardEvent(CardItemView.EVENT_FOLLOW_CHANGED, cardDataItem, isFollow, mediaRelations);
        }
    }

    @Override
    public void onFollowSucc(BbMediaUser mediaUser, @Nullable List<CardDataItemForMain> mediaRelations) {
        updateFollowView(mediaUser.getUserId(), true, mediaRelations);
    }

    @Override
    public void onUnFollowSucc(BbMediaUser mediaUser) {
        updateFollowView(mediaUser.getUserId(), false, null);
    }

    @Override
    public void onFollowErr(boolean isFollow, BbMediaUser mediaUser) {
    }

    @Override
    protected void startCalculateClientShow() {
        DebugLog.w("TAG", "clientShow", " startCalculateClientShow "+mIsHidden+" ： "+isForeground + " : " + mIsVisibleToUser);
        // A start event is posted only when the fragment is not hidden, is in the foreground and
        // is visible to the user. The stop event below is posted unconditionally.
        if (!mIsHidden && isForeground && mIsVisibleToUser) {
            EventBus.getDefault().post(new ClientShowEvent(6,true));
        }else {
            if (DebugLog.isDebug()){
                DebugLog.w("TAG", "clientShow", " startCalculateClientShow ignore");
            }
        }
    }

    @Override
    protected void stopCalculateClientShow() {
        DebugLog.w("TAG", "clientShow", " stopCalculateClientShow");
        EventBus.getDefault().post(new ClientShowEvent(6, false));
    }
}
