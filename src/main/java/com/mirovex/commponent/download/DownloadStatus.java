package com.mirovex.commponent.download;

/**
 * The states of a download task.
 */
public class DownloadStatus {

    public static final int DOWNLOADING = 1;
    public static final int FAILED = 2;
    /** The file is complete in app storage. */
    public static final int FINISHED = 3;
    /** The downloaded app is installed. */
    public static final int INSTALL = 4;
    /** The downloaded app was removed. */
    public static final int UNINSTALL = 5;

    /** A task's state as a value: one of the codes above. */
    public final int code;

    public DownloadStatus(int code) {
        this.code = code;
    }
}
