package account;

import android.content.Context;

/**
 * The account service's client: the context and what it sends with every account request.
 */
public class AccountManager {

    public static String platform;
    public static String productKey;
    public static String channel;

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The account this device reports under (its device id); null until init. */
    public static String getAccount() {
        return sContext == null ? null : DeviceInfo.getDeviceId(sContext);
    }

    public static Context getContext() {
        return sContext;
    }
}
