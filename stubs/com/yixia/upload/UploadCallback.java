/*
 * Stand-in for the upload SDK (com.yixia.upload): what the uploads tell their caller, on the main
 * thread. Each step does nothing unless the caller overrides it.
 */
package com.yixia.upload;

import com.yixia.upload.entities.VSUploadEntity;

import java.util.List;

import yixia.lib.core.exception.CodeException;
import yixia.lib.core.util.Device;

public abstract class UploadCallback {

    /** An upload was added. */
    public void onAdd(VSUploadEntity entity) {
    }

    public void onStart(VSUploadEntity entity) {
    }

    /** The part sent, from 0 to 1. */
    public void onProgress(VSUploadEntity entity, float progress) {
    }

    public void onPause(VSUploadEntity entity) {
    }

    public void onCanceled(VSUploadEntity entity) {
    }

    public void onSuccess(VSUploadEntity entity) {
    }

    /** The upload failed (e.code CodeException.FILE_GONE: its file is gone). */
    public void onFailed(VSUploadEntity entity, CodeException e) {
    }

    public void onError(VSUploadEntity entity, CodeException e) {
    }

    public void onNetWorkChanged(Device.NetType netType) {
    }

    /** The uploads not yet done, when the callback is registered. */
    public void onAllTask(List<VSUploadEntity> entities) {
    }
}
