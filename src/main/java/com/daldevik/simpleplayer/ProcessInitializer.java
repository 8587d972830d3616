/*
 * Sets up each process as it starts. It initialises the database library, the channel cache and
 * the download manager, registers three components under string keys, and requests the global
 * config only in the main process.
 */
package com.daldevik.simpleplayer;

import android.app.Application;

import com.kg.v1.index.custom.ChannelCacheHelper;
import com.kg.v1.logic.GlobalConfig;
import com.mirovex.commponent.download.DownloadManager;
import com.raizlabs.android.dbflow.config.FlowManager;

import component.ComponentManager;
import tv.yixia.bobo.plugin.PluginLoadComponent;
import upload.UploadComponent;
import video.yixia.tv.lab.extra.AssistantTools;

/**
 * Per-process setup run from the Application's onCreate.
 */
public class ProcessInitializer {

    public void init(Application application, String processName) {
        // DBFlow has to be initialised before its database is used, so this call comes first.
        FlowManager.init(application);
        ChannelCacheHelper.migrateAutoPlayConfig();
        ChannelCacheHelper.initChannelCache();
        DownloadManager.getInstance().init(application);
        // Components are looked up by these string keys; the download entry is the same singleton
        // that was initialised on the line above.
        ComponentManager.getInstance().register("component.bobo.download", DownloadManager.getInstance());
        ComponentManager.getInstance().register("component.bobo.plugin.load", new PluginLoadComponent());
        ComponentManager.getInstance().register("component.bobo.upload", new UploadComponent());
        // the main process fetches the global config the app's settings come from
        if (AssistantTools.isMainProcess(application, processName)) {
            GlobalConfig.getInstance().requestConfig();
        }
    }
}
