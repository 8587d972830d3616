/*
 * Shows the comment list as a child fragment and slides a details fragment over it on request.
 * Both children are found again by fixed tags, so a recreated host reuses them instead of stacking
 * new ones. The arguments read in onCreate supply the media item and two source codes, which the
 * inner listener hands back to the list when it asks. A change of media item closes any open
 * details and resets the list. A back press closes the details first, and dismissal either
 * finishes the activity or hides this fragment, depending on the activity-alone flag.
 */
package com.kg.v1.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.base.BaseFragment;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.bbfeedplayer.R;

public class CommentManagerFragment extends BaseFragment {

    public static final String KEY_FROM_SOURCE = "BundleParams_fromSource";
    public static final String KEY_COMMENT_SOURCE = "BundleParams_commentSource";
    public static final String KEY_ACTIVITY_ALONE = "BundleParams_ActivityAlone";

    private final String parentTag = "FragmentTag_commentParent";
    private final String detailsTag = "FragmentTag_commentDetails";

    private BbMediaItem mediaItem;
    private int commentSource = -1;
    private int fromSource = -1;
    private boolean activityAlone = true;

    /**
     * The item counts as unchanged when it is the same object, or when both items share a media id
     * (TextUtils.equals also treats two null ids as equal). For example, a fresh object with the
     * same id is stored but triggers no reset. On a real change, any visible details page is
     * closed before the list is cleared and rebound, so no details stay open for the old item.
     */
    public void updateMediaItem(@NonNull BbMediaItem mediaItem){
        boolean isEquals = this.mediaItem == mediaItem
                || (this.mediaItem != null && mediaItem != null && TextUtils.equals(mediaItem.getMediaId(), this.mediaItem.getMediaId()));
        this.mediaItem = mediaItem;
        if(!isEquals){
            BaseCommentDetailsFragment detailsFragment = (BaseCommentDetailsFragment) BaseFragment.findFragmentByTag(this, detailsTag);
            if(detailsFragment != null && !detailsFragment.isHidden()){
                detailsFragment.closeDetails();
            }

            BbCommentFragment commentFragment = (BbCommentFragment) BaseFragment.findFragmentByTag(this, parentTag);
            if(commentFragment != null){
                commentFragment.cleanCommentData(this.mediaItem);
                commentFragment.setBbMediaItem(this.mediaItem);
            }
        }
    }

    private CommentManagerListener commentListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments at all, both sources stay at -1.
        commentSource = getArguments() != null ? getArguments().getInt(KEY_COMMENT_SOURCE, -1) : -1;
        fromSource = getArguments() != null ? getArguments().getInt(KEY_FROM_SOURCE, -1) : -1;
        // Because && short-circuits, having no arguments at all makes activityAlone false even
        // though the field starts true. If arguments exist but lack the key, the value defaults to
        // true.
        activityAlone = getArguments() != null && getArguments().getBoolean(KEY_ACTIVITY_ALONE, true);

        // Only a BbMediaItem is taken from this key; any other value leaves mediaItem as it was.
        Object object = getArguments() != null ? getArguments().getSerializable("params_mediaitem"):null;
        if(object instanceof BbMediaItem){
            mediaItem = (BbMediaItem) object;
        }

        if (null == commentListener) {
            commentListener = new CommentManagerListener();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bb_comment_fragment_manager_ly, container, false);

        // The list fragment is looked up by tag first, so an existing instance is reused. Either
        // way it is reset and rebound to the current item and listener before it goes into the
        // container. commitAllowingStateLoss lets this run even after state has been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        BbCommentFragment commentFragment = (BbCommentFragment) BaseFragment.findFragmentByTag(this, parentTag);
        if(commentFragment == null){
            commentFragment = new BbCommentFragment();
        }
        commentFragment.cleanCommentData(mediaItem);
        commentFragment.setBbMediaItem(mediaItem);
        commentFragment.setBbCommentListener(commentListener);
        transaction.replace(R.id.bb_comment_manager_comment_container, commentFragment, parentTag);
        transaction.commitAllowingStateLoss();

        return rootView;
    }

    @Override
    public boolean onBackPressed(){
        // Returns true, consuming the back press, only while the details fragment exists and is
        // visible. Otherwise false lets the caller handle it.
        BaseCommentDetailsFragment detailsFragment = (BaseCommentDetailsFragment) BaseFragment.findFragmentByTag(this, detailsTag);
        if(detailsFragment != null && !detailsFragment.isHidden()){
            detailsFragment.closeDetails();
            return true;
        }
        return false;
    }

    /**
     * Routes the list's callbacks to this host: dismissing closes the host, opening details slides
     * them over the list, and the two source values come from the arguments.
     */
    private class CommentManagerListener implements BbCommentFragment.CommentFragmentListener {

        @Override
        public void onDismiss(boolean anim) {
            closeSelf();
        }

        @Override
        public void openDetails(BbMediaItem mediaItem, CommentBean item, boolean isCommentSend, Bundle bundle) {
            // The first call adds a details fragment into its own container, and later calls only
            // show the hidden one. Either way, before the commit it is loaded with the chosen
            // comment's id and given the list fragment, and it slides with the bottom enter/exit
            // animations.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            BaseCommentDetailsFragment detailsFragment = (BaseCommentDetailsFragment) CommentManagerFragment.findFragmentByTag(CommentManagerFragment.this, detailsTag);
            BbCommentFragment commentFragment = (BbCommentFragment) CommentManagerFragment.findFragmentByTag(CommentManagerFragment.this, parentTag);

            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
            if(null == detailsFragment){
                detailsFragment = new BaseCommentDetailsFragment();
                transaction.replace(R.id.bb_comment_manager_comment_details_container, detailsFragment, detailsTag);
            }else{
                transaction.show(detailsFragment);
            }
            detailsFragment.showCommentDetails(mediaItem, item.getCmtId(), isCommentSend, commentFragment);
            transaction.commitAllowingStateLoss();
        }

        @Override
        public int getCommentSource() {
            return commentSource;
        }

        @Override
        public int getFromSource() {
            return fromSource;
        }
    }

    /**
     * When this fragment owns its activity, the activity finishes and nothing else runs. Otherwise
     * the fragment hides itself in the parent manager with the bottom animations, and any
     * exception from the transaction is printed rather than thrown.
     */
    public void closeSelf(){
        if(activityAlone){
            getActivity().finish();
            return;
        }

        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
