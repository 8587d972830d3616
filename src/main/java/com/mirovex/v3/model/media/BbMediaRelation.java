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
    /** 0 neither, 1 the user supports the video, 2 opposes it. */
    @SerializedName("upDown")
    private int haveLikeOrUnLike;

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

    public int getHaveLikeOrUnLike() {
        return haveLikeOrUnLike;
    }

    public void setHaveLikeOrUnLike(int haveLikeOrUnLike) {
        this.haveLikeOrUnLike = haveLikeOrUnLike;
    }
}
