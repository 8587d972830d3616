/*
 * Keeps a single process-wide instance that holds the application context for the feed player, set
 * once through init.
 */
package video.yixia.tv.bbfeedplayer;

import android.content.Context;

/**
 * The application context the feed player works in.
 */
public class FeedPlayerContext {

    private static final FeedPlayerContext sInstance = new FeedPlayerContext();

    private Context context;

    public static FeedPlayerContext getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Storing the application context means a passed Activity is not held by the singleton.
        this.context = context.getApplicationContext();
    }
}
