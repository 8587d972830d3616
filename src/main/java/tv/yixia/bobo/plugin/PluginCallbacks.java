/*
 * RePlugin event callbacks for the host that only pass the context on and keep the library's
 * default behavior.
 */
package tv.yixia.bobo.plugin;

import android.content.Context;

import com.qihoo360.replugin.RePluginEventCallbacks;

/**
 * The host's plugin event callbacks.
 */
public class PluginCallbacks extends RePluginEventCallbacks {

    public PluginCallbacks(Context context) {
        super(context);
    }
}
