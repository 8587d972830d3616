package com.kg.v1.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.kg.v1.eventbus.MainTabSwitchEvent;
import com.kg.v1.eventbus.NetworkChangedEvent;
import com.kg.v1.index.base.FloatViewPlayerManagerFragment;
import com.kg.v1.index.follow.FollowHomeFragment;
import com.kg.v1.index.follow.FollowerSelectListener;
import com.kg.v1.logic.NetworkUtils2;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.base.BaseFragment;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.location.LocationManager;
import app.permission.ReadPhonePermissionManager;
import tv.yixia.bobo.hd.R;

/**
 * The launcher: the main screen, a tab bar Home / Follow / Search / Mine / Inbox (the messages)
 * over one content area that shows the selected tab's fragment.
 */
public class WelcomeActivity extends FragmentActivity implements View.OnClickListener, FollowerSelectListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_follow, R.id.tab_search, R.id.tab_mine, R.id.tab_news};
    /** The fragment of each tab, in the order of TAB_IDS; a tab without one shows nothing. */
    private static final Class<?>[] TAB_FRAGMENTS = {tv.yixia.bobo.hd.fragment.HdHomeFragment.class, FollowHomeFragment.class,
            tv.yixia.bobo.hd.fragment.SearchFragment.class, tv.yixia.bobo.hd.fragment.HdMineFragment.class, null};
    /** A pushed video's id, for the follow feed to play its card. */
    public static final String EXTRA_PUSH_VIDEO_ID = "push_video_id";
    /** The messages tab's number in a MainTabSwitchEvent. */
    private static final int TAB_NEWS = 5;

    private static final String STATE_TAB = "main_tab";

    private int currentTab = -1;

    /** Tells the screen's parts (the network-off banner) when the connectivity changes. */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new NetworkChangedEvent(NetworkUtils2.isNetworkAvailable(false)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // a rebuilt screen (e.g. turned) keeps its tab; its fragments come back by themselves
        selectTab(savedInstanceState != null ? savedInstanceState.getInt(STATE_TAB)
                : getIntent().hasExtra(EXTRA_PUSH_VIDEO_ID) ? 1 : 0);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ReadPhonePermissionManager.getInstance().requestPermission(this);
        LocationManager.getInstance().start(this);
        EventBus.getDefault().register(this);
        // opened by a clicked push on a tab
        onMainTabSwitch(new MainTabSwitchEvent(getIntent().getIntExtra("tab", -1), true));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!ReadPhonePermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The follow tab's feed plays its cards through the screen's feed player, a pushed video's
     * first; the screen is the tab's host.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof FollowHomeFragment) {
            FloatViewPlayerManagerFragment player = (FloatViewPlayerManagerFragment) getSupportFragmentManager().findFragmentByTag("feed_player");
            if (player == null) {
                player = new FloatViewPlayerManagerFragment();
                getSupportFragmentManager().beginTransaction().add(player, "feed_player").commitAllowingStateLoss();
            }
            ((FollowHomeFragment) fragment).setOuterSquarePlayFragment(player);
            ((FollowHomeFragment) fragment).setOuterSquarePlayCooperation(player);
            ((FollowHomeFragment) fragment).setPageDataModel(new PageDataModel(getIntent().getStringExtra(EXTRA_PUSH_VIDEO_ID)));
            ((FollowHomeFragment) fragment).setFollowerSelectListener(this, true);
        }
    }

    /** Nobody is followed: there are no recommendations here; the follow tab's feed shows its empty tip. */
    @Override
    public void showRecommendUI() {
        onFollowedUses(null, true);
    }

    /** The signed-in user changed: a new follow tab in place of the old loads all that user's follows. */
    @Override
    public void onFollowedUses(List<BbMediaUserDetails> users, boolean reload) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment tab = new FollowHomeFragment();
        FragmentTransaction ft = fm.beginTransaction().remove(fm.findFragmentByTag(tabTag(1))).add(R.id.main_content, tab, tabTag(1));
        (currentTab == 1 ? ft : ft.hide(tab)).commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, currentTab);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        ReadPhonePermissionManager.getInstance().dismissDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The back key goes first to the shown tab's fragment. */
    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentByTag(tabTag(currentTab));
        if (!(shown instanceof BaseFragment) || !((BaseFragment) shown).onBackPressed()) {
            super.onBackPressed();
        }
    }

    /** Another part (e.g. a clicked push) asks for a tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabSwitch(MainTabSwitchEvent event) {
        if (event.mTab == TAB_NEWS) {
            selectTab(TAB_IDS.length - 1);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentTab >= 0) {
            findViewById(TAB_IDS[currentTab]).setSelected(false);
            Fragment shown = fm.findFragmentByTag(tabTag(currentTab));
            if (shown != null) {
                ft.hide(shown);
            }
        }
        currentTab = index;
        findViewById(TAB_IDS[index]).setSelected(true);
        Fragment fragment = fm.findFragmentByTag(tabTag(index));
        if (fragment != null) {
            ft.show(fragment);
        } else if (TAB_FRAGMENTS[index] != null) {
            ft.add(R.id.main_content, Fragment.instantiate(this, TAB_FRAGMENTS[index].getName()), tabTag(index));
        }
        ft.commitAllowingStateLoss();
    }

    private static String tabTag(int index) {
        return "main_tab_" + index;
    }
}
