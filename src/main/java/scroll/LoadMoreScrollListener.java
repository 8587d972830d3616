package scroll;

/**
 * The list-end listener for callbacks that name their hooks loadNextPage and isAllLoaded.
 */
public class LoadMoreScrollListener extends loadmore.LoadMoreScrollListener {

    public interface LoadMoreCallback {
        void loadNextPage();

        /** @param position a visible row */
        boolean isAllLoaded(int position);
    }

    public LoadMoreScrollListener(final LoadMoreCallback callback) {
        super(new loadmore.LoadMoreScrollListener.LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                callback.loadNextPage();
            }

            @Override
            public boolean canLoadMore(int lastVisibleItem) {
                return !callback.isAllLoaded(lastVisibleItem);
            }
        });
    }
}
