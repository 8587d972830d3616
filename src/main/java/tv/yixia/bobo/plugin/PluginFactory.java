/*
 * RePlugin callbacks for the host that keep the library's default behavior, only passing the
 * context on.
 */
package tv.yixia.bobo.plugin;

import android.content.Context;

import com.qihoo360.replugin.RePluginCallbacks;

/**
 * The host's plugin callbacks.
 */
public class PluginFactory extends RePluginCallbacks {

    public PluginFactory(Context context) {
        super(context);
    }
}
