/*
 * Shows one channel's videos in a three-column grid with pull-to-refresh, paging on scroll, and a
 * Tips overlay for the loading, empty and retry states. The channel arrives as the "_data"
 * argument, and its id goes to a VideoListPresenter. The presenter loads the cached list once the
 * activity exists, then loads pages on request. Each answer comes back through updateVideoListTask
 * or onError, where isPullRefresh decides whether the list is replaced or appended to and
 * pageIndex is kept in step. Tapping an item starts the player with autoplay.
 */
package tv.yixia.bobo.hd.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovex.v1.databases.model.CachedVideoList;
import com.mirovex.v3.model.media.BbMediaItem;
import com.commonview.view.Tips;
import com.daldevik.simpleplayer.PlayerLauncher;
import com.kg.v1.model.ChannelModel;

import statistics.StatisticsReporter;

import common.GridDividerDecoration;
import common.LogUtils;

import java.util.List;

import loadmore.LoadMoreScrollListener;

import app.videolist.VideoItemCallback;

import tv.yixia.bobo.hd.R;
import tv.yixia.bobo.hd.adapter.TabFragmentAdapter;
import tv.yixia.bobo.hd.adapter.VideoListAdapter;
import tv.yixia.bobo.hd.presenter.VideoListPresenter;

/**
 * 视频列表页面
 */

public class HdVideoFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, Tips.TipCallback, LoadMoreScrollListener.LoadMoreCallback, VideoItemCallback {
    private static final int SPAN_COUNT = 3;

    protected VideoListPresenter presenter;
    private VideoListAdapter listAdapter;
    private ChannelModel.ChannelBean channel;
    /**
     * Tab that last selected this page; its enabled flag is cleared after the first refreshed
     * result.
     */
    private TabFragmentAdapter.TabInfo selectedItem;
    /**
     * Page requested last: reset to 1 by a refresh, raised by load-more and lowered again if that
     * load fails.
     */
    private int pageIndex = 1;
    /**
     * True when the last result was non-empty; canLoadMore returns it, so an empty page stops
     * further load-more requests.
     */
    protected boolean hasData;
    /**
     * Decides how the next result is applied: true replaces the list, false appends to it.
     */
    protected boolean isPullRefresh;

