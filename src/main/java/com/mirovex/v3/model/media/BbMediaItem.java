package com.mirovex.v3.model.media;

import com.google.gson.annotations.SerializedName;

/**
 * A video as the server lists it: id, cover, basic info, uploader and play statistics. The list
 * source and channel are set on the client.
 */
public class BbMediaItem {

    @SerializedName("mediaId")
    private String mediaId;
    @SerializedName("logo")
    private String logo;
    @SerializedName("cateId")
    private String cateId;
    @SerializedName("basic")
    private BbMediaBasic bbMediaBasic;
    @SerializedName("user")
    private BbMediaUser bbMediaUser;
    @SerializedName("stat")
    private BbMediaStat bbMediaStat;
    @SerializedName("relation")
    private BbMediaRelation bbMediaRelation;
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

    public int getStatisticFromSource() {
        return statisticFromSource;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

    public void setPushVideoMsgId(String pushVideoMsgId) {
        this.pushVideoMsgId = pushVideoMsgId;
    }
}
