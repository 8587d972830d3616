/*
 * Decides when to show an in-app dialog asking for the phone-state and coarse-location
 * permissions, shows it, forwards the system request and reacts to its result. requestPermission
 * asks shouldShowDialog for a state, which weighs a new-user delay, a show limit, an interval and
 * the current grants kept in GeneralSettings and AppPrefs. Showing the dialog writes back the time
 * and count that later checks read. Confirming launches the system request with code 0x10c, which
 * is 268, the only code onRequestPermissionsResult accepts; each grant triggers fresh device reads
 * and every answer is reported to statistics.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.commonview.view.PermissionDialog;
import com.commonview.view.PushNotificationsDialog;

import statistics.StatisticsReporter;

import account.AccountManager;
import account.DeviceInfo;
import settings.GeneralSettings;

import prefs.AppPrefs;
import appcontext.AppContext;

import java.util.HashMap;

import video.yixia.tv.lab.location.CellPhoneInfoHelper;

public class ReadPhonePermissionManager {

    private static ReadPhonePermissionManager instance = new ReadPhonePermissionManager();

    private ReadPhonePermissionManager() {
    }

    public static ReadPhonePermissionManager getInstance() {
        return instance;
    }

    private boolean hasShownDialog = false;
    /**
     * Built once and reused; its confirm action keeps the permission set chosen when it was built,
     * until dismissDialog clears it.
     */
    private PermissionDialog dialog;


    /**
     * Returns false for any other request code or mismatched arrays, so the caller can pass the
     * result on. Each phone-state or location entry is reported with from 1 for phone and 2 for
     * location, and btn 1 for granted and 2 for denied.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 268
                || permissions == null || grantResults == null
                || grantResults == null || grantResults.length != permissions.length) {
            return false;
        }
        for (int index = 0, length = permissions.length; index < length; index++) {
            if(TextUtils.equals(permissions[index], Manifest.permission.READ_PHONE_STATE)) {
                if(grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    // Phone-state access has just been granted, so the device id and phone number
                    // are read again.
                    DeviceInfo.getAndroidDeviceId(AccountManager.getContext(), true);
                    DeviceInfo.getUserPhoneNumber(AccountManager.getContext(), true);
                    trackEvent(1, 1, "system_floating_click");
                } else {
                    trackEvent(1, 2, "system_floating_click");
                }
            } else if (TextUtils.equals(permissions[index], Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if(grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    // Cell info is requested only once location access has been granted.
                    CellPhoneInfoHelper.getInstance().requestCellInfo(AppContext.getContext());
                    trackEvent(2, 1, "system_floating_click");
                } else {
                    trackEvent(2, 2, "system_floating_click");
                }
            }
        }
        return true;
    }

    public void requestPermission(@NonNull final Activity activity) {
        // The confirm listener captures this state; a dialog reused from an earlier call keeps the
        // state of that call.
        final int state = shouldShowDialog(activity);
        // -1 means there is nothing to ask for now, so no dialog is shown.
        if (state == -1 && !hasShownDialog) {
            return;
        }
        if (dialog == null) {
            dialog = new PermissionDialog(activity, new PushNotificationsDialog.OnDialogClickListener() {
                @Override
                public void onCancel() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onConfirm() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    StatisticsReporter.reportEvent("telephone_floating_button_click");
                    String[] permissions;
                    // State 1 asks for phone state only, 2 for location only, and any other value
                    // (3) for both.
                    if (state == 1) {
                        permissions = new String[]{
                                Manifest.permission.READ_PHONE_STATE
                        };
                    } else if (state == 2) {
                        permissions = new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        };
                    } else {
                        permissions = new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        };
                    }
                    // 0x10c equals 268, the code that onRequestPermissionsResult checks; any other
                    // code would make it return false.
                    ActivityCompat.requestPermissions(activity, permissions, 0x10c);
                }
            });
        }
        // The bookkeeping runs only when the dialog actually appears: the time and the incremented
        // count written here feed the interval and show-limit checks in shouldShowDialog.
        if (!dialog.isShowing()) {
            StatisticsReporter.reportEvent("telephone_floating_show");
            GeneralSettings.getInstance().putLong("is_request_read_phone_lt", System.currentTimeMillis());
            int count = GeneralSettings.getInstance().getInt("is_request_read_phone_showc", 0);
            GeneralSettings.getInstance().putInt("is_request_read_phone_showc", count + 1);
            GeneralSettings.getInstance().putBoolean("is_request_read_phone_home", false);

            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Dropping the reference makes the next requestPermission build a new dialog with a
            // freshly computed state.
            dialog = null;
        }
    }

    /**
     * Sends the label with from and btn as string parameters.
     */
    private void trackEvent(int from, int btn, String label) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("btn", String.valueOf(btn));
        StatisticsReporter.reportEvent(label, map);
    }

    // 返回 -1 不展示，1 请求电话权限，2 请求定位权限，3 两者都请求
    private int shouldShowDialog(Activity activity) {
        long firstStartTime = GeneralSettings.getInstance().getLong("readPhoneFirstStartTime", 0);
        if(firstStartTime == 0) {
            // The first call stores its own time, so the 24-hour wait is measured from the first
            // time this check runs.
            GeneralSettings.getInstance().putLong("readPhoneFirstStartTime", firstStartTime = System.currentTimeMillis());
        }
        long currentTime = System.currentTimeMillis();
        // 新用户首次启动24小时内不展示
        if(!GeneralSettings.getInstance().getBoolean("readPhoneIsNewUser", true)
               || (currentTime - firstStartTime) > 24 * 3600 * 1000) {
            // Once 24 hours (86,400,000 ms) have passed, the flag is cleared for good, so later
            // calls skip the time comparison.
            GeneralSettings.getInstance().putBoolean("readPhoneIsNewUser", false);
        } else {
            return -1;
        }
        // Below API 23 (M) permissions are granted at install, so no dialog is offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String deviceId = DeviceInfo.getAndroidDeviceId(AppContext.getContext());
            long lastTime = GeneralSettings.getInstance().getLong("is_request_read_phone_lt", -1);
            currentTime = System.currentTimeMillis();
            // 最多提示次数，默认1次，由后台配置
            int max_show_count = AppPrefs.getInstance().getInt("read_phone_max_show_count", 1);
            // A configured limit of 0 or less turns the prompt off entirely.
            if (max_show_count <= 0) {
                return -1;
            }
            int showc = GeneralSettings.getInstance().getInt("is_request_read_phone_showc", 0);
            if (showc >= max_show_count) {
                return -1;
            }
            long interval_time = currentTime - lastTime;
            // 默认2天间隔期，lastTime>currentTime 时也可以请求
            long max_show_interval = AppPrefs.getInstance().getLong("read_phone_max_interval_time", 2 * 24 * 3600 * 1000L);
            // With no stored request time, lastTime is -1 and the interval is huge, so the check
            // passes. With the default of 172,800,000 ms, a dialog shown one day ago gives
            // 86,400,000 and is blocked, while a negative interval from a clock set back is
            // allowed.
            if (interval_time >= 0 && interval_time <= max_show_interval) {
                return -1;
            }
            int permission_readPhone = 0, permission_readLocation = 0;
            // 1.ANDROID_ID为空或000000000000000或00000000 2.未授权“设备信息”权限
            if ((TextUtils.isEmpty(deviceId) || TextUtils.equals(deviceId, "000000000000000") || TextUtils.equals(deviceId,
                    "00000000") || TextUtils.equals(deviceId, "0"))
                    && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.READ_PHONE_STATE)) {
                // Phone state counts as missing only when the device id is empty or one of the
                // zero values and the permission is not granted, so a usable id suppresses the
                // phone request.
                permission_readPhone = -1;
            }
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permission_readLocation = -1;
            }
            // PERMISSION_GRANTED is 0, so each flag reads 0 when no request is needed and -1 when
            // one is: both missing gives 3, only location gives 2, only phone gives 1, neither
            // gives -1.
            if (permission_readLocation != PackageManager.PERMISSION_GRANTED) {
                if (permission_readPhone != PackageManager.PERMISSION_GRANTED) {
                    return 3;
                } else {
                    return 2;
                }
            }
            if (permission_readPhone != PackageManager.PERMISSION_GRANTED) {
                return 1;
            }
            return -1;
        }
        return -1;
    }
}
