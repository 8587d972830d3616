/*
 * Prepares each process before any of its components run. attachBaseContext installs MultiDex and
 * loads the app constants. onCreate then initialises the context, accounts, logging, per-process
 * startup, sharing, push and statistics in that order, and registers activity lifecycle tracking
 * only in the main or plugin process. RePluginApplication takes its plugin configuration and
 * callbacks from createConfig and createCallbacks, and the memory callbacks are passed on to the
 * image loader and the screen size cache.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mirovex.statistic.ActivityLifecycle;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;

import screen.ScreenSizes;
import appcontext.AppContext;
import channel.ChannelUtils;
import share.ShareManager;
import push.PushManager;
import appconfig.AppConstants;
import account.AccountManager;
import account.DeviceInfo;
import debugconfig.DebugConfig;
import stats.StatsAgent;
import accountstate.AccountState;
import imageloader.ImageLoader;
import tv.yixia.bobo.moments.pub.MomentsPublisher;
import tv.yixia.bobo.plugin.PluginCallbacks;
import tv.yixia.bobo.plugin.PluginFactory;

import video.yixia.tv.lab.extra.AssistantTools;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.multidex.MultiDex;

public class PlayerApplication extends RePluginApplication {

    private static final String TAG = "PlayerApplication";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed before any class from a secondary dex file is loaded, so it
        // follows the base attach directly.
        MultiDex.install(this);
        AppConstants.init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(getApplicationContext());

        // The application object is created once per process, so this name decides which of the
        // setup steps below apply.
        String currentProcessName = AssistantTools.getCurrentProcessName
                (this);
        AppContext.setProcessName(currentProcessName);
        AccountManager.init(getApplicationContext());
        DebugLog.setIsDebug(DebugConfig.isDebug());
        AccountManager.platform = "ANDROID";
        AccountManager.productKey = AppConstants.productKey;
        AccountManager.channel = ChannelUtils.getChannel(getApplicationContext());
        AccountState.getInstance().setConfig(AppConstants.getConfig());
        boolean isMain = false;
        if (AssistantTools.isMainProcess(this, currentProcessName)) {
            isMain = true;
        }
        boolean isPlugin = false;
        if (AssistantTools.isPluginProcess(this, currentProcessName)) {
            isPlugin = true;
        }
        // Tracking is limited to the main and plugin processes, and the version check keeps it off
        // devices below API 14.
        if ((isMain || isPlugin) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ActivityLifecycle lifeCallbacks = new ActivityLifecycle();
            registerActivityLifecycleCallbacks(lifeCallbacks);
            registerComponentCallbacks(lifeCallbacks);
        }
        new ProcessInitializer().init(this, currentProcessName);
        MomentsPublisher.init(this);
        ShareManager.getInstance().init(this);
        // Push setup is skipped only for the norelease channel.
        if (!TextUtils.equals(ChannelUtils.getChannel(this), "norelease")) {
            PushManager.getInstance().init(this, currentProcessName);
        }
        StatsAgent.init(this, "YOUR_STATS_APP_KEY",
                ChannelUtils.getChannel(this), DeviceInfo.getDeviceId
                        (this), DebugLog.isDebug());
    }

    @Override
    public void onTrimMemory(int level) {
        ImageLoader.getInstance().onTrimMemory(this, level);
        super.onTrimMemory(level);
        ScreenSizes.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        ImageLoader.getInstance().onLowMemory(this);
        super.onLowMemory();
    }


    /**
     * Plugins fall back to host classes when a class cannot be found, installs move the file
     * instead of copying it, and signatures are checked against the certificates added below.
     */
    @Override
    protected RePluginConfig createConfig() {
        RePluginConfig r = new RePluginConfig();
        r.setUseHostClassIfNotFound(true);
        r.setMoveFileWhenInstalling(true);
        r.setVerifySign(true);
        r.setEventCallbacks(new PluginCallbacks(this));

        r.setPrintDetailLog(false);

        // certificate signatures accepted for plugins
        RePlugin.addCertSignature("BCB12C7802234125D209ED757F3AFDF6");
        RePlugin.addCertSignature("3A69B04155D751B64D6CE13D2764CB6E");
        r.setOptimizeArtLoadDex(true);
        return r;
    }

    @Override
    protected RePluginCallbacks createCallbacks() {
        return new PluginFactory(this);
    }
}
