package com.mirovex.v3.model.media;

import com.google.gson.annotations.SerializedName;

/**
 * Why the server recommends a video: the kind of recommendation.
 */
public class BbMediaReason implements java.io.Serializable {

    @SerializedName("recType")
    private String recType;

    public String getRecType() {
        return recType;
    }
}
