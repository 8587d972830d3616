package com.mirovex.v3.model.comment;

/**
 * The answer to sending a comment: ret 1 and the comment as the server stored it.
 */
public class CommentDetailResponse {

    private int ret;
    private AbsCommentBean comment;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public AbsCommentBean getComment() {
        return comment;
    }

    public void setComment(AbsCommentBean comment) {
        this.comment = comment;
    }
}
