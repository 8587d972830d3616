package com.mirovex.commponent.download;

/**
 * One download of an app: its package, state and how far it is.
 */
public class DownloadTask {

    public String packageName;
    public int status;
    /** Percent done. */
    public float progress;
}
