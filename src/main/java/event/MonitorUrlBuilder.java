package event;

import com.mirovex.ads.model.AdItem;

/**
 * Fills the macros of an ad's tracking URL with what the app knows of the ad as it was shown and
 * clicked.
 */
public class MonitorUrlBuilder {

    public static String build(String url, AdItem adItem) {
        if (url == null || adItem == null) {
            return url;
        }
        return url.replace("__TS__", String.valueOf(adItem.getViewTime()))
                .replace("__DOWN_X__", String.valueOf(adItem.getDownPosX()))
                .replace("__DOWN_Y__", String.valueOf(adItem.getDownPosY()))
                .replace("__UP_X__", String.valueOf(adItem.getUpPosX()))
                .replace("__UP_Y__", String.valueOf(adItem.getUpPosY()))
                .replace("__WIDTH__", String.valueOf(adItem.getAdWidth()))
                .replace("__HEIGHT__", String.valueOf(adItem.getAdHeight()));
    }
}
