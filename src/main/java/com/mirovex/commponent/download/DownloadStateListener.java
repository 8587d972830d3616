package com.mirovex.commponent.download;

/**
 * Told to show an item as downloaded.
 */
public interface DownloadStateListener {
    void showDownloadedState(Object item);
}
