package com.mirovex.ads.model;

import java.io.Serializable;

/**
 * An ad: its creative, the sponsor shown with it and the app it offers.
 */
public class AdItem implements Serializable {

    private String creative_id;
    private String app_package_name;
    private String sponsor_name;
    private String sponsor_icon;

    public String getCreative_id() {
        return creative_id;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public String getSponsor_icon() {
        return sponsor_icon;
    }
}
