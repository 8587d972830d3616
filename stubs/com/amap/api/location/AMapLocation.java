/*
 * Stand-in for AMap's location SDK (com.amap.api.location): one fix, a system Location with the
 * address fields that the system's Geocoder gives for it.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_CELL = 6;
    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int GPS_ACCURACY_UNKNOWN = -1;

    /** The code of a failed fix: no location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private Address address;
    private int errorCode;

    AMapLocation(Location location, Address address) {
        super(location);
        this.address = address;
    }

    /** A failed fix: no position, only its error code. */
    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    /** 0 for a fix, else why none came. */
    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_CELL;
    }

    public int getGpsAccuracyStatus() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? GPS_ACCURACY_GOOD : GPS_ACCURACY_UNKNOWN;
    }

    public String getLocationDetail() {
        return getProvider();
    }

    public String getDescription() {
        return address == null ? null : address.getFeatureName();
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getCityCode() {
        return address == null ? null : address.getCountryCode();
    }

    public String getAdCode() {
        return address == null ? null : address.getPostalCode();
    }

    public String getAddress() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getRoad() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getStreet() {
        return getRoad();
    }

    public String getStreetNum() {
        return address == null ? null : address.getSubThoroughfare();
    }

    public String getAoiName() {
        return address == null ? null : address.getPremises();
    }

    public String getBuildingId() {
        return null;
    }

    public String getFloor() {
        return null;
    }

    /** The fix as text; level 1 is the position and the address. */
    public String toStr(int level) {
        return "provider=" + getProvider() + " lat=" + getLatitude() + " lon=" + getLongitude()
                + " accuracy=" + getAccuracy() + (level >= 1 ? " address=" + getAddress() : "");
    }
}
