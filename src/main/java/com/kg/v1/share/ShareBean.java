package com.kg.v1.share;

/**
 * What is shared: title, image and web page, and where the share was asked from.
 */
public class ShareBean {

    private String channelId;
    private String shareTitle;
    private String shareImageUrl;
    private String shareWebUrl;
    private int statisticFromSource;
    /** 3: an ad. */
    private int shareType;
    private int from;
    private boolean showDisLike;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareWebUrl() {
        return shareWebUrl;
    }

    public void setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = shareWebUrl;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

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
}
