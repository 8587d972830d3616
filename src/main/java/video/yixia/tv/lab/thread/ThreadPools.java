package video.yixia.tv.lab.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background threads.
 */
public class ThreadPools {

    private static final ThreadPools sInstance = new ThreadPools();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPools getInstance() {
        return sInstance;
    }

    /** Runs the task on a background thread. */
    public void post(Runnable task) {
        executor.execute(task);
    }
}
