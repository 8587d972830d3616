package com.mirovex.commponent.download;

import java.io.File;

/**
 * One download of an ad's app: where it comes from, where it goes in app storage, how far it is,
 * and what the ad's statistics need of it.
 */
public class DownloadTask {

    /** The ad's creative id, or the video's id. */
    public String adId;
    /** A video (kept as it is), not an app to install. */
    public boolean video;
    public String url;
    public String packageName;
    public String deepLink;
    /** JSON of the ad's BbAdMonitorInfo. */
    public String monitorInfo;
    public int ssp;
    public String viewId;
    public long viewTime;
    public int position;
    public int creativeType;
    public int status;
    /** Percent done. */
    public float progress;
    File file;

    public String getFilePath() {
        return file.getAbsolutePath();
    }
}
