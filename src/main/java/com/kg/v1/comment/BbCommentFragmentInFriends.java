package com.kg.v1.comment;

/**
 * The comment list page of the friends feed's comment panel.
 */
public class BbCommentFragmentInFriends extends BbCommentFragment {

    /** The panel comes back in place after a swipe that did not close it. */
    public void recoverSwipeBackLayout() {
        if (mView != null) {
            mView.setTranslationY(0);
        }
    }
}
