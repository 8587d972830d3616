/*
 * Shows comments for a media item in a two-page pager, with the list on page 0 and one comment's
 * details on page 1. The container flips between the pages instead of stacking fragments. One
 * shared listener gets both pages' callbacks: opening a comment loads page 1 and flips to it, a
 * "more" tap flips back, and other area taps hide the container. Attaching, detaching, hiding and
 * showing update the global comment-page flag and post a CommentPageEvent. A new media item loads
 * at once, when the view is next created, or during the enter animation, depending on visibility
 * and the animation flag.
 */
package com.kg.v1.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import global.CommentVisibility;

import com.mirovex.base.BaseFragment;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.eventbus.CommentPageEvent;
import com.kg.v1.eventbus.MainTabBringToFront;

import java.util.ArrayList;
import java.util.List;

import lab.com.commonview.view.EssayViewPager;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;

public class FriendsCommentContainerFragment extends BaseFragment implements CommentPageToggler {

    private CommentPagerAdapter pagerAdapter;
    private FriendsCommentContainerFragment.ContainerCommentListener commentListener;
    private FriendsCommentContainerFragment.PageChangeListener pageChangeListener;

    @BindView(R.id.player_module_comment_pager_container)
    EssayViewPager playerModuleCommentPagerContainer;

    private View containerView;

    private BbMediaItem mediaItem;
    private boolean needsRefresh = false;

    private Unbinder unbinder;
    /**
     * When set, dismissSelf also posts MainTabBringToFront(false) after hiding.
     */
    private boolean bringToFront = false;

