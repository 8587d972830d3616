package com.kg.v1.welcome;

import prefs.AppPrefs;

/**
 * The start page's settings: how long the start waits for its ad request and for an ad SDK's
 * splash, and the open-screen ads, as the global config stored them.
 */
public class WelcomeManager {

    private static final WelcomeManager sInstance = new WelcomeManager();

    private int requestWaitTime;
    private int sdkSplashWaitTime;
    private String openScreenAds;

    public static WelcomeManager getInstance() {
        return sInstance;
    }

    /** Takes the stored settings again. */
    public void refresh() {
        requestWaitTime = AppPrefs.getInstance().getInt("bb_welcome_request_wait_time", 0);
        sdkSplashWaitTime = AppPrefs.getInstance().getInt("bb_sdk_splash_wait_time", 0);
        openScreenAds = AppPrefs.getInstance().getString("bobo_open_screen_advert", null);
    }
}
