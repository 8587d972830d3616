/*
 * Acts as the details page of the friends comment pager and never requests data itself. Taps on
 * its empty area or the "more" text, as well as closeDetails, go to an area-click listener rather
 * than closing anything directly.
 */
package com.kg.v1.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import video.yixia.tv.bbfeedplayer.R;

public class FriendsCommentDetailsFragment extends BaseCommentDetailsFragment {

    private View emptyAreaView;

    private FriendsCommentDetailsFragment.OnAreaClickListener areaClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.bb_comment_friends_details_fragment_ly;
    }

    @Override
    protected boolean canRequestData() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        emptyAreaView = rootView.findViewById(R.id.id_friends_top_comment_empty_area);

        emptyAreaView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
		// These two ids go to the listener, with fromMore true only for title_more_tx, and are
		// dropped when no listener is set. Other ids keep the base handling.
		if(v.getId()==R.id.id_friends_top_comment_empty_area||v.getId()==R.id.title_more_tx){
			if(areaClickListener != null){
				areaClickListener.onAreaClick(v.getId() == R.id.title_more_tx);
			
			}
		}else{
			super.onClick(v);
		}
        
    }

    @Override
    public void closeDetails() {
        if(areaClickListener != null){
        	areaClickListener.onAreaClick(false);
        }
    }

    /** The page comes back in place after a swipe that did not close it. */
    public void recoverSwipeBackLayout() {
        if (mView != null) {
            mView.setTranslationY(0);
        }
    }

    /**
     * Only resets detailsHelper when it exists; the page itself is not changed here.
     */
    public void toggleCommentPage() {
        if(detailsHelper != null){
            detailsHelper.reset();
        }
    }

    public void setAreaClickListener(FriendsCommentDetailsFragment.OnAreaClickListener areaClickListener) {
        this.areaClickListener = areaClickListener;
    }

    public interface OnAreaClickListener {
        void onAreaClick(boolean fromMore);
    }
}
