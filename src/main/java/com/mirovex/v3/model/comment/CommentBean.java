package com.mirovex.v3.model.comment;

/**
 * A comment on a video, with the number of its replies.
 */
public class CommentBean extends AbsCommentBean {

    private int replyNum;

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }
}
