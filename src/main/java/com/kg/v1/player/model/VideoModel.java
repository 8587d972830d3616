package com.kg.v1.player.model;

import java.io.Serializable;

/**
 * What the player screen plays: the video's id, title, cover, channel, uploader and the list it
 * was opened from.
 */
public class VideoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String videoId;
    private String videoName;
    private String videoImg;
    private String duration;
    private String cateId;
    private String userId;
    private String userName;
    private String userPortrait;
    private int statisticFromSource;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }
}
