/*
 * Shows the user's watch history as a two-column grid with pull-to-refresh, paging on scroll, an
 * edit mode for deleting records, and tap-to-play. HistoryPresenter loads pages and calls back
 * into updateVideoListTask, onError and notifyLoadComplete. The refreshing flag is set by
 * onRefresh and cleared by loadNextPage, and it decides whether a returned page replaces the list
 * or is appended. hasData from the latest page drives isAllLoaded, which the scroll listener
 * checks before asking for more. After a deletion completes, the fragment leaves edit mode and
 * reloads from page 1.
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovex.v3.model.media.BbMediaItem;
import com.commonview.view.Tips;
import com.daldevik.simpleplayer.PlayerLauncher;

import common.GridDividerDecoration;

import scroll.LoadMoreScrollListener;

import app.videolist.VideoListCallback;

import java.util.List;

import tv.yixia.bobo.hd.R;
import tv.yixia.bobo.hd.adapter.HistoryListAdapter;
import tv.yixia.bobo.hd.presenter.HistoryPresenter;

public class HdHistoryFragment extends LazyLoadFragment
        implements SwipeRefreshLayout.OnRefreshListener, Tips.TipCallback,
        LoadMoreScrollListener.LoadMoreCallback, VideoListCallback {

    @BindView(R.id.id_tips)
    Tips mTips;
    @BindView(R.id.id_edit_imageView)
    ImageView mEditImageView;
    @BindView(R.id.id_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.id_recyclerView)
    RecyclerView mRecyclerView;

    private HistoryListAdapter historyAdapter;
    private HistoryPresenter presenter;

    private static final int SPAN_COUNT = 2;
    private boolean editing;
    /**
     * True when the most recent page had at least one item; isAllLoaded returns its inverse.
     */
    private boolean hasData;
    /**
     * Pages count from 1. onRefresh resets to 1, loadNextPage asks for the page after it, and
     * only a next page that arrives counts.
     */
    private int pageNumber = 1;
    /**
     * True while the next result should replace the list; false after loadNextPage, so the result
     * is appended and pageNumber advances.
     */
    private boolean refreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyAdapter = new HistoryListAdapter(context, this);
        presenter = new HistoryPresenter(context, getLifecycle(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this , view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTips.setTipCallback(this);
        // The loading tip stays until the first result or error replaces it.
        mTips.showTip(Tips.TipType.LoadingTip);
        mSwipeRefresh.setOnRefreshListener(this);

        GridLayoutManager manager = new GridLayoutManager(context, SPAN_COUNT);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        GridDividerDecoration
                itemDecoration = new GridDividerDecoration(context, R.drawable.ll_divider_video_shape);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        mRecyclerView.setAdapter(historyAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after the views are bound, so updateVideoListTask can touch
        // them.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        refreshing = true;
        presenter.loadPage(pageNumber);
    }

    /**
     * Receives one page of results. A null or empty page leaves hasData false, and isAllLoaded
     * then reports the end.
     */
    @Override
    public void updateVideoListTask(List<BbMediaItem> videoList) {
        mSwipeRefresh.setRefreshing(false);
        hasData = videoList != null && !videoList.isEmpty();
        if (refreshing) {
            historyAdapter.setHasFooter(false);
            historyAdapter.setData(videoList);
            historyAdapter.notifyDataSetChanged();
        } else {
            // Example: with pageNumber 1, loadNextPage requests page 2, and pageNumber becomes 2
            // only when page 2 arrives, so after an error the same page is requested again.
            pageNumber++;
            historyAdapter.setHasFooter(false);
            historyAdapter.appendData(videoList);
            historyAdapter.notifyDataSetChanged();
        }
        // Checks the adapter's whole content, not just this page, so an empty next page after
        // earlier data still leaves the grid shown.
        if (historyAdapter.isEmpty()) {
            mEditImageView.setVisibility(View.GONE);
            mTips.showTip(Tips.TipType.NoDataTip_Search);
        } else {
            mEditImageView.setVisibility(View.VISIBLE);
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    public void notifyLoadComplete() {
        // The deletion is done, so edit mode ends and the selection is dropped before reloading
        // from page 1.
        editing = false;
        historyAdapter.setEditMode(editing);
        historyAdapter.getSelectedIds().clear();
        historyAdapter.notifyDataSetChanged();

        onRefresh();
    }

    @Override
    public void callBackVideoItemClickTask(BbMediaItem itemData) {
        new PlayerLauncher(getActivity())
                .setAutoPlay(true)
                .setMediaItem(itemData)
                .build()
                .start();
    }

    @Override
    public void cmd(int id, Object... params) {

    }

    /**
     * Toggles edit mode and deletes the records selected so far.
     */
    @OnClick(R.id.id_edit_imageView)
    public void startEditVideoTask(View view) {
        // The first tap enters edit mode with nothing selected, so nothing is deleted. The next
        // tap leaves edit mode and sends the ids selected in the meantime to the presenter, whose
        // completion arrives through notifyLoadComplete.
        editing = !editing;
        historyAdapter.setEditMode(editing);
        historyAdapter.notifyDataSetChanged();
        List<String> selectedItems = historyAdapter.getSelectedIds();
        if (selectedItems != null && selectedItems.size() > 0) {
            presenter.deleteRecords(selectedItems);
        }
    }

    @Override
    public void loadNextPage() {
        refreshing = false;
        // The footer shows a loading row until updateVideoListTask or onError removes it.
        historyAdapter.setHasFooter(true);
        historyAdapter.notifyDataSetChanged();
        presenter.loadPage(pageNumber + 1);
    }

    @Override
    public void onError(String tag, Throwable throwable) {
        mSwipeRefresh.setRefreshing(false);
        // The full-screen retry tip shows only when nothing is displayed; otherwise the list stays
        // and only the loading footer is removed.
        if (historyAdapter.isEmpty()) {
            mTips.showTip(Tips.TipType.NO_Net_Retry);
        } else {
            historyAdapter.setHasFooter(false);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isAllLoaded(int firstVisibleItem) {
        // firstVisibleItem is ignored; paging stops once a page came back empty or null.
        return !hasData;
    }

    @Override
    public void onRequestRetry() {
        // A retry from the error tip restarts at page 1.
        mTips.showTip(Tips.TipType.LoadingTip);
        onRefresh();
    }

    @Override
    public void onRequestJump() {

    }

}
