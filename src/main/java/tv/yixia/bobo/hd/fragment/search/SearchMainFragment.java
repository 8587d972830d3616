/*
 * Holds a ViewPager of two child pages, videos first and combined results second, made by
 * TabFragmentAdapter in onCreate, with two tab views whose selected state follows the pager. The
 * keyword and source reach each child through onAttachFragment, which runs as the child manager
 * attaches a page. setSearchParams stores them and, once the adapter exists, pushes them into the
 * pages already attached the same way. It may therefore be called before or after the pages are
 * made.
 */
package tv.yixia.bobo.hd.fragment.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.base.BaseFragment;

import tv.yixia.bobo.hd.R;
import tv.yixia.bobo.hd.adapter.TabFragmentAdapter;

/**
 * The results of a search under two tabs: the videos found (SearchVideoFragment) and the cards of
 * users and videos found (SearchResultFragment).
 */
public class SearchMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Order must match the addTab order in onCreate: index i is the page at position i.
     */
    private static final int[] TAB_IDS = {R.id.search_tab_video, R.id.search_tab_all};

    private String keyword;
    private String from;
    private TabFragmentAdapter adapter;
    private ViewPager viewPager;
    private View view;

    /** The keyword and its source; each results page, made or to be made, searches it. */
    public void setSearchParams(String keyword, String from) {
        this.keyword = keyword;
        this.from = from;
        // the pages stay with this fragment while a back-stack entry has it off the screen
        if (adapter != null) {
            // Reuses the attach dispatch so attached pages get the new keyword just as new ones
            // do.
            for (Fragment child : getChildFragmentManager().getFragments()) {
                onAttachFragment(child);
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment child) {
        super.onAttachFragment(child);
        // Other child types are ignored; the keyword fields are read at attach time, so a page
        // attached later sees the latest values.
        if (child instanceof SearchVideoFragment) {
            ((SearchVideoFragment) child).setKeyword(keyword);
        } else if (child instanceof SearchResultFragment) {
            ((SearchResultFragment) child).setSearchContent(keyword, from);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, not onCreateView, so it outlives a view torn down on the back stack;
        // setSearchParams reads a non-null adapter as the sign that pages may exist.
        adapter = new TabFragmentAdapter(getContext(), getChildFragmentManager());
        adapter.addTab(getString(R.string.search_tab_video), SearchVideoFragment.class, null);
        adapter.addTab(getString(R.string.search_tab_all), SearchResultFragment.class, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_main, container, false);
        final SearchTabLayoutWrapperHd tabLayout = view.findViewById(R.id.search_tab_layout);
        viewPager = view.findViewById(R.id.search_view_pager);
        for (int id : TAB_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        adapter.bindViewPager(viewPager);
        // Scrolling moves the tab indicator by the fraction: position 0 with offset 0.5 puts it
        // halfway to the second tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.setScrollPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setScrollPosition(position, 0);
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the page shown at start, so the first selection is set
        // here.
        selectTab(viewPager.getCurrentItem());
        return view;
    }

    /**
     * Reads the root saved in onCreateView, so it needs the view to exist.
     */
    private void selectTab(int position) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            view.findViewById(TAB_IDS[i]).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked id to its index; the all-results tab id gives page 1.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
