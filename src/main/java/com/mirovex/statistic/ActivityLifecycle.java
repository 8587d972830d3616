package com.mirovex.statistic;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import statistics.StatisticsDeliver;

/**
 * Follows the app's activities to tell whether the app is in the foreground. The app starts when
 * its first activity starts (type 1 the first time, 2 back from the background) and leaves when
 * its last one stops: both are reported, and the statistics cached before are sent again.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private static int sStartedCount;
    private static int sStartType = 1;
    private static long sStartAt;

    /** Registered once by the app's process, which has no activity yet: its next start is cold. */
    public ActivityLifecycle() {
        sStartedCount = 0;
        sStartType = 1;
    }

    public static boolean isForeground() {
        return sStartedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (sStartedCount++ == 0) {
            sStartAt = System.currentTimeMillis();
            StatisticsDeliver.sendStartEvent(sStartType, sStartAt);
            StatisticsDeliver.resendCachedStatistics();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--sStartedCount == 0) {
            StatisticsDeliver.sendExitStatistics(sStartType, sStartAt, null,
                    String.valueOf(System.currentTimeMillis() - sStartAt));
            sStartType = 2;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
