/*
 * Holds what a share needs, as ShareBeanFactory fills it from a comment, a player video or an ad.
 * ShareDialog shows the title and web URL from it. Each factory method sets its own subset of
 * fields, and the rest keep their Java defaults.
 */
package com.kg.v1.share;

/**
 * What is shared: title, image and web page, and where the share was asked from.
 */
public class ShareBean {

    private String channelId;
    private String shareTitle;
    private String shareImageUrl;
    private String shareWebUrl;
    /**
     * Copied from the VideoModel or AdItem the bean is built from. It stays 0 for a comment share.
     */
    private int statisticFromSource;
    /** 3: an ad. */
    private int shareType;
    /**
     * The page the share came from, as passed to the factory (2: the player).
     */
    private int from;
    /**
     * False unless set, since no factory method sets it.
     */
    private boolean showDisLike;
    private int sharePosition;
    private String videoId;
    /**
     * Only a comment share sets this, along with the comment's video id.
     */
    private String cmtId;
    private int mediaType;
    private int cardType;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * A comment's text, a video's name or an ad's creative title, by factory method.
     */
    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    /**
     * A player video's play path or an ad's landing URL; a comment share leaves it null.
     */
    public String getShareWebUrl() {
        return shareWebUrl;
    }

    public void setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = shareWebUrl;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

    /**
     * createAdShareBean sets 3; the video and comment shares keep 0.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean isShowDisLike() {
        return showDisLike;
    }

    public void setShowDisLike(boolean showDisLike) {
        this.showDisLike = showDisLike;
    }

    public int getShareType() {
        return shareType;
    }

    public int getStatisticFromSource() {
        return statisticFromSource;
    }

    /** Where on the screen the share was asked (4: the comment bar). */
    public void setSharePosition(int sharePosition) {
        this.sharePosition = sharePosition;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** The comment shared, if a comment is. */
    public String getCmtId() {
        return cmtId;
    }

    public void setCmtId(String cmtId) {
        this.cmtId = cmtId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getCardType() {
        return cardType;
    }
}
