/*
 * Stand-in for the RePlugin host library: holds the host's config, callbacks and the accepted
 * plugin certificate signatures. No plugin is ever loaded.
 */
package com.qihoo360.replugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class RePlugin {

    private static final List<String> certSignatures = new ArrayList<>();
    private static Context hostContext;
    private static RePluginConfig config;
    private static RePluginCallbacks callbacks;

    static void attach(Context context, RePluginConfig c, RePluginCallbacks cb) {
        hostContext = context;
        config = c;
        callbacks = cb;
    }

    public static void addCertSignature(String signature) {
        certSignatures.add(signature.toUpperCase());
    }

    /** No plugin is ever installed here. */
    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }

    /** An intent for an activity of a plugin, named by the plugin and the activity's class. */
    public static Intent createIntent(String pluginName, String className) {
        return new Intent().setComponent(new ComponentName(pluginName, className));
    }

    /** Starts the plugin's activity; false when its plugin is not installed, as always here. */
    public static boolean startActivity(Context context, Intent intent) {
        return isPluginInstalled(intent.getComponent().getPackageName());
    }
}
