/*
 * Stand-in for the RePlugin host library (a plugin host framework, not served by any registry).
 * It only lets the host Application run: it asks the subclass for its config and callbacks and
 * keeps them in RePlugin. No plugin is ever loaded.
 */
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RePlugin.attach(this, createConfig(), createCallbacks());
    }

    protected RePluginConfig createConfig() {
        return new RePluginConfig();
    }

    protected RePluginCallbacks createCallbacks() {
        return new RePluginCallbacks(this);
    }
}
