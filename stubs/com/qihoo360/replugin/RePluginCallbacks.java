/*
 * Stand-in for the RePlugin host library: base of the host's plugin callbacks.
 */
package com.qihoo360.replugin;

import android.content.Context;

public class RePluginCallbacks {

    protected final Context mContext;

    public RePluginCallbacks(Context context) {
        mContext = context;
    }
}
