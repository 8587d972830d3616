package video.yixia.tv.lab.multidex;

import android.content.Context;
import android.util.Log;

/**
 * Secondary dex loading. From Android 5.0 on the runtime (ART) loads every classes*.dex of the
 * APK itself, so there is nothing left to install; the app's minimum SDK is 21.
 */
public class MultiDex {

    private static final String TAG = "MultiDex";

    public static void install(Context context) {
        Log.i(TAG, "VM has multidex support, nothing to install");
    }
}
