package com.kg.v1.eventbus;

import com.mirovex.v3.model.comment.AbsCommentBean;

/**
 * A comment of a video was added or deleted; the other lists of the video follow.
 */
public class CommentEvent {

    private final boolean isAdd;
    private final String cmtId;
    private final String videoId;
    private final int mediaHash;
    private String headCmtId;
    private String addCommentContent;
    private AbsCommentBean newCommentBean;

    public CommentEvent(boolean isAdd, String cmtId, String videoId, int mediaHash) {
        this.isAdd = isAdd;
        this.cmtId = cmtId;
        this.videoId = videoId;
        this.mediaHash = mediaHash;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public String getCmtId() {
        return cmtId;
    }

    /** The comment a reply was added under. */
    public void setHeadCmtId(String headCmtId) {
        this.headCmtId = headCmtId;
    }

    public void setAddCommentContent(String addCommentContent) {
        this.addCommentContent = addCommentContent;
    }

    /** A comment to add to the lists that get the event, if the sender hands one. */
    public AbsCommentBean getNewCommentBean() {
        return newCommentBean;
    }
}
