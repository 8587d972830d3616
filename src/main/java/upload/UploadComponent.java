package upload;

import com.yixia.upload.UploadCallback;
import com.yixia.upload.VSUploader;
import com.yixia.upload.entities.VSUploadEntity;

import java.util.ArrayList;
import java.util.List;

import yixia.lib.core.exception.CodeException;

/**
 * The upload component ("component.bobo.upload"): videos made with the camera plugin are uploaded
 * through it, and the pages that show uploads hear of each one through their callbacks.
 */
public class UploadComponent {

    private final List<UploadCallback> callbacks = new ArrayList<>();
    /** The uploads not yet done, oldest first. */
    private final List<VSUploadEntity> tasks = new ArrayList<>();

    /** The callback hears of the uploads not yet done, then of each step of every upload. */
    public void registerCallback(UploadCallback callback) {
        callbacks.add(callback);
        callback.onAllTask(new ArrayList<>(tasks));
    }

    public void unregisterCallback(UploadCallback callback) {
        callbacks.remove(callback);
    }

    /** Uploads the entity's file. */
    public void upload(VSUploadEntity entity) {
        tasks.add(entity);
        for (UploadCallback callback : new ArrayList<>(callbacks)) {
            callback.onAdd(entity);
        }
        VSUploader.getInstance().upload(entity, new UploadCallback() {
            @Override
            public void onStart(VSUploadEntity entity) {
                for (UploadCallback callback : new ArrayList<>(callbacks)) {
                    callback.onStart(entity);
                }
            }

            @Override
            public void onSuccess(VSUploadEntity entity) {
                tasks.remove(entity);
                for (UploadCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailed(VSUploadEntity entity, CodeException e) {
                tasks.remove(entity);
                for (UploadCallback callback : new ArrayList<>(callbacks)) {
                    callback.onFailed(entity, e);
                }
            }
        });
    }
}
