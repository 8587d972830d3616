/*
 * A process-wide singleton whose download flow runs start, then save, then finish. start enqueues
 * an HTTP call, save streams the body to a file while reporting progress, and finish sets the
 * final state and, for an app, launches the installer. A package-added broadcast later marks a
 * matching task INSTALL. init must run before start, because start reads the stored context. Tasks
 * and listeners live in thread-safe collections, because the network callbacks run off the main
 * thread. Every listener call is posted to the main thread.
 */
package com.mirovex.commponent.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kg.v1.eventbus.ApkInstallEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import statistics.MonitorDeliver;
import tv.yixia.component.third.net.NetGo;
import video.yixia.tv.lab.system.AppUtils;

/**
 * The download component ("component.bobo.download"): downloads ads' apps and videos from their URL
 * into app storage, tells its listeners (on the main thread) how far each task is, offers the finished
 * file for install and marks the task installed when the system adds its package.
 */
public class DownloadManager implements DownloadComponent {

    private static final DownloadManager sInstance = new DownloadManager();

    /**
     * A copy-on-write list lets network threads and the main thread iterate it without locks.
     * getAllTasks hands out a snapshot copy.
     */
    private final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();
    /**
     * The key is a string the caller chooses: registering again under the same key replaces the
     * earlier listener.
     */
    private final Map<String, DownloadListener> listeners = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public static DownloadManager getInstance() {
        return sInstance;
    }

    /** Keeps the app context and hears the system add packages. */
    public void init(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: URI, so without this data scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For a URI such as "package:x.y", the scheme-specific part is the package name
                // "x.y".
                onPackageAdded(intent.getData().getSchemeSpecificPart());
            }
        }, filter);
    }

    public List<DownloadTask> getAllTasks() {
        return new ArrayList<>(tasks);
    }

    public DownloadListener getListener(String key) {
        return listeners.get(key);
    }

    public void registerListener(String key, DownloadListener listener) {
        listeners.put(key, listener);
    }

    public void unregisterListener(String key) {
        listeners.remove(key);
    }

    public DownloadTask getTaskByPackage(String packageName) {
        for (DownloadTask task : tasks) {
            // Returns the first match. A null or empty name matches no task.
            if (!TextUtils.isEmpty(packageName) && packageName.equals(task.packageName)) {
                return task;
            }
        }
        return null;
    }

    /** The task of an ad: its adId is the ad's creative id. */
    public DownloadTask getTaskByCreativeId(String creativeId) {
        for (DownloadTask task : tasks) {
            if (!TextUtils.isEmpty(creativeId) && creativeId.equals(task.adId)) {
                return task;
            }
        }
        return null;
    }

    /** Starts (or starts again) the task's download into app storage. */
    public void start(final DownloadTask task) {
        // The file name comes from adId and the kind. For example, adId "a1" for an app gives
        // files/download/a1.apk, so starting a task again overwrites the same file.
        task.file = new File(new File(context.getFilesDir(), "download"), task.adId + (task.video ? ".mp4" : ".apk"));
        task.status = DownloadStatus.DOWNLOADING;
        task.progress = 0;
        // A task already in the list is not added twice, so a restart keeps one entry.
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
        notifyTasksChanged();
        Request request = new Request.Builder().url(NetGo.resolve(task.url)).build();
        // OkHttp runs these callbacks on its own threads, which is why every listener call is
        // posted to the main handler.
        NetGo.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(task, DownloadStatus.FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx reply is turned into an IOException, so the same catch marks it
                    // FAILED. The finally block closes the response on every path.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(task, response.body());
                    finish(task, DownloadStatus.FINISHED);
                } catch (IOException e) {
                    finish(task, DownloadStatus.FAILED);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void save(DownloadTask task, ResponseBody body) throws IOException {
        task.file.getParentFile().mkdirs();
        // contentLength is -1 when the length is unknown. Progress then stays 0 during the
        // download until finish sets 100.
        long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(task.file)) {
            // Stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Progress is a percentage, for example 500 of 2000 bytes gives 25. It is
                    // reported after every buffer of up to 8192 bytes.
                    task.progress = done * 100f / total;
                    notifyChanged(task);
                }
            }
        }
    }

    /** A finished app's file is reported and handed to the system's installer. */
    private void finish(final DownloadTask task, int status) {
        task.status = status;
        // A finished task shows 100 even when the length was unknown.
        if (status == DownloadStatus.FINISHED) {
            task.progress = 100;
        }
        // Only app files (not videos) report the download and are handed to the system installer
        // on the main thread. The install-start monitor is sent only when AppUtils.install returns
        // true.
        if (status == DownloadStatus.FINISHED && !task.video) {
            MonitorDeliver.sendAppDownloadMonitor(task);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (AppUtils.install(context, task.getFilePath())) {
                        MonitorDeliver.sendAppInstallStartMonitor(task);
                    }
                }
            });
        }
        notifyChanged(task);
    }

    /**
     * Runs on the main thread for every package added. The ApkInstallEvent is posted even when no
     * task has that package.
     */
    private void onPackageAdded(String packageName) {
        DownloadTask task = getTaskByPackage(packageName);
        if (task != null) {
            task.status = DownloadStatus.INSTALL;
            MonitorDeliver.sendAppInstallMonitor(task);
            notifyChanged(task);
        }
        EventBus.getDefault().post(new ApkInstallEvent(packageName, true));
    }

    private void notifyChanged(final DownloadTask task) {
        // The task is read when the post runs, so a listener sees its state at that moment, which
        // may be past the state that triggered this call.
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onDownloadChanged(task, DownloadListener.TASK_CHANGED);
                }
            }
        });
    }

    private void notifyTasksChanged() {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onDownloadEvent(DownloadListener.TASKS_CHANGED);
                }
            }
        });
    }

    @Override
    public boolean isDownloaded(String mediaId) {
        // A video is looked up by adId, so mediaId must equal it. Only a finished video task
        // counts; an app task with the same id gives false.
        DownloadTask task = getTaskByCreativeId(mediaId);
        return task != null && task.video && task.status == DownloadStatus.FINISHED;
    }
}
