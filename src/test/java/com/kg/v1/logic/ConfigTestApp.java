package com.kg.v1.logic;

import com.daldevik.simpleplayer.PlayerApplication;

/**
 * The app's Application for tests of the config fetch at start: the fetch state is set back first,
 * since an earlier test of this JVM may have left a fetch unanswered (its answer went with that
 * test's main looper).
 */
public class ConfigTestApp extends PlayerApplication {

    @Override
    public void onCreate() {
        GlobalConfig.getInstance().resetStatus();
        super.onCreate();
    }
}
