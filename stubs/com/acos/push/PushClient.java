/*
 * Stand-in for the push SDK's client (com.acos.push.PushClient), an outside service no registry
 * serves: it tells whether the app is visible, from the app's own foreground state, and takes
 * the acknowledgement of a clicked message, which here has no push service to go to and is
 * logged.
 */
package com.acos.push;

import com.mirovex.statistic.ActivityLifecycle;

import video.yixia.tv.lab.logger.DebugLog;

public class PushClient {

    private static final PushClient sInstance = new PushClient();

    public static PushClient shared() {
        return sInstance;
    }

    /** Whether one of the app's activities is on screen. */
    public boolean isVisible() {
        return ActivityLifecycle.isForeground();
    }

    /** A message of the given push channel type and id was clicked. */
    public void onClickMsg(int type, String id) {
        DebugLog.d("PushClient", "clicked message " + id + " of type " + type);
    }
}
