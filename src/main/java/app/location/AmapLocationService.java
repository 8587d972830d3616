/*
 * Gets one device position fix through the AMap location SDK and keeps it in a single LocationInfo
 * that callers read. start builds a listener, an option set and a client only when each is
 * missing, then stops and restarts the client. The SDK reports back through the listener, which
 * copies a successful fix into locationInfo and then stops the client. stop halts a request that
 * is still pending, and destroy releases the client so that the next start creates a new one with
 * the kept listener and options.
 */
package app.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AmapLocationService implements LocationService {
    /**
     * Created once and updated in place, so a reference returned by getLocationInfo sees later
     * fixes; until the first successful fix its fields hold zero or null.
     */
    private LocationInfo locationInfo = new LocationInfo();

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private AMapLocationListener locationListener;
    /**
     * Read inside the listener at each fix, so changing it affects the next fix without a restart.
     */
    private boolean debug;

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    @Override
    public void start(Context context) {
        // The listener, options and client are each built only when null, so repeated start calls
        // reuse them and only restart the request.
        if (locationListener == null) {
            locationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A failed fix (no permission, no network) carries an error code and no
                    // position: the fields keep the last good fix's values.
                    if (aMapLocation.getErrorCode() != 0) {
                        return;
                    }
                    locationInfo.setLocationType(aMapLocation.getLocationType());
                    locationInfo.setLocationDetail(aMapLocation.getLocationDetail());
                    locationInfo.setDescription(aMapLocation.getDescription());
                    locationInfo.setLatitude(aMapLocation.getLatitude());
                    locationInfo.setLongitude(aMapLocation.getLongitude());

                    locationInfo.setProvince(aMapLocation.getProvince());
                    locationInfo.setCity(aMapLocation.getCity());
                    locationInfo.setDistrict(aMapLocation.getDistrict());
                    locationInfo.setCityCode(aMapLocation.getCityCode());
                    locationInfo.setAdCode(aMapLocation.getAdCode());
                    locationInfo.setAddress(aMapLocation.getAddress());

                    locationInfo.setCountry(aMapLocation.getCountry());
                    locationInfo.setRoad(aMapLocation.getRoad());
                    locationInfo.setStreet(aMapLocation.getStreet());
                    locationInfo.setStreetNum(aMapLocation.getStreetNum());
                    locationInfo.setAoiName(aMapLocation.getAoiName());
                    locationInfo.setBuildingId(aMapLocation.getBuildingId());
                    locationInfo.setFloor(aMapLocation.getFloor());

                    locationInfo.setAccuracy(aMapLocation.getAccuracy());
                    locationInfo.setGpsAccuracyStatus(aMapLocation.getGpsAccuracyStatus());
                    locationInfo.setTime(aMapLocation.getTime());
                    if (debug) {
                        Log.d("BBLocation", "===" + aMapLocation.toStr(1));
                    }
                    // The options ask for a single fix, so stopping here ends the request after
                    // its first successful result; a later start begins a new one.
                    if (locationClient != null) {
                        locationClient.stopLocation();
                    }
                }
            };
        }
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();

            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationOption.setMockEnable(false);
            //设置是否返回地址信息（默认返回地址信息）
            locationOption.setNeedAddress(true);
            locationOption.setOnceLocation(true);
            locationOption.setOnceLocationLatest(true);
        }

        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            //设置定位回调监听
            locationClient.setLocationListener(locationListener);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
        }

        // Stopping before starting makes a start during a pending request restart it rather than
        // run alongside it.
        if (locationClient != null) {
            locationClient.stopLocation();
            //启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void destroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // Clearing the field makes the next start construct and configure a new client; the
        // listener and options are kept and reused.
        locationClient = null;
    }
}
