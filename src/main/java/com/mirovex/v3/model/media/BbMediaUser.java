/*
 * Holds a user's id, nickname and icon from the server's "user" object. BbMediaUserDetails extends
 * it, and BbMediaItem.getUserId reads userId through it.
 */
package com.mirovex.v3.model.media;

import com.google.gson.annotations.SerializedName;

/**
 * The uploader of a video.
 */
public class BbMediaUser implements java.io.Serializable {

    @SerializedName("userId")
    private String userId;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("userIcon")
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * Valid means userId is neither null nor "". The nickname and icon are not checked.
     */
    public boolean isValide() {
        return userId != null && !userId.isEmpty();
    }

    public String getUserIcon() {
        return userIcon;
    }
}
