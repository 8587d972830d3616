package push;

import android.content.Context;

/**
 * Push messages: set up once per process at start.
 */
public class PushManager {

    private static final PushManager sInstance = new PushManager();

    private Context context;
    private String processName;
    /** Least time (ms) between two shown push notifications. */
    private long showSpaceTime;

    public static PushManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String processName) {
        this.context = context.getApplicationContext();
        this.processName = processName;
    }

    public void setShowSpaceTime(long showSpaceTime) {
        this.showSpaceTime = showSpaceTime;
    }
}
