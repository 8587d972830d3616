/*
 * Shows one comment and its replies in a page that is hidden and shown again over the list that
 * opened it. showCommentDetailsFragment reuses the instance passed in or creates one, stores the
 * target through showCommentDetails, then shows or adds it with a bottom slide; closeDetails
 * clears the input, resets the helper and hides the page. Loading runs through the base class
 * hooks: canRequestData needs a comment id, getRequestParams sends the video id and comment id,
 * and dealWithCommentResult fills the header and may open the input once. The source codes are
 * read from the list fragment kept in the helper.
 */
package com.kg.v1.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.commonview.view.Tips;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.comment.model.CommentListResult;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import video.yixia.tv.bbfeedplayer.R;

/**
 * One comment and its replies, over the comment list it was opened from. What is typed here is a
 * reply to that comment.
 */
public class BaseCommentDetailsFragment extends BaseCommentFragment {

    /** The comment shown: its id, whether the input opens at once, and the list it came from. */
    protected static class DetailsHelper {
        /**
         * Null or empty means no comment is chosen, and canRequestData then refuses to load.
         */
        String cmtId;
        /**
         * Set when the page is opened to write; cleared after the first successful first page
         * opens the input, so the input opens once per opening.
         */
        boolean showInput;
        /**
         * The source codes are read from this list; reset leaves it in place, so a closed page
         * still reports them.
         */
        BbCommentFragment listFragment;

        /**
         * Runs on close: clears the id and the input flag but keeps listFragment.
         */
        void reset() {
            cmtId = null;
            showInput = false;
        }
    }

    protected DetailsHelper detailsHelper = new DetailsHelper();
    private BbMediaItem mediaItem;
    private CardItemView headerView;
    /**
     * The reply whose card opened the input, or null to answer the head comment; getReplyBean
     * hands it to the base class.
     */
    private ReplyBean replyTo;

