/*
 * Stand-in for the RePlugin host library: base of the host's plugin event callbacks.
 */
package com.qihoo360.replugin;

import android.content.Context;

public class RePluginEventCallbacks {

    protected final Context mContext;

    public RePluginEventCallbacks(Context context) {
        mContext = context;
    }
}
