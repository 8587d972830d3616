package com.mirovex.commponent.download;

import java.io.File;

/**
 * One download of an ad's app: where it comes from, where it goes in app storage, how far it is,
 * and what the ad's statistics need of it.
 */
public class DownloadTask {

    public String adId;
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