    public void setBringToFront(boolean bringToFront){
        this.bringToFront = bringToFront;
    }
    /**
     * Resets both pages through the adapter, and does nothing before the pager has been set up.
     */
    public void recoverSwipeBackLayouts(){
        if(pagerAdapter != null) {

            BbCommentFragmentInFriends listFragment = (BbCommentFragmentInFriends) pagerAdapter.getItem(0);
            if(listFragment != null) {
                listFragment.recoverSwipeBackLayout();
            }
            FriendsCommentDetailsFragment detailsFragment = (FriendsCommentDetailsFragment) pagerAdapter.getItem(1);
            if(detailsFragment != null){
                detailsFragment.recoverSwipeBackLayout();
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The global flag is set before the event is posted, so receivers read the new value.
        CommentVisibility.commentPageShowing = true;
        EventBus.getDefault().post(new CommentPageEvent());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CommentVisibility.commentPageShowing = false;
        EventBus.getDefault().post(new CommentPageEvent());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag follows every hide or show, and both pages start or stop their counting in
        // step. Before the pager exists, only the flag and the event change.
        CommentVisibility.commentPageShowing = !hidden;
        EventBus.getDefault().post(new CommentPageEvent());
        if (pagerAdapter == null) {
            return;
        }
        BbCommentFragmentInFriends listFragment = (BbCommentFragmentInFriends) pagerAdapter.getItem(0);
        FriendsCommentDetailsFragment detailsFragment = (FriendsCommentDetailsFragment) pagerAdapter.getItem(1);

        if (listFragment != null) {
            if (hidden) {
                listFragment.stopCaculateCommentClientShow();
            } else {
                listFragment.startCalculateCommentClientShow();
            }
        }
        if (detailsFragment != null) {
            if (hidden) {
                detailsFragment.stopCaculateCommentClientShow();
            } else {
                detailsFragment.startCalculateCommentClientShow();
            }
        }
    }

    /**
     * Uses the same equality rule as by id or reference. If the item changed and the pager exists,
     * an open details page drops back to the list without animation. The list then reloads now if
     * the container is visible or no animation is coming; if it is hidden and animated, the enter
     * animation does the reload. The else branch covers both an unchanged item and a missing
     * pager. For example, a first call with animation false before onCreateView sets needsRefresh,
     * so onCreateView later clears and binds; animation true cancels any pending refresh.
     */
    public void updateMediaItem(BbMediaItem mediaItem, boolean animation) {
        boolean isEquals = this.mediaItem == mediaItem || (this.mediaItem != null && mediaItem != null && TextUtils.equals(mediaItem.getMediaId(), this.mediaItem.getMediaId()));
        this.mediaItem = mediaItem;
        if (!isEquals && pagerAdapter != null) {
            if (playerModuleCommentPagerContainer != null && playerModuleCommentPagerContainer.getCurrentItem() == 1) {
                playerModuleCommentPagerContainer.setCurrentItem(0, false);
            }
            if (!isHidden() || !animation) {
                clearCommentData();
                bindMediaItem();
            }
        } else {
            needsRefresh = !animation;
        }
    }

    /**
     * Page 0 goes to page 1 and any other page goes back to 0, both with a smooth scroll. Nothing
     * happens while the view is unbound.
     */
    @Override
    public void toggleCommentPage() {
        if (playerModuleCommentPagerContainer != null) {
            if (playerModuleCommentPagerContainer.getCurrentItem() == 0) {
                playerModuleCommentPagerContainer.setCurrentItem(1, true);
            } else {
                playerModuleCommentPagerContainer.setCurrentItem(0, true);
            }
        }
    }

    /**
     * The back press is consumed only away from the list page, and it returns the user to the
     * list.
     */
    public boolean handleBackPress() {
        if (playerModuleCommentPagerContainer != null
                && playerModuleCommentPagerContainer.getCurrentItem() != 0) {
            toggleCommentPage();
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null == commentListener) {
            commentListener = new ContainerCommentListener();
        }
        if (null == pageChangeListener) {
            pageChangeListener = new PageChangeListener();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated only once and reused after that; it is bound on every call, as
        // onDestroyView unbinds it. setupPager still runs on every call and builds a new adapter.
        if (null == containerView) {
            containerView = inflater.inflate(R.layout.kk_player_module_comment_page_container_ui, container, false);
        }
        unbinder = ButterKnife.bind(this, containerView);

        setupPager();

        // A refresh that updateMediaItem left pending while no pager existed is applied once the
        // new pager is in place.
        if (needsRefresh) {
            needsRefresh = false;
            clearCommentData();
            bindMediaItem();
        }

        return containerView;
    }

    /**
     * Scrolling starts disabled on page 0, and the page listener enables it only while page 1
     * shows. So the user can swipe from the details back to the list, but not from the list into
     * the details.
     */
    private void setupPager() {
        pagerAdapter = new CommentPagerAdapter(getChildFragmentManager(), createPageFragments());
        playerModuleCommentPagerContainer.setAdapter(pagerAdapter);
        playerModuleCommentPagerContainer.addOnPageChangeListener(pageChangeListener);
        playerModuleCommentPagerContainer.setCurrentItem(0);//默认选中第一项
        playerModuleCommentPagerContainer.setScrollable(false);
    }

    /**
     * Both helpers act only on list page 0. Calling clearCommentData then bindMediaItem is the
     * full reload used everywhere in this class.
     */
    private void clearCommentData() {
        if (pagerAdapter != null) {
            BbCommentFragmentInFriends fragment = (BbCommentFragmentInFriends) pagerAdapter.getItem(0);
            if (fragment != null) {
                fragment.cleanCommentData(mediaItem);
            }
        }
    }

    private void bindMediaItem() {
        if (pagerAdapter != null) {
            BbCommentFragmentInFriends fragment = (BbCommentFragmentInFriends) pagerAdapter.getItem(0);
            if (fragment != null) {
                fragment.setBbMediaItem(mediaItem);
            }
        }
    }

    /**
     * FragmentPagerAdapter reattaches a fragment it finds under its generated tag and calls
     * getItem only when none exists. So this list must hold those same instances, or getItem(0)
     * and getItem(1) would return fragments that are not on screen. Whether found or new, each
     * page gets the shared listener again.
     */
    private List<Fragment> createPageFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = new ArrayList<>();

        Fragment listPage = fragmentManager.findFragmentByTag(buildFragmentTag(playerModuleCommentPagerContainer.getId(), 0));
        BbCommentFragmentInFriends listFragment = null;
        if (listPage instanceof BbCommentFragmentInFriends) {
            listFragment = (BbCommentFragmentInFriends) listPage;
        }
        if (listFragment == null) {
            listFragment = new BbCommentFragmentInFriends();
        }
        listFragment.setBbCommentListener(commentListener);
        fragments.add(listFragment);

        Fragment detailsPage = fragmentManager.findFragmentByTag(buildFragmentTag(playerModuleCommentPagerContainer.getId(), 1));
        FriendsCommentDetailsFragment detailsFragment = null;
        if (detailsPage instanceof FriendsCommentDetailsFragment) {
            detailsFragment = (FriendsCommentDetailsFragment) detailsPage;
        }
        if (detailsFragment == null) {
            detailsFragment = new FriendsCommentDetailsFragment();
        }
        detailsFragment.setAreaClickListener(commentListener);
        fragments.add(detailsFragment);

        return fragments;
    }

    // 与 FragmentPagerAdapter 生成的 tag 格式一致
    private static String buildFragmentTag(int viewId, long id) {
        // For example, view id 7 and id 1 give "android:switcher:7:1"; the id matches getItemId,
        // which returns the position.
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        if (nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (animation == null) {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            if (enter) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                        clearCommentData();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        bindMediaItem();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                AnimationSet set = new AnimationSet(false);
                set.addAnimation(animation);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                return set;
            }
        }

        return animation;
    }

    /**
     * True from the start to the end of an enter or exit animation built in onCreateAnimation.
     */
    private boolean animating;

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView, while containerView itself is kept for the next
        // onCreateView.
        unbinder.unbind();
    }


    /**
     * Hides rather than removes, so both pages and their state remain for the next show, which
     * arrives through onHiddenChanged. Passing false skips the animation, and an exception from
     * the transaction is printed rather than thrown.
     */
    public void dismissSelf(boolean anim) {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (anim) {
                transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
            }
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
            if(bringToFront){
                EventBus.getDefault().post(new MainTabBringToFront(false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getItemId returns the position, so the pager's tags end in :0 and :1 and match the lookups
     * in createPageFragments. With a null list, the count is 0 and getItem returns null.
     */
    private class CommentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        CommentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the details page allows horizontal swiping.
            if (playerModuleCommentPagerContainer != null) {
                playerModuleCommentPagerContainer.setScrollable(position == 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Handles the callbacks of both pages. The two source values are fixed at 0, not read from
     * arguments.
     */
    private class ContainerCommentListener implements BbCommentFragment.CommentFragmentListener
            , FriendsCommentDetailsFragment.OnAreaClickListener {

        @Override
        public void onDismiss(boolean anim) {
            dismissSelf(anim);
        }

        @Override
        public void openDetails(BbMediaItem mediaItem, CommentBean item, boolean isCommentSend, Bundle bundle) {
            if (pagerAdapter != null) {
                BbCommentFragmentInFriends listFragment = (BbCommentFragmentInFriends) pagerAdapter.getItem(0);
                FriendsCommentDetailsFragment detailsFragment = (FriendsCommentDetailsFragment) pagerAdapter.getItem(1);

                // The details are loaded before the flip, so page 1 already holds the chosen
                // comment as it slides in. The call is ignored while no pager exists.
                detailsFragment.showCommentDetails(mediaItem, item.getCmtId(), isCommentSend, listFragment);
                toggleCommentPage();
            }
        }

        @Override
        public void onAreaClick(boolean fromMore) {
            // A "more" tap flips between the pages, and any other area tap hides the whole
            // container with animation.
            if (fromMore) {
                toggleCommentPage();
            } else {
                dismissSelf(true);
            }
        }

        @Override
        public int getCommentSource() {
            return 0;
        }

        @Override
        public int getFromSource() {
            return 0;
        }
    }
}
