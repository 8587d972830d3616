/*
 * Posts tasks to a Handler bound to the main looper, through a single shared instance.
 */
package video.yixia.tv.lab.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class UIHandlerUtils {

    private static final UIHandlerUtils sInstance = new UIHandlerUtils();

    /**
     * Binding to the main looper makes posts land on the UI thread from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UIHandlerUtils getInstance() {
        return sInstance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void executeInMainThread(Runnable task) {
        // This always queues the task, even when called on the main thread, so it never runs
        // synchronously.
        post(task);
    }
}
