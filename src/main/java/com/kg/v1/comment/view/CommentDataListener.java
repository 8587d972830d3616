package com.kg.v1.comment.view;

/**
 * Changes to the comments a list shows, from another list of the same video.
 */
public interface CommentDataListener {

    void updateReplyNum(String cmtReplyId, String outMostCmtId, boolean add);

    void updateCommentSupport(String cmtId, boolean isSupport);
}
