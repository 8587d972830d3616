package com.kg.v1.comment.view;

import com.mirovex.v3.model.comment.AbsCommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.comment.model.CommentInputContent;
import com.kg.v1.comment.model.CommentListResult;

import tv.yixia.component.third.net.model.NetException;

/**
 * A comment page: what the input bar tells it, and the answers of its CommentPresenter.
 */
public interface CommentInputListener {

    BbMediaItem getCurrentBbMediaItem();

    void onLoadCommentDataSuccess(int page, CommentListResult result);

    void onLoadCommentDataFailure(int page);

    void onSendCommentSuccess(AbsCommentBean commentBean);

    void onSendCommentFailure(NetException exception);

    void onDeleteCommentSuccess(String cmtId, String outMostCmtId);

    void onDeleteCommentFailure(String cmtId);

    /** Sending waits for a login; the content is sent once it is done. */
    void onRequestLoginForComment(CommentInputContent content);

    /** The send button: what was typed. */
    void onGetUserInput(CommentInputContent content);

    /** The input was closed without sending. */
    void onDismiss();

    void onCommentChanged(CommentInputContent content);

    /** A tap on the bar: 1 favourite, 3 input, 4 share; true when handled. */
    boolean onUserClickEvent(int userClick);
}
