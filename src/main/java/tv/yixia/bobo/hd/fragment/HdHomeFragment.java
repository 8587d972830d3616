/*
 * Builds the home screen: a tab strip over a ViewPager with one HdVideoFragment per channel, plus
 * a channel menu overlay shown as a child fragment. Channels come from the cached ChannelModel or
 * from HomepagePresenter through onChannelsChanged, which rebuilds every tab and then restores the
 * previously chosen channel by id. EventBus events open or close the menu, jump to a channel or
 * trigger a channel reload, and the registration spans onCreate to onDestroy. currentChannelId is
 * updated on each page selection and carries the selection across rebuilds.
 */
package tv.yixia.bobo.hd.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kg.v1.eventbus.IndexMenuStateChangeEvent;
import com.kg.v1.eventbus.IndexPagerUpdateEvent;
import com.kg.v1.index.custom.IndexMenuFragment;
import com.kg.v1.model.ChannelModel;

import app.videolist.ChannelListCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.bobo.hd.R;
import tv.yixia.bobo.hd.adapter.TabFragmentAdapter;
import tv.yixia.bobo.hd.presenter.HomepagePresenter;
import tv.yixia.bobo.hd.widget.SlidingTabLayout;

import video.yixia.tv.lab.logger.DebugLog;

public class HdHomeFragment extends LazyLoadFragment
        implements ChannelListCallback {

    @BindView(R.id.id_slideLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.id_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.id_container_view)
    FrameLayout mMenuView;

    private HomepagePresenter presenter;
    private TabFragmentAdapter pagerAdapter;

    private FragmentManager childFragmentManager;
    private IndexMenuFragment menuFragment;
    private boolean menuShown;
    private static final String MENU_FRAGMENT_TAG = "mMenuFragment";
    private List<ChannelModel.ChannelBean> channelList;
    private List<ChannelModel.ChannelBean> menuChannelList;
    /**
     * Id of the selected channel. It is 0 until a page is selected or a rebuild sets it, and 0
     * makes onChannelsChanged fall back to the first tab.
     */
    private int currentChannelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        EventBus.getDefault().register(this);
        presenter = new HomepagePresenter(context, getLifecycle(), this);
        pagerAdapter = new TabFragmentAdapter(context, getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ButterKnife.bind(this , view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The overlay container catches clicks only while the menu is shown; attach and detach
        // toggle this.
        mMenuView.setClickable(false);
        pagerAdapter.bindViewPager(mViewPager);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                DebugLog.d(logTag, "current position ->` " + position);
                if(position >= 0) {
                    // Relies on channelList being set before any page is selected; position
                    // indexes it directly because tabs are added in channelList order.
                    currentChannelId = channelList.get(position).getId();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ChannelModel channelModel = ChannelModel.getInstance();
        // Without cached groups, the presenter is told to deliver channels through
        // onChannelsChanged; with them, the tabs are built at once. The categories request is made
        // in both cases.
        if (channelModel == null || channelModel.getChannelGroups() == null) {
            presenter.setNotifyChannels(true);
        } else {
            ChannelModel.ChannelGroups groups = channelModel.getChannelGroups();
            onChannelsChanged(groups.getChannels(), groups.getMenuChannels());
        }
        presenter.requestCategories();
    }

    @Override
    public void onChannelsChanged(List<ChannelModel.ChannelBean> channelList,
                                  List<ChannelModel.ChannelBean> menuChannelList) {
        this.channelList = channelList;
        this.menuChannelList = menuChannelList;
        // Read before the rebuild, whose first tab the pager may report as selected.
        final int chosenChannelId = currentChannelId;
        pagerAdapter.clear();
        for (ChannelModel.ChannelBean channel : this.channelList) {
            Bundle args = new Bundle();
            args.putParcelable("_data", channel);
            pagerAdapter.addTab(channel.getName(), HdVideoFragment.class, args);
        }
        mTabLayout.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        // Posted to the decor view so tab selection runs after the tab strip and pager have taken
        // in the new data.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Example: if channel 7 was selected and the new list puts it third, tab 2 is
                // selected; if 7 is gone, findChannelPosition gives 0. With no prior choice, the
                // first channel is selected and its page is notified directly.
                if (chosenChannelId > 0) {
                    mTabLayout.setCurrentTab(findChannelPosition(chosenChannelId));
                } else {
                    currentChannelId = HdHomeFragment.this.channelList.get(0).getId();
                    mTabLayout.setCurrentTab(0);
                    pagerAdapter.onPageSelected(0);
                }
            }
        });
    }

    @OnClick(R.id.id_edit_nav_imageView)
    public void attachMenuFragment() {
        // The same button toggles, so a second press closes the menu.
        if (menuShown) {
            detachMenuFragment();
            return;
        }
        // Attach
        Fragment fragment = childFragmentManager.findFragmentByTag(MENU_FRAGMENT_TAG);
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // A fragment still held by the manager under the tag is shown again; otherwise a new one
        // is added into the menu content view.
        if (fragment == null) {
            fragment = new IndexMenuFragment();
            transaction.add(R.id.id_menu_content_view, fragment, MENU_FRAGMENT_TAG);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets this run even after state is saved, but the change can then
        // be lost on restore.
        transaction.commitAllowingStateLoss();
        menuShown = true;
        mMenuView.setClickable(true);
    }

    @OnClick(R.id.id_container_view)
    public void detachMenuFragment() {
        Fragment fragment = childFragmentManager.findFragmentByTag(MENU_FRAGMENT_TAG);
        // Removes rather than hides, so the next attach creates a new menu fragment.
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
        menuShown = false;
        mMenuView.setClickable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexPagerUpdateEvent(IndexPagerUpdateEvent event) {
        menuFragment = ((IndexMenuFragment) childFragmentManager.findFragmentByTag(MENU_FRAGMENT_TAG));
        // NO_CHANNEL marks a menu event rather than a channel id. Channels are reloaded only when
        // forced or when the menu reports changes.
        if (event.mSelectedId == IndexPagerUpdateEvent.NO_CHANNEL) {    // Menu
            detachMenuFragment();
            if (event.mForceUpdate || menuFragment.hasChanges()) {
                // setNotifyChannels(true) makes the new channel list arrive through
                // onChannelsChanged, which rebuilds the tabs.
                presenter.setNotifyChannels(true);
                presenter.requestCategories();
            }
        } else {        // Pagers
            mTabLayout.setCurrentTab(findChannelPosition(event.mSelectedId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexMenuStateChangeEvent(IndexMenuStateChangeEvent event) {
        // MENU_STATE and MENU_OPEN_STATE both call attachMenuFragment, which closes the menu
        // instead if it is already shown.
        if (event == IndexMenuStateChangeEvent.MENU_STATE) {
            attachMenuFragment();
        } else if (event == IndexMenuStateChangeEvent.MENU_OPEN_STATE) {
            attachMenuFragment();
        } else if (event == IndexMenuStateChangeEvent.MENU_CLOSE_STATE) {
            detachMenuFragment();
        } else if (event == IndexMenuStateChangeEvent.MENU_NEW_CONFIG) {
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Linear search by id that returns 0, the first tab, when the id is absent.
     */
    private int findChannelPosition(int channelId) {
        for (int i = 0; i < channelList.size(); i ++) {
            if (channelList.get(i).getId() == channelId) {
                return i;
            }
        }
        return 0;
    }

}
