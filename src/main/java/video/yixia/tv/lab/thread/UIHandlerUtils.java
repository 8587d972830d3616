package video.yixia.tv.lab.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main (UI) thread.
 */
public class UIHandlerUtils {

    private static final UIHandlerUtils sInstance = new UIHandlerUtils();

    public static UIHandlerUtils getInstance() {
        return sInstance;
    }

    /** Queues the task on the main thread. */
    public void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
