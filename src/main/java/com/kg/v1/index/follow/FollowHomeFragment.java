/*
 * Runs the follow feed page, which is made of a header strip of followed users, a child feed
 * fragment for the selected user, and an overlay listing every followed user. Shortly after the
 * view is built, a delayed handler message reads the cached followed users from FollowUserStore.
 * If any exist, it fills the header strip through onUpdateUserListEvent and loads the feed; if
 * none exist, it loads the feed for the empty id. EventBus events drive user selection, opening
 * and closing the overlay, red dots and header updates. The setters store the player fragment,
 * play cooperation, select listener and page model, and hand them to the current and any later
 * feed fragment. Lifecycle callbacks report visible time, pass visibility to the child and decide
 * when to auto refresh.
 */
package com.kg.v1.index.follow;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.commonview.view.PushNotificationsDialog;
import com.commonview.view.Tips;
import com.mirovex.base.BaseHandlerFragment;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEventListener;
import com.kg.v1.card.CardType;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.card.follow.FollowCardView;
import com.kg.v1.eventbus.FollowViewBgEvent;
import com.kg.v1.friends.view.FriendPublishDialog;
import com.kg.v1.eventbus.ReddotEvent;
import com.kg.v1.eventbus.ShowFollowFeedEvent;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.kg.v1.eventbus.UpdateFollowUserEvent;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.index.base.FloatViewPlayerManagerFragment;
import com.kg.v1.index.base.FollowManager;
import com.kg.v1.index.base.OuterSquarePlayCooperation;

import java.util.ArrayList;
import java.util.List;

import account.UserSession;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import statistics.StatisticsReporter;

import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CollectionUtil;

public class FollowHomeFragment extends BaseHandlerFragment {
    public static final String FOLLOW_HOME_TAG = "FollowHome";
    /**
     * Default selected id used when restored state has no saved selection.
     */
    public static final String ALL_USER_ID = "all";
    /**
     * Tag of the followed-users overlay, looked up by handleBackPressed, onResume and
     * onShowMoreFollowEvent to find whether it is attached or visible.
     */
    private static final String MINE_FOLLOW_USERS_TAG = "MineFollowUsersFragmentV2";
    /**
     * Message codes handled by handleMessageImpl through mWorkerHandler.
     */
    private final int MSG_SHOW_RECOMMEND = 100;
    private final int MSG_UPDATE_USER_LIST = 101;
    private final int MSG_DELAYED_REFRESH = 102;
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate, so they must match in both places.
     */
    private final String userIdKey = "userID";
    private final String selectUserIdKey = "selectUserId";
    private final String isShowMoreKey = "isShowMore";
    private FragmentManager childFragmentManager;
    /**
     * Current feed fragment, swapped by loadFollowFragment; the setters below forward to it as
     * well as storing the value for fragments created later.
     */
    private HomeFollowItemFragmentV3 homeFollowItemFragment;
    private FloatViewPlayerManagerFragment outerSquarePlayFragment;
    private OuterSquarePlayCooperation outerSquarePlayCooperation;
    private FollowerSelectListener followerSelectListener;
    /**
     * Compared in loadFollowFragment to choose between refresh and switch. Example: at start it is
     * "" and no fragment exists, so loading "" still creates the first feed.
     */
    private String selectUserId = "";
    /**
     * Logged-in id when this fragment was created; it is saved so that a restore under another
     * session sets userChanged.
     */
    private String userId = null;
    private boolean showMore = false;
    private boolean userChanged = false;
    private PageDataModel pageDataModel;
    private FollowCardView followCardView;
    private FrameLayout followUiNavContainer;
    /**
     * A value of -1 means no visible period is being timed; onResume starts timing and onPause
     * reports it and resets the value.
     */
    private long resumeTimeMillis = -1;
    /**
     * Set when pausing while visible; the next visible onResume clears it and skips one auto
     * refresh check.
     */
    private boolean wasVisibleOnPause = false;

