/*
 * Stand-in for AMap's location SDK (com.amap.api.location): the served jar needs AMap's own key
 * and servers to give a fix, which cannot be had here. Receives each fix of the client.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
