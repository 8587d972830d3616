package com.mirovex.commponent.download;

/**
 * Where an app's download stands.
 */
public enum DownloadStatus {
    NONE, DOWNLOADING, FINISHED, INSTALLED
}
