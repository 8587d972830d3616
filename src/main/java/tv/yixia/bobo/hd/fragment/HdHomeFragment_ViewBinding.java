/*
 * Binds HdHomeFragment's tab layout, pager and menu container by id, and installs debouncing click
 * listeners. A click on the container closes the menu through detachMenuFragment, and a click on
 * the nav edit image toggles it through attachMenuFragment. The nav image is looked up only for
 * its click handler, so no fragment field receives it. unbind clears the three fields and both
 * listeners, and throws IllegalStateException if it is called again.
 */
package tv.yixia.bobo.hd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bobo.hd.R;
import tv.yixia.bobo.hd.widget.SlidingTabLayout;

public class HdHomeFragment_ViewBinding implements Unbinder {

    private HdHomeFragment target;
    /**
     * Both clicked views are kept so unbind can detach their listeners.
     */
    private View containerView;
    private View editNavView;

    @UiThread
    public HdHomeFragment_ViewBinding(final HdHomeFragment target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.id_slideLayout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewPager, "field 'mViewPager'", ViewPager.class);
        // The container view is both the mMenuView field and the click target that dismisses the
        // menu, so it is found once and cast separately.
        view = Utils.findRequiredView(source, R.id.id_container_view, "field 'mMenuView' and method 'detachMenuFragment'");
        target.mMenuView = Utils.castView(view, R.id.id_container_view, "field 'mMenuView'", FrameLayout.class);
        containerView = view;
        containerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.detachMenuFragment();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_edit_nav_imageView, "method 'attachMenuFragment'");
        editNavView = view;
        editNavView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.attachMenuFragment();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HdHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call fail at the check above.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mMenuView = null;

        containerView.setOnClickListener(null);
        containerView = null;
        editNavView.setOnClickListener(null);
        editNavView = null;
    }
}
