package com.mirovex.v3.model.comment;

/**
 * The answer to sending a reply: ret 1 and the reply as the server stored it.
 */
public class CommentInfoResponse {

    private int ret;
    private ReplyBean reply;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public ReplyBean getReply() {
        return reply;
    }

    public void setReply(ReplyBean reply) {
        this.reply = reply;
    }
}
