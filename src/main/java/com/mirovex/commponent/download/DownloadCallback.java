package com.mirovex.commponent.download;

/**
 * Told the result of a download request: the task that was started.
 */
public interface DownloadCallback {

    void onResult(Object result);
}
