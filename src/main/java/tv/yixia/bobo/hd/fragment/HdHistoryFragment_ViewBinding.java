/*
 * Wires HdHistoryFragment's four view fields to views found by id in the inflated layout, and
 * routes clicks on the edit image to startEditVideoTask through a debouncing listener. The
 * constructor does every lookup, and the findRequired calls fail if an id is missing or a view has
 * the wrong type. unbind clears the fragment's view fields and the click listener, and a second
 * call throws IllegalStateException.
 */
package tv.yixia.bobo.hd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.commonview.view.Tips;

import tv.yixia.bobo.hd.R;

public class HdHistoryFragment_ViewBinding implements Unbinder {

    private HdHistoryFragment target;
    private View editView;

    @UiThread
    public HdHistoryFragment_ViewBinding(final HdHistoryFragment target, View source) {
        this.target = target;

        View view;
        target.mTips = Utils.findRequiredViewAsType(source, R.id.id_tips, "field 'mTips'", Tips.class);
        view = Utils.findRequiredView(source, R.id.id_edit_imageView, "field 'mEditImageView' and method 'startEditVideoTask'");
        target.mEditImageView = Utils.castView(view, R.id.id_edit_imageView, "field 'mEditImageView'", ImageView.class);
        // Kept so unbind can remove the listener after the fragment's fields are cleared.
        editView = view;
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.startEditVideoTask(clicked);
            }
        });
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HdHistoryFragment target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTips = null;
        target.mEditImageView = null;
        target.mSwipeRefresh = null;
        target.mRecyclerView = null;

        editView.setOnClickListener(null);
        editView = null;
    }
}
