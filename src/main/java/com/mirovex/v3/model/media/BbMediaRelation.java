package com.mirovex.v3.model.media;

import com.google.gson.annotations.SerializedName;

/**
 * How the signed-in user stands to a video's uploader.
 */
public class BbMediaRelation {

    @SerializedName("follow")
    private boolean follow;

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
