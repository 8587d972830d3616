/*
 * A serializable model of one ad. Its snake_case fields carry what the server sent, and its
 * camelCase fields carry what the client records while the ad is shown. The class mostly gets and
 * sets values; the only logic is isSdkAd, which hands source to BbAdBean. The ad SDK's own object
 * rides along, but Java serialization skips it because it is transient.
 */
package com.mirovex.ads.model;

import com.acos.ad.ThridSdkAdBean;

import java.io.Serializable;

/**
 * One ad as the ad server sends it (snake_case keys), with what the client adds while it is shown:
 * when and where it was seen, the touch of its click, its size on screen.
 */
public class AdItem implements Serializable {

    private String view_id;
    private String creative_id;
    private String creative_title;
    /**
     * The only server field here with a setter besides the three target URLs.
     */
    private int creative_type;
    /** 1 landing page, 2 phone, 3 download, 4/6 scheme then landing page, 5 app or landing page. */
    private int jump_type;
    private String landing_url;
    private String schema_url;
    private String download_url;
    private String app_package_name;
    private String phone_number;
    private String img_url;
    private String channelId;
    /** The ssp the ad comes from; 0: the app's own ads. */
    private int source;
    private BbAdMonitorInfo monitor_info;

    /**
     * Client-side display data: none of these come from the snake_case keys, and most have getters
     * only.
     */
    private long viewTime;
    /**
     * Both start at -1 rather than 0, so an item never placed can be told apart from one at
     * position 0.
     */
    private int position = -1;
    private int refreshTimes = -1;
    private int statisticFromSource;
    private int appDownloadStatus;
    private int clickDuration;
    private int downPosX;
    private int downPosY;
    private int upPosX;
    private int upPosY;
    private int adWidth;
    private int adHeight;
    /** The sponsor shown with the ad: name and icon URL. */
    private String sponsor_name;
    private String sponsor_icon;
    /** The ad SDK's own ad, for an SDK ad. */
    private transient ThridSdkAdBean thridSdkAdBean;

    /** The creative's image. */
    public String getLogo() {
        // Returns img_url, the same value as getImg_url; both names read one image.
        return img_url;
    }

    public boolean isSdkAd() {
        // True only when source equals BbAdBean.SSP_SDK (2). The app's own ads have source 0, so
        // for them this is false.
        return BbAdBean.isSdkAd(source);
    }

    public String getView_id() {
        return view_id;
    }


    public String getCreative_id() {
        return creative_id;
    }

    public String getCreative_title() {
        return creative_title;
    }

    public int getCreative_type() {
        return creative_type;
    }

    public void setCreative_type(int creative_type) {
        this.creative_type = creative_type;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public String getSchema_url() {
        return schema_url;
    }

    public void setSchema_url(String schema_url) {
        this.schema_url = schema_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getSource() {
        return source;
    }

    public BbAdMonitorInfo getMonitor_info() {
        return monitor_info;
    }

    public long getViewTime() {
        return viewTime;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    public int getPosition() {
        return position;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public int getRefreshTimes() {
        return refreshTimes;
    }

    public int getStatisticFromSource() {
        return statisticFromSource;
    }


    public int getAppDownloadStatus() {
        return appDownloadStatus;
    }

    public int getClickDuration() {
        return clickDuration;
    }

    public int getDownPosX() {
        return downPosX;
    }

    public int getDownPosY() {
        return downPosY;
    }

    public int getUpPosX() {
        return upPosX;
    }

    public int getUpPosY() {
        return upPosY;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public String getSponsor_icon() {
        return sponsor_icon;
    }

    public ThridSdkAdBean getThridSdkAdBean() {
        return thridSdkAdBean;
    }

    /**
     * The field is transient, so a copy of this item made by serializing and deserializing it
     * reads back null here.
     */
    public void setThridSdkAdBean(ThridSdkAdBean thridSdkAdBean) {
        this.thridSdkAdBean = thridSdkAdBean;
    }
}
