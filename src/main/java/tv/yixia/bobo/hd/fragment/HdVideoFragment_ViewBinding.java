/*
 * Binds the fragment's tips, swipe-refresh and recycler views from the inflated view by id, and
 * clears those fields on unbind. findRequiredViewAsType fails when a required id is not found,
 * naming the field in its message.
 */
package tv.yixia.bobo.hd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.commonview.view.Tips;

import tv.yixia.bobo.hd.R;

public class HdVideoFragment_ViewBinding implements Unbinder {
  private HdVideoFragment target;

  @UiThread
  public HdVideoFragment_ViewBinding(HdVideoFragment target, View source) {
    this.target = target;

    target.mTips = Utils.findRequiredViewAsType(source, R.id.id_tips, "field 'mTips'", Tips.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdVideoFragment target = this.target;
    // A second unbind throws, because the first one sets target to null; after unbinding, the
    // fragment's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTips = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
  }
}
