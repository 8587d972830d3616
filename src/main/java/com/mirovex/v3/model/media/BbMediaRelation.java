package com.mirovex.v3.model.media;

import com.google.gson.annotations.SerializedName;

/**
 * How the signed-in user stands to a video and its uploader.
 */
public class BbMediaRelation implements java.io.Serializable {

    @SerializedName("follow")
    private boolean follow;
    @SerializedName("favorite")
    private boolean favorite;

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean getFollow() {
        return follow;
    }
}
