package com.mirovex.ads.model;

/**
 * What the ad server says about an ad's origin.
 */
public class BbAdBean {

    /** The ssp of ads that the ad SDK serves and shows itself. */
    public static final int SSP_SDK = 2;

    public static boolean isSdkAd(int ssp) {
        return ssp == SSP_SDK;
    }
}
