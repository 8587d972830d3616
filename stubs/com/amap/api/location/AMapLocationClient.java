/*
 * Stand-in for AMap's location SDK (com.amap.api.location): the served jar needs AMap's own key
 * and servers to give a fix, so this client answers from Android's own LocationManager and
 * Geocoder instead. Each fix goes to the listener on the main thread; a once-location stops
 * after its first fix. Without the location permission the listener gets a failed fix (its error
 * code).
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";

    private final Context context;
    private final LocationManager system;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.system = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (system == null) {
            return;
        }
        started = true;
        try {
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // as the system's LocationManager does on a device
                throw new SecurityException("no location permission granted");
            }
            for (String provider : providers()) {
                if (system.isProviderEnabled(provider)) {
                    system.requestLocationUpdates(provider, 0L, 0f, systemListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission: " + e);
            stopLocation();
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION));
            }
        }
    }

    public void stopLocation() {
        started = false;
        if (system != null) {
            system.removeUpdates(systemListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * In the default mode both GPS and the network provider are asked, and each fix of either goes
     * to the listener as it comes; AMap's own client in high-accuracy mode gives the better of the
     * two instead.
     */
    private String[] providers() {
        switch (option.locationMode) {
            case Battery_Saving:
                return new String[]{LocationManager.NETWORK_PROVIDER};
            case Device_Sensors:
                return new String[]{LocationManager.GPS_PROVIDER};
            default:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            stopLocation();
        }
        Address address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (IOException e) {
                Log.w(TAG, "no address: " + e);
            }
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(location, address));
        }
    }
}