    /** Shows the comment's details in the container, creating the fragment or showing it again. */
    public static BaseCommentDetailsFragment showCommentDetailsFragment(int containerId, String cmtId, FragmentManager fm,
                                                                       BaseCommentDetailsFragment existing, BbMediaItem item,
                                                                       BbCommentFragment listFragment, Bundle bundle, boolean showInput) {
        // The state is set before the transaction, so it is in place whether the view already
        // exists or is still to be created.
        BaseCommentDetailsFragment fragment = existing != null ? existing : new BaseCommentDetailsFragment();
        fragment.showCommentDetails(item, cmtId, showInput, listFragment);
        // An added fragment was only hidden by closeDetails, so it is shown again; otherwise it
        // replaces the container's content under a fixed tag. commitAllowingStateLoss lets this
        // run after the state was saved, at the cost of losing the change if the activity is
        // restored.
        if (fragment.isAdded()) {
            fm.beginTransaction().setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit).show(fragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit)
                    .replace(containerId, fragment, "FragmentTag_commentDetails").commitAllowingStateLoss();
        }
        return fragment;
    }

    /** Shows this comment's replies, loading them now if the page is already there. */
    public void showCommentDetails(BbMediaItem item, String cmtId, boolean isCommentSend, BbCommentFragment listFragment) {
        mediaItem = item;
        detailsHelper.cmtId = cmtId;
        detailsHelper.showInput = isCommentSend;
        detailsHelper.listFragment = listFragment;
        // With no view yet, only the fields are stored. With a view, the old replies and header
        // are cleared and the loading tip shows before the new request, so the previous comment's
        // replies never appear under the new one.
        if (mView != null && !TextUtils.isEmpty(cmtId)) {
            mCommentPresenter.refresh();
            commentHeader = null;
            mCardAdapter.clearData();
            // The header stays hidden until dealWithCommentResult gets a head card.
            headerView.setVisibility(View.GONE);
            getCommentTips().showTip(Tips.TipType.LoadingTip);
            requestData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View title = view.findViewById(R.id.comment_title_tx);
        // The close listener is set only when the title view is a TextView.
        if (title instanceof TextView) {
            ((TextView) title).setText(R.string.kg_comment_details_title);
            view.findViewById(R.id.comment_close_tx).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Close hides this page instead of passing the tap to the base class.
        if (v.getId() == R.id.comment_close_tx) {
            closeDetails();
        } else {
            super.onClick(v);
        }
    }

    /** Replying on a reply answers that reply; elsewhere the head comment. */
    @Override
    protected void showInputCommentDialog(@Nullable CardDataItemForMain clickCard) {
        // A null card, as from the automatic open after loading, clears replyTo so the text
        // answers the head comment.
        replyTo = clickCard != null ? clickCard.getReplyBean() : null;
        super.showInputCommentDialog(clickCard);
    }

    @Override
    protected ReplyBean getReplyBean() {
        return replyTo;
    }

    /** Back to the list. */
    public void closeDetails() {
        // The input area is null when the view was never created.
        if (comment_input_area != null) {
            comment_input_area.clear();
        }
        detailsHelper.reset();
        // getFragmentManager is null once the fragment is detached, so hiding is skipped then.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit)
                    .hide(this).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean canRequestData() {
        return !TextUtils.isEmpty(detailsHelper.cmtId);
    }

    @Override
    protected void dealWithCommentResult(boolean success, int pageToLoad, CommentListResult commentListResult) {
        super.dealWithCommentResult(success, pageToLoad, commentListResult);
        // The header is refreshed on any result carrying a head card with a comment, later pages
        // and failures included; a result without one leaves the header as it was.
        CardDataItemForMain headCard = commentListResult != null ? commentListResult.getHeaderCard() : null;
        if (headCard != null && headCard.getCommentBean() != null) {
            headerView.refreshView(headCard);
            headerView.setVisibility(View.VISIBLE);
        }
        // The tip and the input are touched only while attached. Example: opened with showInput
        // true, page 1 succeeds: the flag is cleared and the input opens with a null card; a
        // failure or page 2 leaves the flag set.
        if (isAdded()) {
            getCommentTips().showTip(success ? Tips.TipType.HideTip : Tips.TipType.NO_Net_Retry);
            if (success && pageToLoad == 1 && detailsHelper.showInput && comment_input_area != null) {
                detailsHelper.showInput = false;
                showInputCommentDialog(null);
            }
        }
    }

    /** The comment itself heads the list of its replies. */
    @Override
    protected View createHeaderView() {
        // Built with the comment card type and the page's card listener; the field is what
        // showCommentDetails and dealWithCommentResult hide and fill.
        headerView = new CardItemView(getActivity(), CardType.Comment, getCardEventListener());
        headerView.setVisibility(View.GONE);
        return headerView;
    }

    /** The first page replaces the replies, later pages go under them. */
    @Override
    protected void addCommentResult(List<CardDataItemForMain> commentList, boolean isFirstPage) {
        // The first page replaces the replies, so a reload does not stack on old ones.
        if (isFirstPage) {
            getCommentAdapter().setData(commentList);
        } else {
            getCommentAdapter().addData(commentList);
        }
    }

    @Override
    protected int getCommentSource() {
        // Without a list fragment, both source codes are 0.
        return detailsHelper.listFragment != null ? detailsHelper.listFragment.getCommentSource() : 0;
    }

    @Override
    protected int getFromSource() {
        return detailsHelper.listFragment != null ? detailsHelper.listFragment.getFromSource() : 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bb_comment_fragment_ly;
    }

    @Override
    protected String getRequestCommentUrl() {
        return ApiUrls.PostApiPaths.COMMENT_REPLIES;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // A new map for each request; cmtId is null if this runs after reset.
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", getMediaId());
        params.put("cmtId", detailsHelper.cmtId);
        return params;
    }

    @Override
    public BbMediaItem getCurrentBbMediaItem() {
        return mediaItem;
    }
}
