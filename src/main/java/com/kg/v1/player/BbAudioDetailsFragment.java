/*
 * A fragment that shows a cached layout and can be dismissed by swiping, and that is shown or
 * hidden with a bottom slide animation inside a parent fragment's child fragment manager.
 * showBbAudioDetailsFragment reuses an existing instance, either the one passed in or one found by
 * tag, and only shows it. When no instance exists it creates one and replaces the container's
 * content with it. A finished swipe calls hideSelf, which hides the fragment rather than removing
 * it, so a later show call can find it again by tag. Every list-loading hook of the base class is
 * answered with false or null.
 */
package com.kg.v1.player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commonview.view.SwipeBackLayout;
import com.kg.v1.base.AbsCardFragmentDefaultPullToRefreshForMain;
import com.kg.v1.card.CardDataItemForMain;

import java.util.List;
import java.util.Map;

import video.yixia.tv.bbfeedplayer.R;

public class BbAudioDetailsFragment extends AbsCardFragmentDefaultPullToRefreshForMain {
    public static final String TAG_AUDIO_DETAILS_FRAGMENT = "BbAudioDetailsFragment";

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once; later calls return the same view object, so the view's
        // state survives when the fragment's view is re-created.
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.bobo_audio_details_fragment, null);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        SwipeBackLayout swipeBackLayout = view.findViewById(R.id.swipe_back_layout);

        // Only the end of a swipe does anything: it hides this fragment. Position changes are
        // ignored.
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged(float offset, float fraction) {

            }

            @Override
            public void swipeBackFinish() {
                hideSelf();
            }

            @Override
            public boolean forbiddenSwipeInSpecialStatus() {
                return false;
            }
        });
    }

    /**
     * This override and the ones that follow answer the base class with false or null, so it gets
     * no URI, parameters, cid, header view or parsed cards from this fragment.
     */
    @Override
    protected boolean isCanRetry() {
        return false;
    }

    @Override
    protected boolean isCanLoadMore() {
        return false;
    }

    @Override
    protected List<CardDataItemForMain> parse(String response) {
        return null;
    }

    @Override
    protected boolean isPullModeBoth() {
        return false;
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    public String getRequestUri() {
        return null;
    }

    @Override
    public String getRequestCid() {
        return null;
    }

    /**
     * The fragment is hidden, not removed, so it stays registered under its tag for
     * showBbAudioDetailsFragment to reuse. Any exception from the transaction, for example when
     * there is no fragment manager, is printed and swallowed.
     */
    public void hideSelf() {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BbAudioDetailsFragment showBbAudioDetailsFragment(int containerId,
            Fragment parentFragment, BbAudioDetailsFragment fragment) {
        FragmentManager fm = parentFragment.getChildFragmentManager();
        Fragment f = fragment;

        // The tag lookup runs only when no instance was passed in. A tagged fragment of another
        // type is ignored, and a new fragment then replaces it.
        if (f == null) {
            f = fm.findFragmentByTag(TAG_AUDIO_DETAILS_FRAGMENT);

            if (f instanceof BbAudioDetailsFragment) {
                fragment = (BbAudioDetailsFragment) f;
            }
        }

        // For example, the first call with null finds nothing, so it creates a fragment and adds
        // it under the tag. A second call with null finds that fragment and only shows it.
        if (fragment == null) {
            fragment = new BbAudioDetailsFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
            transaction.replace(containerId, fragment, TAG_AUDIO_DETAILS_FRAGMENT);
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }

        return fragment;
    }
}
