/*
 * Pager adapter that builds one fragment per TabInfo and forwards page selection to fragments
 * implementing PageSelectable. The tabs list drives the count, titles and item ids, while the
 * fragments map tracks live fragments by position so onPageSelected and getFragment can reach
 * them. addTab and clear change the tabs and call notifyDataSetChanged right away, and because
 * getItemPosition returns POSITION_NONE the pager then rebuilds its pages. Selection callbacks
 * arrive only when the adapter is registered as the pager's page listener, as bindViewPager does.
 */
package tv.yixia.bobo.hd.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.mirovex.base.PageSelectable;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.lab.logger.DebugLog;

public class TabFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private static final String TAG = "TabFragmentAdapter";
    private final List<TabInfo> tabs;
    /**
     * Fragments keyed by position. Entries are added in getItem and instantiateItem (which also
     * sees a fragment FragmentPagerAdapter reuses without calling getItem) and removed in
     * destroyItem.
     */
    private final SparseArray<Fragment> fragments;
    private Context context;

    /**
     * Describes one page: the fragment class and arguments for Fragment.instantiate, plus tag,
     * which serves as the page title and stays null under the two-argument constructor.
     */
    static public class TabInfo {

        public String tag;
        public Bundle args;
        public Class<?> clazz;
        public boolean enabled = true;

        TabInfo(Class<?> _class, Bundle _args) {
            clazz = _class;
            args = _args;
        }

        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clazz = _class;
            args = _args;
        }
    }

    public TabFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        tabs = new ArrayList<>();
        fragments = new SparseArray<>();
    }

    /**
     * 绑定viewpager到adapter
     *
     * @param vp
     */
    public void bindViewPager(ViewPager vp) {
        // A null pager is ignored. Registering this adapter as a listener is what makes
        // onPageSelected fire.
        if (vp != null) {
            vp.setAdapter(this);
            vp.addOnPageChangeListener(this);
        }
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // Creates the fragment by class name, and args become the fragment's arguments.
        Fragment f = Fragment.instantiate(context, info.clazz.getName(), info.args);
        fragments.put(position, f);
        DebugLog.d(TAG, "getItem >> " + position + "-" + f);
        return f;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null for tabs added without a tag.
        return tabs.get(position).tag;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // A fragment re-attached without getItem is mapped too, so it is told of its selection.
        fragments.put(position, fragment);
        DebugLog.d(TAG, "instantiateItem >> " + position + "-" + fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
        DebugLog.d(TAG, "destroyItem >> " + position + "-" + object);
    }

    /**
     * Each tab's own id, so a page of a tab added after clear() gets a new fragment instead of the
     * fragment that showed another tab at that position.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(tabs.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged remove every current page and request it
        // again through instantiateItem, so added or cleared tabs show up.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Null when the page has not been instantiated yet, and then no fragment is told of its
        // selection.
        Fragment item = fragments.get(position);
        TabInfo tabinfo = tabs.get(position);
        if (item != null && (item instanceof PageSelectable)) {
            ((PageSelectable) item).onPageSelected(tabinfo);
        }
    }


    public void onPageScrollStateChanged(int state) {
    }

    public void clear() {
        // The map is emptied before the notify; later destroyItem calls for those positions remove
        // keys that are already gone.
        tabs.clear();
        fragments.clear();
        notifyDataSetChanged();
    }

    public Fragment getFragment(int position) {
        // Null for a position whose page is not currently instantiated.
        return fragments.get(position);
    }

    public void addTab(Class<? extends Fragment> clazz, Bundle args) {
        // Each call notifies at once, so adding several tabs triggers several refreshes.
        tabs.add(new TabInfo(clazz, args));
        notifyDataSetChanged();
    }

    public void addTab(String tag, Class<? extends Fragment> clazz, Bundle args) {
        tabs.add(new TabInfo(tag, clazz, args));
        notifyDataSetChanged();
    }

}