    @Override
    protected void handleMessageImpl(Message msg) {
        // Handler messages can arrive after the fragment is detached, and child fragment or view
        // work would then have no host.
        if (!isAdded()) {
            return;
        }
        switch (msg.what) {
            case MSG_SHOW_RECOMMEND:
                if (followerSelectListener != null) {
                    followerSelectListener.showRecommendUI();
                }
                break;
            case MSG_UPDATE_USER_LIST:
                onUpdateUserListEvent((UpdateFollowUserEvent) msg.obj);
                break;
            case MSG_DELAYED_REFRESH: {
                // Cached followed users decide between building the header and feed, or loading
                // the default feed.
                List<BbMediaUserDetails> followUsers = FollowUserHelper.FollowUserStore.getInstance().getFollowUsers();
                if (!CollectionUtil.empty(followUsers)) {
                    List<CardDataItemForMain> cardDataList = new ArrayList<>();
                    // The list always holds this single header item, so refreshCards takes its
                    // non-empty branch and loads the feed for selectUserId rather than showing the
                    // recommendation UI.
                    CardDataItemForMain cardDataItemForHeader = new CardDataItemForMain(
                            CardType.CommentAllHeader);
                    cardDataItemForHeader.setUserDetailsList(followUsers);
                    cardDataList.add(cardDataItemForHeader);
                    UpdateFollowUserEvent updateFollowUserEvent = new UpdateFollowUserEvent();
                    // cleanData makes the header strip replace any data it already shows.
                    updateFollowUserEvent.cleanData = true;
                    updateFollowUserEvent.mUserDetails = followUsers;
                    onUpdateUserListEvent(updateFollowUserEvent);
                    refreshCards(cardDataList, true);
                } else {
                    loadFollowFragment("", false);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        if (savedInstanceState != null) {
            String storeUserId = savedInstanceState.getString(userIdKey);
            // A null stored id or one unlike the current session marks a user change. Example:
            // saved "u1", session now "u2", so userChanged becomes true and onResume asks the
            // listener to reload.
            if (storeUserId == null || !TextUtils.equals(storeUserId, UserSession.getUserId())) {
                userChanged = true;
            }
            userId = storeUserId;
            selectUserId = savedInstanceState.getString(selectUserIdKey, ALL_USER_ID);
            showMore = savedInstanceState.getBoolean(isShowMoreKey);
        } else {
            userId = UserSession.getUserId();
            selectUserId = "";
            showMore = false;
        }
    }

    private View rootView;
    private Tips tips;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView, so it happens once per view
        // lifetime.
        EventBus.getDefault().register(this);
        // The root view is kept across view recreation and inflated only once, while the tips and
        // click listener are rebound each time.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.kg_home_follow_feed_has_follow, null);
        }
        tips = (Tips) rootView.findViewById(R.id.tips);
        tips.setStyle(true);
        rootView.findViewById(R.id.follow_publish_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendPublishDialog.showPublishDialog(getActivity());
            }
        });
        // The 200 ms delayed refresh is cancelled in onDestroyView if the view goes away first.
        mWorkerHandler.sendEmptyMessageDelayed(MSG_DELAYED_REFRESH, 200);

