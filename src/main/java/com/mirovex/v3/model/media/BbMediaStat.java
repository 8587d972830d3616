/*
 * Gson fills a video's counts from its "stat" object as strings. The favourite, comment, up and
 * down counts can be overwritten through setters, while the play count can only be read.
 */
package com.mirovex.v3.model.media;

import com.google.gson.annotations.SerializedName;

/**
 * A video's statistics; the play count comes as display text.
 */
public class BbMediaStat implements java.io.Serializable {

    @SerializedName("playNum")
    private String playNum;

    @SerializedName("favoriteNum")
    private String favoriteNum;
    /**
     * Each count is a String, so a caller that adds to one must parse it and format it back.
     * Integer.parseInt throws on any text that is not a plain integer.
     */
    @SerializedName("commentNum")
    private String commentNum;
    @SerializedName("upNum")
    private String upNum;
    @SerializedName("downNum")
    private String downNum;

    public String getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(String favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * There is no setter, so the play count stays as received.
     */
    public String getPlayNum() {
        return playNum;
    }

    public String getUpNum() {
        return upNum;
    }

    public void setUpNum(String upNum) {
        this.upNum = upNum;
    }

    public String getDownNum() {
        return downNum;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }
}
