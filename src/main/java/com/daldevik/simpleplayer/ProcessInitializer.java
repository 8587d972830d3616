package com.daldevik.simpleplayer;

import android.app.Application;

import com.kg.v1.index.custom.ChannelCacheHelper;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Per-process setup run from the Application's onCreate.
 */
public class ProcessInitializer {

    public void init(Application application, String processName) {
        FlowManager.init(application);
        ChannelCacheHelper.migrateAutoPlayConfig();
        ChannelCacheHelper.initChannelCache();
    }
}