        //是否在关注页提醒开启通知
        FollowManager.getInstance().showPushNotificationsDialog(getActivity(), PushNotificationsDialog.Type.Flow, 11);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Pending handler work is dropped so it cannot run against a destroyed view.
        mWorkerHandler.removeMessages(MSG_SHOW_RECOMMEND);
        mWorkerHandler.removeMessages(MSG_DELAYED_REFRESH);
        mWorkerHandler.removeMessages(MSG_SHOW_RECOMMEND);
        // If the overlay was open, the background is turned off so it does not outlive this view.
        if (showMore) {
            FollowViewBgEvent event = new FollowViewBgEvent();
            event.showBg = false;
            EventBus.getDefault().post(event);
        }
        if (followCardView != null) {
            followCardView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * A non-empty card list loads the feed for the current selection; an empty one asks the
     * handler to show the recommendation UI through the listener.
     */
    private void refreshCards(List<CardDataItemForMain> cardItems, boolean needChange) {
        hideTips();
        if (cardItems != null && cardItems.size() > 0) {
            loadFollowFragment(selectUserId, false);
        } else {
            mWorkerHandler.sendEmptyMessage(MSG_SHOW_RECOMMEND);
        }
    }

    private void loadFollowFragment(String selectUserId, boolean isRefreshData) {
        if (null != childFragmentManager) {
            if (tips != null) {
                tips.showTip(Tips.TipType.HideTip);
            }
            // Asking for the already selected id with a live fragment only refreshes it and keeps
            // the fragment and its playback.
            if (TextUtils.equals(selectUserId, this.selectUserId) && homeFollowItemFragment != null) {
                homeFollowItemFragment.clickToPullDownRefresh();
                return;
            }
            if (homeFollowItemFragment != null) {
                // The outgoing feed stops playing before another one takes its place; 5 is the
                // same reason code used when the overlay opens.
                homeFollowItemFragment.safeStopPlay(5);
            }
            this.selectUserId = selectUserId;
            FragmentTransaction ft = childFragmentManager.beginTransaction();
            HomeFollowItemFragmentV3 fragment = null;
            // Each user has its own tag. Example: id "42" gives tag "FollowHome42" and argument
            // user_id "42". A fragment still held under that tag is reused instead of rebuilt.
            Fragment oldFragment = childFragmentManager.findFragmentByTag(FOLLOW_HOME_TAG + selectUserId);
            boolean reused = false;
            if (oldFragment != null && oldFragment instanceof HomeFollowItemFragmentV3) {
                fragment = (HomeFollowItemFragmentV3) oldFragment;
                reused = true;
            } else {
                fragment = new HomeFollowItemFragmentV3();
            }

            // Dependencies are set again on every load, so a reused fragment gets the current
            // player, listener and page model too.
            fragment.setOuterSquarePlayFragment(outerSquarePlayFragment);
            fragment.setOuterSquarePlayCooperation(outerSquarePlayCooperation);
            fragment.setIOnSelectFollower(followerSelectListener);
            fragment.setPageDataModel(pageDataModel);
            homeFollowItemFragment = fragment;
            //先赋值 在具体处理
            homeFollowItemFragment.setUserVisibleHint(getUserVisibleHint());
            // Only a new fragment gets arguments and a replace transaction, since a reused one is
            // already attached under its tag; commitAllowingStateLoss permits this even after
            // state has been saved.
            if (!reused) {
                final Bundle data = new Bundle();
                data.putString("user_id", selectUserId);
                fragment.setArguments(data);
                ft.replace(R.id.follow_ui_container, fragment, FOLLOW_HOME_TAG + selectUserId);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Stored for future feed fragments and forwarded to the current one.
     */
    public void setFollowerSelectListener(FollowerSelectListener followerSelectListener, boolean
            followUsers) {
        if (homeFollowItemFragment != null) {
            homeFollowItemFragment.setIOnSelectFollower(followerSelectListener);
        }
        this.followerSelectListener = followerSelectListener;
    }

    public void setOuterSquarePlayFragment(
            FloatViewPlayerManagerFragment followOuterSquarePlayFragment) {
        if (homeFollowItemFragment != null) {
            homeFollowItemFragment.setOuterSquarePlayFragment(followOuterSquarePlayFragment);
        }
        this.outerSquarePlayFragment = followOuterSquarePlayFragment;
    }

    public void setOuterSquarePlayCooperation(
            OuterSquarePlayCooperation followOuterSquarePlayCooperation) {
        if (homeFollowItemFragment != null) {
            homeFollowItemFragment.setOuterSquarePlayCooperation(followOuterSquarePlayCooperation);
        }
        this.outerSquarePlayCooperation = followOuterSquarePlayCooperation;
    }

    /**
     * Header card clicks land here. The overlay is closed first through ShowMoreFollowEvent, which
     * this fragment also receives, and then the feed switches and the header highlights the user.
     */
    private void refreshForUser(BbMediaUserDetails user) {
        if (user != null) {
            ShowMoreFollowEvent event = new ShowMoreFollowEvent();
            event.mIsShowMore = false;
            EventBus.getDefault().post(event);

            // 加载对应用户的数据
            loadFollowFragment(user.getUserId(), true);
            // 顶部选中
            if (followCardView != null) {
                followCardView.selectUser(user.getUserId());
            }
        }
    }

    private void hideTips() {
        if (tips != null) {
            tips.showTip(Tips.TipType.HideTip);
        }
    }

    /**
     * The reason code is passed through unchanged to the child's safeStopPlay.
     */
    public void pausePlayback(int reason) {
        if (homeFollowItemFragment != null) {
            homeFollowItemFragment.safeStopPlay(reason);
        }
    }

    /**
     * Closes the overlay, then returns the child's refresh result, or false when no feed exists
     * yet.
     */
    public boolean pullToRefresh() {
        ShowMoreFollowEvent event = new ShowMoreFollowEvent();
        event.mIsShowMore = false;
        EventBus.getDefault().post(event);

        return homeFollowItemFragment != null ? homeFollowItemFragment.clickToPullDownRefresh() : false;
    }

    /**
     * back键是否已处理
     *
     * @return true, 已消费, false, 未消费
     */
    public boolean handleBackPressed() {
        // A visible overlay takes the back press: it is closed with animation (mIsAuto false) and
        // the press counts as consumed; otherwise the feed decides.
        if (childFragmentManager != null) {
            Fragment fragment = childFragmentManager.findFragmentByTag(MINE_FOLLOW_USERS_TAG);
            if (fragment != null && fragment.isVisible()) {
                ShowMoreFollowEvent event = new ShowMoreFollowEvent();
                event.mIsShowMore = false;
                event.mIsAuto = false;
                EventBus.getDefault().post(event);
                return true;
            }
        }
        return homeFollowItemFragment != null ? homeFollowItemFragment.isConsumeKeyBackEvent() :
                false;
    }

    /**
     * Refreshes only when the store reports the selected id is due and a feed fragment exists to
     * refresh.
     */
    public void checkAutoRefresh() {
        DebugLog.d("MineFollowHomeUI", "onResume checkIsNeedAutoRefesh===");
        if (FollowUserHelper.FollowUserStore.getInstance().needAutoRefresh(selectUserId)) {
            if (homeFollowItemFragment != null) {
                DebugLog.d("MineFollowHomeUI", "need  refresh");
                pullToRefresh();
            }
        }
    }

    /**
     * Calling onPause directly reports the visible time and may set wasVisibleOnPause; the
     * background is then hidden and the child told it is no longer visible.
     */
    public void pauseAndHideBg() {
        onPause();
        FollowViewBgEvent event = new FollowViewBgEvent();
        event.showBg = false;
        EventBus.getDefault().post(event);
        if (homeFollowItemFragment != null) {
            homeFollowItemFragment.setUserVisibleHint(false);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Example: resumed at 10,000 ms and paused at 25,000 ms reports 15,000 under "3". The
        // reset to -1 stops a second onPause, for instance after pauseAndHideBg, from reporting
        // again.
        if (resumeTimeMillis != -1l) {
            StatisticsReporter.getInstance().reportDuration(String.valueOf(3), System.currentTimeMillis() - resumeTimeMillis);
            resumeTimeMillis = -1;
        }
        if (getUserVisibleHint()) {
            wasVisibleOnPause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //登录用户变化后重新加载全部关注
        if (userChanged && followerSelectListener != null) {
            // A user change is handled only when a listener exists; the flag is cleared, reload
            // goes to the listener, and the rest of the resume work is skipped. Without a listener
            // the flag stays and the normal path runs.
            userChanged = false;
            followerSelectListener.onFollowedUses(null, true);

        } else  {
            if (getUserVisibleHint()) {
                resumeTimeMillis = System.currentTimeMillis();
                if (homeFollowItemFragment != null) {
                    homeFollowItemFragment.setUserVisibleHint(true);
                }
            }
            FollowManager.getInstance().onFollowPageResume();
            // With the overlay attached, an invisible page or an inactive follow page returns
            // early, which also skips the change check and auto refresh; otherwise the overlay
            // background is shown.
            Fragment fragment = childFragmentManager.findFragmentByTag(MINE_FOLLOW_USERS_TAG);
            if (fragment != null && fragment instanceof MineFollowUsersFragmentV2) {
                if (!getUserVisibleHint() || !FeedPlayerManager.getInstance().isFollowPageActive()) {
                    return;
                }
                FollowViewBgEvent event = new FollowViewBgEvent();
                event.showBg = true;
                EventBus.getDefault().post(event);
            }

            if (homeFollowItemFragment != null && getUserVisibleHint()) {
                homeFollowItemFragment.checkFollowChangeEvent();
            }

            //如果已经不显了不需要自动刷新
            if (getUserVisibleHint()) {
                // A visible pause and resume pair skips one auto refresh; a first resume or one
                // after an invisible pause checks it.
                if (wasVisibleOnPause) {
                    wasVisibleOnPause = false;
                    DebugLog.d("MineFollowHomeUI", "");
                } else {
                    checkAutoRefresh();
                }


        }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden state is passed on so the feed can react to it.
        if (homeFollowItemFragment != null) {
            homeFollowItemFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Values are written before super so they go into the same bundle that onCreate reads
        // back.
        outState.putString(userIdKey, userId);
        outState.putString(selectUserIdKey, selectUserId);
        outState.putBoolean(isShowMoreKey, showMore);
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMoreFollowEvent(ShowMoreFollowEvent event) {
       // Events can arrive after this fragment is no longer valid, and fragment transactions would
       // then fail.
       if (!LoginChecker.isFragmentValid(this)) {
           return;
       }

        // The background event is skipped only when a home event closes the overlay; an open from
        // any source, or a close from elsewhere, updates it.
        if (!event.mIsFromHome || event.mIsShowMore) {
            FollowViewBgEvent bgEvent = new FollowViewBgEvent();
            bgEvent.showBg = event.mIsShowMore;
            EventBus.getDefault().post(bgEvent);
        }

        //展开或收起全部关注用户列表
        if (event.mIsShowMore) {
            Fragment fragment = childFragmentManager.findFragmentByTag(MINE_FOLLOW_USERS_TAG);
            FragmentTransaction fragmentTran = childFragmentManager.beginTransaction();
            // Automatic events change the overlay without the slide animation.
            if (!event.mIsAuto) {
                fragmentTran.setCustomAnimations(R.anim.follow_slide_from_up_to_down, R.anim.follow_slide_from_down_to_up);
            }
            // The overlay is created on first open and shown again if it is still attached.
            if (fragment == null) {
                MineFollowUsersFragmentV2 newFragment = new MineFollowUsersFragmentV2();
                fragmentTran.replace(R.id.follow_more_user_ui_container, newFragment, MINE_FOLLOW_USERS_TAG);
            } else {
                fragmentTran.show(fragment);
            }

            showMore = true;
            fragmentTran.commitAllowingStateLoss();
        } else {
            Fragment fragment = childFragmentManager.findFragmentByTag(MINE_FOLLOW_USERS_TAG);
            if (fragment == null) {
                fragment = new MineFollowUsersFragmentV2();
            }
            FragmentTransaction fragmentTran = childFragmentManager.beginTransaction();
            if (!event.mIsAuto) {
                fragmentTran.setCustomAnimations(R.anim.follow_slide_from_up_to_down, R.anim.follow_slide_from_down_to_up);
            }
            // Closing removes the overlay rather than hiding it, so the next open builds a new
            // one.
            fragmentTran.remove(fragment);
            showMore = false;
            fragmentTran.commitAllowingStateLoss();
        }

        // Autoplay changes only when its current value equals mIsShowMore, meaning it is out of
        // step. Example: allowed true and overlay opening sets it false and stops play; if already
        // false, nothing happens.
        if (homeFollowItemFragment != null && homeFollowItemFragment.isAllowAutoPlay() == event.mIsShowMore) {
            homeFollowItemFragment.setAllowAutoPlay(!event.mIsShowMore);
            if (event.mIsShowMore) {
                homeFollowItemFragment.safeStopPlay(5);
            } else {
                homeFollowItemFragment.safeAutoPlay();
            }
        }

        if (followCardView != null) {
            followCardView.handleShowMoreFollowEvent(event);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotEvent(ReddotEvent event) {
        // The header strip is only updated while the fragment is attached.
        if (!isAdded()) {
            return;
        }
        if (followCardView != null) {
            followCardView.handleRedDotEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFollowFeedEvent(ShowFollowFeedEvent event) {
        // A null or empty uid becomes "", which is also the id the feed fragment receives.
        String uid = TextUtils.isEmpty(event.uid) ? "" : event.uid;
        if (followCardView != null) {
            followCardView.selectUser(uid);
        }
        loadFollowFragment(uid, event.isRefreshData);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserListEvent(UpdateFollowUserEvent event) {
        // The header strip is created lazily on the first event, wired to refreshForUser, and kept
        // invisible until real user data arrives.
        if (followCardView == null) {
            followCardView = new FollowCardView(getContext());
            followCardView.setCardEventListener(new CardEventListener(getActivity()) {
                @Override
                protected void onCardClick(CardDataItemForMain data,
                        CardViewHolder holder) {
                    refreshForUser(data.getUserDetails());
                }
            });
            followUiNavContainer = (FrameLayout) rootView.findViewById(R.id.follow_ui_nav_container);
            followUiNavContainer.addView(followCardView.getView());
            followUiNavContainer.setVisibility(View.INVISIBLE);
        }

        // View-only refreshes go straight to the strip without touching selection or data.
        if (event.justRefreshView) {
            followCardView.handleUpdateFollowUserEvent(event);
        } else {
            if (followCardView != null) {
                // An empty user list leaves the strip and its visibility unchanged.
                if (event.mUserDetails == null || CollectionUtil.empty(event.mUserDetails)) {
                    return;
                }
                CardDataItemForMain newData = new CardDataItemForMain(CardType.CardType_FollowMsgItem);
                newData.setUserDetailsList(event.mUserDetails);
                // The event's selection wins; otherwise the stored selection is kept, and with
                // none stored the first user is chosen. Example: nothing stored and users [A, B]
                // selects A.
                if (event.selectUser != null) {
                    FollowUserHelper.FollowUserStore.getInstance().setSelectedUser(event.selectUser);
                } else {
                    BbMediaUserDetails followUser = FollowUserHelper.FollowUserStore.getInstance().getSelectedUser();
                    followUser = followUser == null ? (event.mUserDetails.get(0)) : followUser;
                    FollowUserHelper.FollowUserStore.getInstance().setSelectedUser(followUser);
                }
                followUiNavContainer.setVisibility(View.VISIBLE);
                followCardView.setData(newData, event.cleanData);
                // Reapplies the overlay's open state to the freshly filled strip.
                if (showMore) {
                    followCardView.setShowMore(showMore);
                }
            }
        }
    }

    /**
     * Stored for feeds created later and forwarded to the current one.
     */
    public void setPageDataModel(PageDataModel pageDataModel) {
        this.pageDataModel = pageDataModel;
        if (null != homeFollowItemFragment) {
            homeFollowItemFragment.setPageDataModel(pageDataModel);
        }
    }
}
