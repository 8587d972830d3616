package com.daldevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that can be pulled down (and up) past its ends, and that asks for more when its end is
 * reached (while active and not told there is no more); its footer shows the state of that.
 */
public class RefreshListView extends ListView {

    /** Told of a pull past the list's ends: the distance pulled, then whether the pull succeeded. */
    public interface PullDownListener {
        boolean onPullDown(int deltaY);

        boolean onPullUp(int deltaY);

        void onPullComplete(boolean pullSuc);
    }

    /** Asked for more when the end of the list is reached. */
    public interface PullUpListener {
        void requestExecuteLoadingMore();
    }

    private final RefreshListViewFooter footer;
    private PullUpListener pullUpListener;
    private PullDownListener pullDownListener;
    private boolean active = true;
    private boolean noMoreData;
    private boolean loading;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new RefreshListViewFooter(context);
        addFooterView(footer, null, false);
        setOnScrollListener(null);
    }

    @Override
    public void setOnScrollListener(final OnScrollListener l) {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (l != null) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (l != null) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                boolean atEnd = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (atEnd && active && !noMoreData && !loading && pullUpListener != null) {
                    loading = true;
                    footer.showLoading();
                    pullUpListener.requestExecuteLoadingMore();
                }
            }
        });
    }

    public void setPullUpListener(PullUpListener pullUpListener) {
        this.pullUpListener = pullUpListener;
    }

    public void setPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    /** Whether reaching the end asks for more. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** The asked-for load is over. */
    public void refreshComplete() {
        loading = false;
        footer.hideLoading();
        if (pullDownListener != null) {
            pullDownListener.onPullComplete(true);
        }
    }

    public RefreshListViewFooter getFooterRefreshView() {
        return footer;
    }
}
