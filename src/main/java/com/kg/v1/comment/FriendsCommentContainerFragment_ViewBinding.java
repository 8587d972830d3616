/*
 * Looks up the comment pager of FriendsCommentContainerFragment in the source view when
 * constructed, and holds the fragment until unbind drops it and the field.
 */
package com.kg.v1.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lab.com.commonview.view.EssayViewPager;

import video.yixia.tv.bbfeedplayer.R;

/**
 * This binds the comment pager of FriendsCommentContainerFragment by id; unbind sets it back to null.
 */
public class FriendsCommentContainerFragment_ViewBinding implements Unbinder {
  private FriendsCommentContainerFragment target;

  @UiThread
  public FriendsCommentContainerFragment_ViewBinding(FriendsCommentContainerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not an
    // EssayViewPager.
    target.playerModuleCommentPagerContainer = Utils.findRequiredViewAsType(source, R.id.player_module_comment_pager_container, "field 'playerModuleCommentPagerContainer'", EssayViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsCommentContainerFragment target = this.target;
    // A second unbind throws because the first dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerModuleCommentPagerContainer = null;
  }
}
