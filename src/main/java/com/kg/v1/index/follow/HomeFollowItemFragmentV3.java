package com.kg.v1.index.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commonview.view.Tips;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.eventbus.UpdateFollowUserEvent;
import com.kg.v1.index.base.AbsSquarePlayForFollowFragmentV3;
import com.kg.v1.index.base.AutoPlayHelper;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v1.model.UserListResult;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.card.builder.CardDataParser;
import decoder.ResponseDecoder;
import iu.ApiResponse;
import tv.yixia.bobo.hd.R;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * The follow feed of one followed user (argument "user_id"; empty or "all": of all of them), page
 * by page. Its answer also lists the followed users: the tab's row shows them, after an "All"
 * entry. Following nobody, the feed shows its empty tip. A pushed video the host hands it
 * (PageDataModel) plays its card when the first page shows.
 */
public class HomeFollowItemFragmentV3 extends AbsSquarePlayForFollowFragmentV3 {

    /** The follow feed's channel, in statistics. */
    public static final String MINE_FOLLOW_PAGE_CATE_ID = "follow";
    /** The business of the follow feed's cards. */
    static final int BIZ_FOLLOW_FEED = 51;

    private String userId;
    private int page;
    private boolean loading;
    private boolean hasMore = true;
    private FollowerSelectListener followerSelectListener;
    private PageDataModel pageDataModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        userId = getArguments() == null ? "" : getArguments().getString("user_id", "");
        loadData(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        NetGo.cancel(this, 0);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedPlayerManager.getInstance().setFollowPageActive(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        FeedPlayerManager.getInstance().setFollowPageActive(false);
    }

    @Override
    public void loadData(final boolean isLoadMore) {
        if (loading || (isLoadMore && !hasMore)) {
            return;
        }
        loading = true;
        if (mCardAdapter.getItemCount() == 0) {
            mTips.showTip(Tips.TipType.LoadingTip);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("page", isLoadMore ? page + 1 : 1);
        NetGo.<String>post(ApiUrls.Follow.FEED).addObjectParams(params).tag(this).requestType(0).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                loading = false;
                if (!onFeed(response.getBody(), isLoadMore)) {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(NetException e) {
                loading = false;
                if (mListView != null && mCardAdapter.getItemCount() == 0) {
                    mTips.showTip(Tips.TipType.NO_Net_Retry);
                }
            }
        });
    }

    /** Shows a page of the feed; false when the answer is no success. */
    private boolean onFeed(String body, boolean isLoadMore) {
        ApiResponse resp = ResponseDecoder.getInstance().decodeResponse(body);
        if (mListView == null || resp == null || !resp.isSuccess()) {
            return mListView == null;
        }
        List<CardDataItemForMain> cards = new ArrayList<>();
        try {
            JSONArray medias = new JSONObject(resp.getData()).getJSONArray("medias");
            for (int i = 0; i < medias.length(); i++) {
                BbMediaItem media = GsonUtils.fromJson(medias.getString(i), BbMediaItem.class);
                media.setStatisticFromSource(BIZ_FOLLOW_FEED);
                CardDataItemForMain card = new CardDataItemForMain(CardDataParser.getCardType(BIZ_FOLLOW_FEED, media));
                card.setMediaItem(media);
                cards.add(card);
            }
        } catch (JSONException e) {
            return false;
        }
        mTips.showTip(Tips.TipType.HideTip);
        page = isLoadMore ? page + 1 : 1;
        hasMore = !cards.isEmpty();
        if (!isLoadMore) {
            showFollowUsers(CardDataParser.parseUserList(body));
            FollowUserHelper.FollowUserStore.getInstance().onFeedLoaded(userId);
            mCardAdapter.clear();
            if (cards.isEmpty()) {
                cards.add(new CardDataItemForMain(CardType.Follow_EMPTY_TIP));
            }
        }
        if (!cards.isEmpty()) {
            mCardAdapter.addItems(cards, false);
        }
        onLoadDataComplete();
        return true;
    }

    /** A pushed video's card plays first, once; else the auto-play picks one. */
    @Override
    protected void onLoadDataComplete() {
        final String pushVideoId = pageDataModel == null ? null : pageDataModel.getPushVideoId();
        if (pushVideoId == null) {
            super.onLoadDataComplete();
            return;
        }
        pageDataModel = null;
        mListView.post(new Runnable() {
            @Override
            public void run() {
                checkAutoPlay(AutoPlayHelper.TRIGGER_PUSH_FEED, pushVideoId);
            }
        });
    }

    /** Keeps the followed users, "All" first, and has the tab's row show them. */
    private void showFollowUsers(UserListResult result) {
        List<BbMediaUserDetails> users = new ArrayList<>();
        if (result != null && !CollectionUtil.empty(result.getUsers())) {
            BbMediaUserDetails all = new BbMediaUserDetails();
            all.setUserId(FollowHomeFragment.ALL_USER_ID);
            all.setNickName(getString(R.string.follow_all_users));
            users.add(all);
            users.addAll(result.getUsers());
        }
        FollowUserHelper.FollowUserStore.getInstance().setFollowUsers(users);
        UpdateFollowUserEvent event = new UpdateFollowUserEvent();
        event.cleanData = true;
        event.mUserDetails = users;
        for (BbMediaUserDetails user : users) {     // the row marks the user whose feed this is
            if (user.getUserId().equals(userId.isEmpty() ? FollowHomeFragment.ALL_USER_ID : userId)) {
                event.selectUser = user;
            }
        }
        EventBus.getDefault().post(event);
    }

    /** Loads the feed again from its first page. */
    public boolean clickToPullDownRefresh() {
        clickToPullDownRefresh(true);
        loadData(false);
        return true;
    }

    /**
     * The tab shows (again): after a sign-in or out (the followed users were loaded for another
     * user) the tab's host loads all follows again; else the feed loads again if it was shown long
     * ago. While the tab is hidden (or this feed not in it yet), it waits.
     */
    public void checkFollowChangeEvent() {
        if (getView() == null || !getView().isShown()) {
            return;
        }
        if (FollowUserHelper.FollowUserStore.getInstance().getFollowUsers() == null && followerSelectListener != null) {
            followerSelectListener.onFollowedUses(null, true);
        } else if (FollowUserHelper.FollowUserStore.getInstance().needAutoRefresh(userId)) {
            clickToPullDownRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkFollowChangeEvent();
        }
    }

    /** Whether the back key was used here: the feed has nothing to close. */
    public boolean isConsumeKeyBackEvent() {
        return false;
    }

    public void setIOnSelectFollower(FollowerSelectListener followerSelectListener) {
        this.followerSelectListener = followerSelectListener;
    }

    public void setPageDataModel(PageDataModel pageDataModel) {
        this.pageDataModel = pageDataModel;
    }
}
