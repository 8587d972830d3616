/*
 * Lists the comments of one video in a panel whose host is reached through
 * CommentFragmentListener. setBbMediaItem stores the video and loads at once if the view exists;
 * cleanCommentData empties the presenter, adapter and input before another video. A tap that would
 * reply to a listed comment does not open an input here: it goes to detailsShowCommentDetails,
 * which asks the host to open that comment's details with the keyboard. Closing and both source
 * codes also go through the listener, with 0 when none is set.
 */
package com.kg.v1.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.commonview.view.Tips;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.comment.model.CommentListResult;
import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import video.yixia.tv.bbfeedplayer.R;

/**
 * The comment list of one video, with its title bar (close) and input bar. Its host closes it and
 * opens a comment's details through the listener, which also gives the source codes.
 */
public class BbCommentFragment extends BaseCommentFragment {

    /**
     * Every use checks for null, so until setBbCommentListener is called, close and opening
     * details do nothing.
     */
    public interface CommentFragmentListener {
        void onDismiss(boolean anim);

        /**
         * isCommentSend asks the details page to open the input once its replies load; this class
         * always passes a null bundle.
         */
        void openDetails(BbMediaItem mediaItem, CommentBean item, boolean isCommentSend, Bundle bundle);

        int getCommentSource();

        int getFromSource();
    }

    /**
     * Null until setBbMediaItem; canRequestData refuses loads while it is null.
     */
    protected BbMediaItem mBbMediaItem;
    private CommentFragmentListener commentListener;

    public void setBbCommentListener(CommentFragmentListener listener) {
        this.commentListener = listener;
    }

    /** Shows the item's comments, loading them if the list is already there. */
    public void setBbMediaItem(BbMediaItem item) {
        mBbMediaItem = item;
        // Without a view, the item is only stored.
        if (mView != null && canRequestData()) {
            getCommentTips().showTip(Tips.TipType.LoadingTip);
            requestData();
        }
    }

    /** Drops the comments shown, before another item's are loaded. */
    public void cleanCommentData(BbMediaItem item) {
        // Each part is null-checked because this can run before the view exists. The item argument
        // is not read; the counts come from isFav, favNum and commentNum.
        if (mCommentPresenter != null) {
            mCommentPresenter.refresh();
        }
        commentHeader = null;
        if (mCardAdapter != null) {
            mCardAdapter.clearData();
        }
        // Clearing also hides the keyboard; the bar then shows the current favourite and comment
        // counts.
        if (comment_input_area != null) {
            comment_input_area.clear();
            comment_input_area.setFavorite(isFav(), favNum());
            comment_input_area.setCommentCount(commentNum());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.comment_title_tx)).setText(getTitle());
        view.findViewById(R.id.comment_close_tx).setOnClickListener(this);
        return view;
    }

    protected String getTitle() {
        return getString(R.string.kg_comment_count, commentNum());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_close_tx) {
            // With no listener, a close tap does nothing.
            if (commentListener != null) {
                commentListener.onDismiss(true);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected boolean canRequestData() {
        return mBbMediaItem != null;
    }

    @Override
    protected void dealWithCommentResult(boolean success, int pageToLoad, CommentListResult commentListResult) {
        super.dealWithCommentResult(success, pageToLoad, commentListResult);
        if (isAdded() && getCommentTips() != null) {
            // The retry tip shows only when page 1 failed and nobody has commented. Example: page
            // 1 fails on an empty list: NO_Net_Retry; page 3 fails: HideTip.
            getCommentTips().showTip(!success && pageToLoad == 1 && isNobodyCommented() ? Tips.TipType.NO_Net_Retry : Tips.TipType.HideTip);
        }
    }

    /** The first page replaces the list, later pages go under it. */
    @Override
    protected void addCommentResult(List<CardDataItemForMain> commentList, boolean isFirstPage) {
        if (isFirstPage) {
            getCommentAdapter().setData(commentList);
        } else {
            getCommentAdapter().addData(commentList);
        }
    }

    /** A reply to a comment of the list is written on its details page. */
    @Override
    protected void showInputCommentDialog(@Nullable CardDataItemForMain clickCard) {
        // A card with a comment opens its details with the keyboard; a null card, or one without a
        // comment, uses the base input dialog.
        if (clickCard != null && clickCard.getCommentBean() != null) {
            detailsShowCommentDetails(clickCard, null, true);
        } else {
            super.showInputCommentDialog(clickCard);
        }
    }

    @Override
    protected void detailsShowCommentDetails(@Nullable CardDataItemForMain card, @Nullable CommentBeanMsg msgObj, boolean showKeyBoard) {
        // The base call runs first; the host is asked only for a card with a comment, and msgObj
        // is not passed on.
        super.detailsShowCommentDetails(card, msgObj, showKeyBoard);
        if (commentListener != null && card != null && card.getCommentBean() != null) {
            commentListener.openDetails(mBbMediaItem, card.getCommentBean(), showKeyBoard, null);
        }
    }

    @Override
    protected int getCommentSource() {
        return commentListener != null ? commentListener.getCommentSource() : 0;
    }

    @Override
    protected int getFromSource() {
        return commentListener != null ? commentListener.getFromSource() : 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bb_comment_fragment_ly;
    }

    @Override
    protected String getRequestCommentUrl() {
        return ApiUrls.PostApiPaths.COMMENT_LIST;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Only the video id; the details page adds the comment id.
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", getMediaId());
        return params;
    }

    @Override
    public BbMediaItem getCurrentBbMediaItem() {
        return mBbMediaItem;
    }
}
