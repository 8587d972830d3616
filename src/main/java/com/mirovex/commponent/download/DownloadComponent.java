package com.mirovex.commponent.download;

/**
 * What the app asks of the download component ("component.bobo.download").
 */
public interface DownloadComponent {

    /** Whether the video's file is complete in app storage. */
    boolean isDownloaded(String mediaId);
}
