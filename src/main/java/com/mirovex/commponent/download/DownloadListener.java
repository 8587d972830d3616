package com.mirovex.commponent.download;

/**
 * Hears the download component: a task changed (its progress or state), or the task list did.
 */
public interface DownloadListener {

    /** The status code of a task whose progress or state changed. */
    int TASK_CHANGED = 4613;
    /** The event of a changed task list: read all tasks again. */
    int TASKS_CHANGED = 4614;

    void onDownloadChanged(DownloadTask task, int status);

    void onDownloadEvent(int event);
}
