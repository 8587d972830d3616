package tv.yixia.bobo.moments.pub;

import android.content.Context;

/**
 * Publishing of moments: holds the application context its screens work with.
 */
public class MomentsPublisher {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
