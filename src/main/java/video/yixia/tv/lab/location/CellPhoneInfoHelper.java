package video.yixia.tv.lab.location;

import android.content.Context;

import app.location.LocationManager;

/**
 * Asks for the device's cell-based (coarse) position once the location permission is granted.
 */
public class CellPhoneInfoHelper {

    private static final CellPhoneInfoHelper sInstance = new CellPhoneInfoHelper();

    public static CellPhoneInfoHelper getInstance() {
        return sInstance;
    }

    public void requestCellInfo(Context context) {
        LocationManager.getInstance().start(context);
    }
}
