package video.yixia.tv.lab.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background threads: work posted here runs off the main thread.
 */
public class ThreadPools {

    private static final ThreadPools sInstance = new ThreadPools();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadPools getInstance() {
        return sInstance;
    }

    public void post(Runnable runnable) {
        pool.execute(runnable);
    }
}
