/*
 * The answered comment: a CommentBean with two more reply ids, which have setters only.
 */
package com.mirovex.v3.model.comment;

/**
 * The comment a reply answers.
 */
public class ReplyComment extends CommentBean {

    private String replyCmtId;
    private String replyCmtIdReal;

    public void setReplyCmtId(String replyCmtId) {
        this.replyCmtId = replyCmtId;
    }

    public void setReplyCmtIdReal(String replyCmtIdReal) {
        this.replyCmtIdReal = replyCmtIdReal;
    }

    /**
     * True only for a non-null, non-empty cmtId, so null and "" both give false.
     */
    public boolean isValide() {
        return getCmtId() != null && !getCmtId().isEmpty();
    }
}
