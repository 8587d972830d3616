package com.yixia.plugin.ui.gpuinfo;

import android.app.ActivityManager;
import android.content.Context;

import appcontext.AppContext;

/**
 * Whether the device's GPU can run the capture plugin: it needs OpenGL ES 2.0.
 */
public class GpuInfoHelper {

    private static final GpuInfoHelper sInstance = new GpuInfoHelper();

    public static GpuInfoHelper getInstance() {
        return sInstance;
    }

    public boolean isSupported() {
        ActivityManager manager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}
