package com.mirovex.commponent.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download component: the download tasks it holds.
 */
public class DownloadManager {

    private static final DownloadManager sInstance = new DownloadManager();

    private final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    public List<DownloadTask> getAllTasks() {
        return new ArrayList<>(tasks);
    }
}
