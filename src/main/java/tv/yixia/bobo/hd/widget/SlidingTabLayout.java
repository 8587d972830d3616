/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout that the scroll view
 * wraps. setViewPager needs the pager to have its adapter already, or no tabs are made until
 * notifyDataSetChanged is called again. A selection arrives by one of two paths, the pager's
 * onPageSelected or a tap through setCurrentTab, and both end in updateSelection. That method
 * marks the one tab as selected and scrolls to center it.
 */
package tv.yixia.bobo.hd.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.yixia.bobo.hd.R;

/**
 * A scrolling strip of tab titles for a ViewPager: one tab per page, titled by the adapter's page
 * title. Tapping a tab shows its page; the tab of the shown page is selected and kept in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to the full width when the tabs are narrower than the strip.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so calling this again does not duplicate them.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.tab_padding);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // A color state list, so the tab marked selected by updateSelection changes color.
            tab.setTextColor(getResources().getColorStateList(R.color.tab_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateSelection(viewPager.getCurrentItem());
    }

    /**
     * Needs setViewPager first; selection is updated directly because choosing the page already
     * shown does not fire onPageSelected.
     */
    public void setCurrentTab(int position) {
        viewPager.setCurrentItem(position);
        updateSelection(position);
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        // Null when the position has no tab, for example when there are no tabs, and then nothing
        // scrolls.
        final View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll runs after layout, when the tab's left and width are known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: with a strip 1000 wide and a tab at left 1200 that is 200
                    // wide, it scrolls to 1200 - 400 = 800; a result past either end is clamped by
                    // the scroll view.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
