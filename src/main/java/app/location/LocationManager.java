/*
 * Process-wide entry point that forwards every LocationService call to a delegate and creates the
 * default AMap-backed service on the first start. Before that first start, setDebug does nothing
 * and getLocationInfo returns null, so callers must start before configuring or reading.
 */
package app.location;

import android.content.Context;

public class LocationManager implements LocationService {
    private static LocationManager instance = new LocationManager();
    private LocationManager(){}
    public static LocationManager getInstance(){
        return instance;
    }

    public static LocationService createDefaultService(){
        return new AmapLocationService();
    }

    /**
     * Stays set after destroy, so a later start reuses the same service, which then builds a new
     * client.
     */
    private LocationService delegate;

    @Override
    public void setDebug(boolean debug) {
        if (delegate != null) {
            delegate.setDebug(debug);
        }
    }

    @Override
    public LocationInfo getLocationInfo() {
        if (delegate != null) {
            return delegate.getLocationInfo();
        }
        return null;
    }

    @Override
    public void start(Context context) {
        if (delegate == null) {
            delegate = LocationManager.createDefaultService();
        }
        if (delegate != null) {
            delegate.start(context);
        }
    }

    @Override
    public void stop() {
        if (delegate != null) {
            delegate.stop();
        }
    }

    @Override
    public void destroy() {
        if (delegate != null) {
            delegate.destroy();
        }
    }
}
