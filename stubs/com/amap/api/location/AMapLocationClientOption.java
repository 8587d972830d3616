/*
 * Stand-in for AMap's location SDK (com.amap.api.location): the options a client locates with.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** network and GPS, the better fix wins */
        Hight_Accuracy,
        /** network only */
        Battery_Saving,
        /** GPS only */
        Device_Sensors
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true;
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    /** Mock locations are never given here: only the system's own providers are asked. */
    public AMapLocationClientOption setMockEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    /** The latest fix is the one given: the first fix ends a once-location here anyway. */
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }
}
