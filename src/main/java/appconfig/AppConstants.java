package appconfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Product constants read once from the manifest's meta-data at start.
 */
public class AppConstants {

    /** Product name sent with config requests: the package name. */
    public static String P_NAME;
    /** Product key of the account service, meta-data "product_key". */
    public static String productKey;
    /**
     * Scheme, host and port of the backend every request goes to: the JVM property "api.host" if
     * set, else the manifest's meta-data "api_host".
     */
    public static String API_HOST;

    public static void init(Context context) {
        P_NAME = context.getPackageName();
        Bundle metaData = metaData(context);
        productKey = metaData.getString("product_key", "");
        API_HOST = System.getProperty("api.host", metaData.getString("api_host"));
    }

    /**
     * Shows the count on the app's launcher icon, through the badge broadcast the launchers that
     * draw badges take.
     */
    public static void setNotificationCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", count);
        badge.putExtra("badge_count_package_name", context.getPackageName());
        badge.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(badge);
    }

    /** What the account state needs to know of the product. */
    public static Map<String, String> getConfig() {
        Map<String, String> config = new HashMap<>();
        config.put("productKey", productKey);
        config.put("pName", P_NAME);
        return config;
    }

    public static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Bundle();
    }
}
