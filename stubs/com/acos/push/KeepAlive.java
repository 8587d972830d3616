/*
 * Stand-in for the push SDK's keep-alive (com.acos.push.KeepAlive), an outside service no
 * registry serves: the real one adds a sync account so the system wakes the push process; here
 * no push process needs keeping alive, so the set-up is only logged.
 */
package com.acos.push;

import android.content.Context;

import video.yixia.tv.lab.logger.DebugLog;

public class KeepAlive {

    public static void initSyncAccount(Context context) {
        DebugLog.d("KeepAlive", "sync account for " + context.getPackageName());
    }
}
