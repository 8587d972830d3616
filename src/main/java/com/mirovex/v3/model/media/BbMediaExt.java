package com.mirovex.v3.model.media;

import com.google.gson.annotations.SerializedName;

/**
 * What else a video has: a vlog, featured ("god") comments, comments closed.
 */
public class BbMediaExt implements java.io.Serializable {

    @SerializedName("hasVlog")
    private boolean hasVlog;
    @SerializedName("godCmt")
    private int godCmt;
    @SerializedName("forbidComment")
    private boolean forbidComment;

    public boolean isHasVlog() {
        return hasVlog;
    }

    /** 1 when the video has featured comments. */
    public int hasGodCmt() {
        return godCmt;
    }

    public boolean isForbidComment() {
        return forbidComment;
    }
}
