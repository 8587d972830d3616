package com.kg.v1.logic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import appcontext.AppContext;

/**
 * Network state of the device, read from the ConnectivityManager.
 */
public class NetworkUtils2 {

    /**
     * Whether a network is connected.
     *
     * @param wifiOnly true to count only a Wi-Fi connection
     */
    public static boolean isNetworkAvailable(boolean wifiOnly) {
        ConnectivityManager cm = (ConnectivityManager) AppContext.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return !wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
