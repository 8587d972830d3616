/*
 * Holds one picked image through two stages. localFilePath is set when the image is picked, and
 * resType, coverUrl and the size are set from the upload. The constructor fixes type.
 */
package com.mirovex.v3.model.comment;

import java.io.Serializable;

/**
 * An image of a comment: the local file picked, then the uploaded cover's URL and size.
 */
public class CommentAnnex implements Serializable {

    /**
     * Because type and localFilePath are transient, they are left out when the object is
     * serialized, so a copy read back has type 0 and a null path.
     */
    private transient int type;
    private transient String localFilePath;
    private int resType;
    private String coverUrl;
    private int width;
    private int height;
    private long fileSize;

    public CommentAnnex(int type) {
        this.type = type;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
