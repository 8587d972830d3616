package video.yixia.tv.lab.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starting other screens without failing when nothing answers.
 */
public class IntentUtils {

    /** Starts the intent (in a new task from a context that is no activity); false if none answers. */
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Opens the dialer with the number. */
    public static void callPhone(Context context, Uri tel) {
        safeStartActivity(context, new Intent(Intent.ACTION_DIAL, tel));
    }

    public static String getStringExtra(Intent intent, String key) {
        return intent.getStringExtra(key);
    }

    /** The bundle's string under the key, or null when there is no bundle or no such string. */
    public static String getStringExtra(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public static String getStringExtra(Bundle bundle, String key, String def) {
        return bundle.getString(key, def);
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean def) {
        return intent.getBooleanExtra(key, def);
    }
}
