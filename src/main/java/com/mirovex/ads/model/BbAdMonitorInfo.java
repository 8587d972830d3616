/*
 * Holds an ad's tracking URLs as six arrays, one per moment: impression, click, download start and
 * end, install start and end. The getters return the stored arrays themselves, not copies, so a
 * caller that changes an array changes this object.
 */
package com.mirovex.ads.model;

import java.io.Serializable;

/**
 * An ad's third-party tracking URLs, by the moment each is called.
 */
public class BbAdMonitorInfo implements Serializable {

    private String[] impression_tracking_url;
    private String[] click_tracking_url;
    private String[] app_start_download_url;
    private String[] app_download_url;
    private String[] app_start_install_url;
    private String[] app_install_url;

    public String[] getImpression_tracking_url() {
        return impression_tracking_url;
    }

    public String[] getClick_tracking_url() {
        return click_tracking_url;
    }

    public String[] getApp_start_download_url() {
        return app_start_download_url;
    }

    public String[] getApp_download_url() {
        return app_download_url;
    }

    public String[] getApp_start_install_url() {
        return app_start_install_url;
    }

    public String[] getApp_install_url() {
        return app_install_url;
    }
}
