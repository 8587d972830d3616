/*
 * Stand-in for the RePlugin host library: holds the host's config, callbacks and the accepted
 * plugin certificate signatures. No plugin is ever loaded.
 */
package com.qihoo360.replugin;

import android.content.Context;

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
}
