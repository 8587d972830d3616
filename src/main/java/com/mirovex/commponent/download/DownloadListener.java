package com.mirovex.commponent.download;

/**
 * Told when a download has finished.
 */
public interface DownloadListener {
    void onDownloadFinished(Object task);
}
