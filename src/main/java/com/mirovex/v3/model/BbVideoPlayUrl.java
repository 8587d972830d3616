package com.mirovex.v3.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where a video plays from: its URL, a backup URL, its size, and until when the URLs are valid
 * (0: always).
 */
public class BbVideoPlayUrl implements java.io.Serializable {

    @SerializedName("url")
    private String url;
    @SerializedName("url2")
    private String url2;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("fileSize")
    private long fileSize;
    @SerializedName("validTime")
    private long validTime;

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getValidTime() {
        return validTime;
    }
}
