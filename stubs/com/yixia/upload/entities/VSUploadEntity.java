/*
 * Stand-in for the upload SDK (com.yixia.upload), an outside service no registry serves: one
 * file to upload, and the id the server gave it once uploaded.
 */
package com.yixia.upload.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class VSUploadEntity implements Parcelable {

    private final String filePath;
    private String videoId;

    public VSUploadEntity(String filePath) {
        this.filePath = filePath;
    }

    protected VSUploadEntity(Parcel in) {
        filePath = in.readString();
        videoId = in.readString();
    }

    public String getFilePath() {
        return filePath;
    }

    /** The server's id of the uploaded file; null until uploaded. */
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(videoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VSUploadEntity> CREATOR = new Creator<VSUploadEntity>() {
        @Override
        public VSUploadEntity createFromParcel(Parcel in) {
            return new VSUploadEntity(in);
        }

        @Override
        public VSUploadEntity[] newArray(int size) {
            return new VSUploadEntity[size];
        }
    };
}
