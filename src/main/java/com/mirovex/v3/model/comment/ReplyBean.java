/*
 * Adds to the shared comment fields the links from a reply to what it answers: the ids of the
 * comments, the user answered, and the answered comment as a ReplyComment.
 */
package com.mirovex.v3.model.comment;

import com.mirovex.v3.model.media.BbMediaUser;

/**
 * A reply to a comment: whom it answers and which comment.
 */
public class ReplyBean extends AbsCommentBean {

    private String originalCmtId;
    private String replyCmtId;
    private BbMediaUser replyUser;
    /**
     * replyUser and replyComment can arrive without an id. BbMediaUser.isValide and
     * ReplyComment.isValide let callers check each one before using it.
     */
    private ReplyComment replyComment;

    public void setOriginalCmtId(String originalCmtId) {
        this.originalCmtId = originalCmtId;
    }

    public String getReplyCmtId() {
        return replyCmtId;
    }

    public void setReplyCmtId(String replyCmtId) {
        this.replyCmtId = replyCmtId;
    }

    public BbMediaUser getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(BbMediaUser replyUser) {
        this.replyUser = replyUser;
    }

    public ReplyComment getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(ReplyComment replyComment) {
        this.replyComment = replyComment;
    }
}