    @BindView(R.id.id_tips)
    protected Tips mTips;
    @BindView(R.id.id_swipe_refresh)
    protected SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.id_recyclerView)
    protected RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null)
            channel = new ChannelModel.ChannelBean();
        else
            channel = bundle.getParcelable("_data");

        // context is set in LazyLoadFragment.onAttach, which runs before onCreate, so the adapter
        // and presenter get it non-null.
        listAdapter = new VideoListAdapter(context, this);
        // Only a missing presenter is created, through createPresenter, which subclasses can
        // override.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.setCateId(channel.getId());
    }

    protected VideoListPresenter createPresenter() {
        return new VideoListPresenter(context, getLifecycle(), this);
    }

    @Override
    public void onPageSelected(Object item) {
        if (item instanceof TabFragmentAdapter.TabInfo) {
            selectedItem = (TabFragmentAdapter.TabInfo) item;
            // A selected page refreshes only while its tab is still enabled, which holds until its
            // first refreshed result arrives.
            if (selectedItem.enabled) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        selectedItem = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTips.setTipCallback(this);
        // The loading tip stays until the first result or error replaces it.
        mTips.showTip(Tips.TipType.LoadingTip);
        mSwipeRefresh.setOnRefreshListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SPAN_COUNT);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        GridDividerDecoration itemDecoration = new GridDividerDecoration(context, R.drawable.ll_divider_video_shape);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        mRecyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached list is requested only here, after onViewCreated has bound the views.
        presenter.loadCachedList();
        if (channel.getId() > 0) {
            StatisticsReporter.getInstance().reportChannelShow("" + channel.getId());
        }
    }


    @Override
    public void onRefresh() {
        loadFirstPage();
        if (channel.getId() > 0) {
            StatisticsReporter.getInstance().reportChannelLoad("" + channel.getId(), "1");
        }
    }

    protected void loadFirstPage() {
        pageIndex = 1;
        isPullRefresh = true;
        presenter.setLastUpdateTime(System.currentTimeMillis());
        presenter.loadPage(pageIndex, isPullRefresh);
    }

    @Override
    public void updateVideoListTask(List<BbMediaItem> list) {
        mSwipeRefresh.setRefreshing(false);
        // A null or empty page sets hasData false, which ends load-more through canLoadMore.
        this.hasData = list != null && !list.isEmpty();
        LogUtils.e(logTag, "isPullRefresh = " + isPullRefresh);
        if (isPullRefresh) {
            if (selectedItem != null) {
                selectedItem.enabled = false;
            }
            // Every result removes the footer; onLoadMore shows it while a page is
            // pending.
            listAdapter.setHasFooter(false);
            listAdapter.setData(list);
            listAdapter.notifyDataSetChanged();
            CachedVideoList.save("" + channel.getId(), "");
        } else {
            listAdapter.setHasFooter(false);
            listAdapter.addData(list);
            listAdapter.notifyDataSetChanged();
        }
        LogUtils.e(logTag, "mListAdapter isEmpty ： " + listAdapter.isEmpty());
        // The tip is chosen in a posted Runnable, on a later turn of the UI thread: an empty
        // adapter shows the no-data tip, otherwise the tip is hidden.
        mTips.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e(logTag, "post");
                if (listAdapter.isEmpty()) {
                    mTips.showTip(Tips.TipType.NoDataTip_Search);
                } else {
                    LogUtils.e(logTag, "HideTip");
                    mTips.showTip(Tips.TipType.HideTip);
                }
            }
        });
    }


    @Override
    public String toString() {
        String tag = super.toString();
        // For example, a channel named News with id 5 gives "[News,5 ]" followed by the default
        // string; with no channel only the default string is returned.
        tag = (channel != null ? "[" + channel.getName() + "," + channel.getId() + " ]" : "") + tag;
        return tag;
    }

    @Override
    public void cmd(int cmd, Object... params) {
    }

    @Override
    public void callBackVideoItemClickTask(BbMediaItem item) {
        new PlayerLauncher.Builder(getActivity()).setAutoPlay(true).setMediaItem(item).build().launch();
    }

    @Override
    public void onLoadMore() {
        // The index is raised before the request. onError lowers it again, so the next load-more
        // asks for the same page.
        pageIndex++;
        isPullRefresh = false;
        listAdapter.setHasFooter(true);
        listAdapter.notifyDataSetChanged();
        presenter.loadPage(pageIndex, isPullRefresh);

        if (channel.getId() > 0) {
            // Same report as onRefresh but with "2" in place of "1"; onRequestRetry sends "3".
            StatisticsReporter.getInstance().reportChannelLoad("" + channel.getId(), "2");
        }
    }

    @Override
    public void onError(String tag, Throwable error) {
        // With nothing shown, the retry tip appears. Otherwise only the pending refresh or
        // load-more state ends and the existing items stay.
        mSwipeRefresh.setRefreshing(false);
        // Example: load-more raised pageIndex from 2 to 3, and on failure it drops back to 2, so
        // the next attempt asks for 3 again. A failed refresh leaves it at 1.
        if (!isPullRefresh) {
            pageIndex--;
        }
        if (listAdapter.isEmpty()) {
            mTips.showTip(Tips.TipType.NO_Net_Retry);
        } else {
            listAdapter.setHasFooter(false);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canLoadMore(int currentPageIndex) {
        return hasData;
    }

    @Override
    public void onRequestRetry() {
        // Retrying from the tip shows the loading tip again and reloads from page 1, as a pull
        // refresh does.
        mTips.showTip(Tips.TipType.LoadingTip);
        loadFirstPage();
        if (channel.getId() > 0) {
            StatisticsReporter.getInstance().reportChannelLoad("" + channel.getId(), "3");
        }
    }

    @Override
    public void onRequestJump() {

    }
}
