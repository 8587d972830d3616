/*
 * Stand-in for an ad of the third-party ad SDK (com.acos.ad), which no registry serves here. The
 * real SDK reports clicks and impressions to its own servers; this one only counts them, so the
 * app's code runs as it would.
 */
package com.acos.ad;

import android.view.View;

public class ThridSdkAdBean {

    private int clicks;
    private int impressions;

    public void handleClick(View view, int downX, int downY, int upX, int upY) {
        clicks++;
    }

    public void recordImpression(View view, int width, int height, long viewTime, long showTime) {
        impressions++;
    }

    public int getClicks() {
        return clicks;
    }
}
