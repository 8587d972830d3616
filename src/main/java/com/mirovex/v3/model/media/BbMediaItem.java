package com.mirovex.v3.model.media;

import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v1.model.CommentBeanMsg;

/**
 * A video as the server lists it: id, cover, basic info, uploader and play statistics. The list
 * source and channel are set on the client.
 */
public class BbMediaItem implements java.io.Serializable {

    @SerializedName("mediaId")
    private String mediaId;
    @SerializedName("logo")
    private String logo;
    @SerializedName("cateId")
    private String cateId;
    /** 1 video, 4/5 news, 10 a friend's post, 11 what a friend played. */
    @SerializedName("mediaType")
    private int mediaType;
    /** The card layout the server asks for. */
    @SerializedName("cardUiType")
    private int cardUiType;
    /** The number of covers of a friend's post. */
    @SerializedName("friendsCovers")
    private int friendsCovers;
    @SerializedName("basic")
    private BbMediaBasic bbMediaBasic;
    @SerializedName("user")
    private BbMediaUser bbMediaUser;
    @SerializedName("stat")
    private BbMediaStat bbMediaStat;
    @SerializedName("relation")
    private BbMediaRelation bbMediaRelation;
    /** The message (a comment on it) the video was opened from, whose comment is shown first. */
    private CommentBeanMsg commentBeanMsg;
    /** Why the server recommends it. */
    @SerializedName("reason")
    private BbMediaReason reason;
    @SerializedName("channelId")
    private String channelId;
    @SerializedName("impressionId")
    private String impressionId;
    @SerializedName("ext")
    private BbMediaExt bbMediaExt;
    @SerializedName("playUrl")
    private BbVideoPlayUrl bbVideoPlayUrl;
    private int statisticFromSource;
    /** The push message (its custom id) the video was opened from. */
    private String pushVideoMsgId;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getLogo() {
        return logo;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getCardUiType() {
        return cardUiType;
    }

    public int getFriendsCovers() {
        return friendsCovers;
    }

    public BbMediaBasic getBbMediaBasic() {
        return bbMediaBasic;
    }

    public BbMediaUser getBbMediaUser() {
        return bbMediaUser;
    }

    public BbMediaStat getBbMediaStat() {
        return bbMediaStat;
    }

    public BbMediaRelation getBbMediaRelation() {
        return bbMediaRelation;
    }

    /** The uploader's id, empty when the server sent no uploader. */
    public String getUserId() {
        return bbMediaUser != null ? bbMediaUser.getUserId() : "";
    }

    public BbMediaReason getReason() {
        return reason;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public CommentBeanMsg getCommentBeanMsg() {
        return commentBeanMsg;
    }

    public String getLogoJpg() {
        return logo;
    }

    public int getStatisticFromSource() {
        return statisticFromSource;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

    public void setPushVideoMsgId(String pushVideoMsgId) {
        this.pushVideoMsgId = pushVideoMsgId;
    }

    public BbMediaExt getBbMediaExt() {
        return bbMediaExt;
    }

    public BbVideoPlayUrl getBbVideoPlayUrl() {
        return bbVideoPlayUrl;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    /** Takes the server's data of the item (a fresh copy of the same video) and returns this item. */
    public BbMediaItem copy(BbMediaItem item) {
        mediaId = item.mediaId;
        logo = item.logo;
        cateId = item.cateId;
        mediaType = item.mediaType;
        cardUiType = item.cardUiType;
        bbMediaBasic = item.bbMediaBasic;
        bbMediaUser = item.bbMediaUser;
        bbMediaStat = item.bbMediaStat;
        bbMediaRelation = item.bbMediaRelation;
        bbMediaExt = item.bbMediaExt;
        bbVideoPlayUrl = item.bbVideoPlayUrl;
        return this;
    }
}
