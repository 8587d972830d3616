package loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolled down, or a page just laid out, shows its last row
 * and the callback says more can be loaded. After asking it waits for the list to change length
 * by more than one row (a loading row alone does not count).
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public interface LoadMoreCallback {
        void onLoadMore();

        /**
         * @param currentPageIndex the last visible row
         */
        boolean canLoadMore(int currentPageIndex);
    }

    private final LoadMoreCallback callback;
    /** The row count when the last page was asked for. */
    private int requestedAtCount = -1;

    public LoadMoreScrollListener(LoadMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (dy < 0 || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int count = layoutManager.getItemCount();
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (count > 0 && last >= count - 1 && count != requestedAtCount && count != requestedAtCount + 1
                && callback.canLoadMore(last)) {
            requestedAtCount = count;
            callback.onLoadMore();
        }
    }
}
