package appconfig;

import android.content.Context;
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

    public static void init(Context context) {
        P_NAME = context.getPackageName();
        productKey = metaData(context).getString("product_key", "");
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
