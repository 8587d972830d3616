/*
 * Read-only model that Gson fills from a video's "basic" object. Each of its fields has a getter
 * and none has a setter.
 */
package com.mirovex.v3.model.media;

import com.google.gson.annotations.SerializedName;

/**
 * A video's title and duration (as shown, e.g. "03:25").
 */
public class BbMediaBasic implements java.io.Serializable {

    @SerializedName("title")
    private String title;
    /**
     * duration stays as text, so code that needs a number of seconds must parse it.
     */
    @SerializedName("duration")
    private String duration;
    @SerializedName("summary")
    private String summary;
    @SerializedName("addTime")
    private String addTime;
    /**
     * This is a separate field from BbMediaItem's cateId, and nothing here keeps the two equal.
     */
    @SerializedName("cateId")
    private String cateId;
    /** Where the video comes from (3: a partner site), and what opens it there. */
    @SerializedName("thirdType")
    private int thirdType;
    /**
     * thirdExtra is returned exactly as received, without any parsing.
     */
    @SerializedName("thirdExtra")
    private String thirdExtra;

    public String getTitle() {
        return title;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getDuration() {
        return duration;
    }

    public String getCateId() {
        return cateId;
    }

    public int getThirdType() {
        return thirdType;
    }

    public String getThirdExtra() {
        return thirdExtra;
    }
}
