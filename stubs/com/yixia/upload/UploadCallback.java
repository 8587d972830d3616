/*
 * Stand-in for the upload SDK (com.yixia.upload): what an upload tells its caller, on the main
 * thread. Each step does nothing unless the caller overrides it.
 */
package com.yixia.upload;

import com.yixia.upload.entities.VSUploadEntity;

public abstract class UploadCallback {

    public void onStart(VSUploadEntity entity) {
    }

    public void onSuccess(VSUploadEntity entity) {
    }

    public void onFailed(VSUploadEntity entity, Exception e) {
    }
}
