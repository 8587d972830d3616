package com.daldevik.simpleplayer;

import android.app.Application;

/**
 * Per-process setup run from the Application's onCreate.
 */
public class ProcessInitializer {

    public void init(Application application, String processName) {
    }
}
