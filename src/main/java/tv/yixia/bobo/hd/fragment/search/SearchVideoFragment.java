package tv.yixia.bobo.hd.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;

import tv.yixia.bobo.hd.fragment.HdVideoFragment;
import tv.yixia.bobo.hd.presenter.SearchVideoListPresenter;
import tv.yixia.bobo.hd.presenter.VideoListPresenter;

/**
 * The videos found for a keyword, as a video grid: pull to refresh, more pages, tap to play.
 */
public class SearchVideoFragment extends HdVideoFragment {

    private String keyword;

    /** Searches the keyword; a page already shown loads its first page again. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (presenter != null) {
            ((SearchVideoListPresenter) presenter).setKeyword(keyword);
            if (getView() != null) {
                loadFirstPage();
            }
        }
    }

    @Override
    protected VideoListPresenter createPresenter() {
        SearchVideoListPresenter searchPresenter = new SearchVideoListPresenter(context, getLifecycle(), this);
        searchPresenter.setKeyword(keyword);
        return searchPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFirstPage();
    }
}
