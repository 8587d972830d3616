/*
 * Reads this device's Android id from the secure settings and the line's phone number from the
 * telephony service. getDeviceId reads the setting on every call and turns null into "". The other
 * two getters keep their value in static fields and read it again only when nothing is kept yet or
 * refresh is set.
 */
package account;

import android.content.Context;
import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Identifiers of this device.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static String sAndroidId;
    private static String sPhoneNumber;

    public static String getAndroidDeviceId(Context context) {
        return getAndroidDeviceId(context, false);
    }

    /** The Android id, read again when refresh is set (after the phone-state permission is granted). */
    public static String getAndroidDeviceId(Context context, boolean refresh) {
        // getDeviceId never returns null, so after the first call only refresh reads the setting
        // again.
        if (sAndroidId == null || refresh) {
            sAndroidId = getDeviceId(context);
        }
        return sAndroidId;
    }

    /** The line's phone number, or "" without the phone-state permission. */
    public static String getUserPhoneNumber(Context context, boolean refresh) {
        // Without the service or the permission, sPhoneNumber stays null, so each later call tries
        // again.
        if (sPhoneNumber == null || refresh) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                sPhoneNumber = telephony.getLine1Number();
            }
        }
        // Null, whether from no read or from no number, comes back as "".
        return sPhoneNumber == null ? "" : sPhoneNumber;
    }
}
