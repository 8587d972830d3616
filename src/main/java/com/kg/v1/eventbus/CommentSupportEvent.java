package com.kg.v1.eventbus;

/**
 * A comment was liked or unliked on the list with the given comment source.
 */
public class CommentSupportEvent {

    private final String cmtId;
    private final boolean support;
    private final int source;

    public CommentSupportEvent(String cmtId, boolean support, int source) {
        this.cmtId = cmtId;
        this.support = support;
        this.source = source;
    }

    public String getCmtId() {
        return cmtId;
    }

    public boolean isSupport() {
        return support;
    }

    public int getSource() {
        return source;
    }
}
