package share;

import android.content.Context;

/**
 * Sharing to the social apps.
 */
public class ShareManager {

    private static final ShareManager sInstance = new ShareManager();

    private Context context;

    public static ShareManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
