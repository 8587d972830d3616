package video.yixia.tv.lab.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Intent helpers.
 */
public class IntentUtils {

    /** Starts the activity; one that cannot be started is skipped. */
    public static void safeStartActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        return intent.getStringExtra(key);
    }

    public static String getStringExtra(Bundle bundle, String key, String def) {
        return bundle.getString(key, def);
    }
}
