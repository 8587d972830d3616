package upload;

import com.yixia.upload.VSUploader;
import com.yixia.upload.entities.VSUploadEntity;

import yixia.lib.core.exception.CodeException;

import network.UploadCallback;

/**
 * Uploads a file of the app (type 4: a comment's image) through the upload SDK; the callback gets
 * the server's id of the stored file as its URL.
 */
public class FileUploader {

    public static void upload(final int type, String path, final UploadCallback callback) {
        VSUploader.getInstance().upload(new VSUploadEntity(path), new com.yixia.upload.UploadCallback() {
            @Override
            public void onSuccess(VSUploadEntity entity) {
                callback.onSuccess(entity.getVideoId(), entity.getVideoId(), type);
            }

            @Override
            public void onFailed(VSUploadEntity entity, CodeException e) {
                callback.onError(null, e, type);
            }
        });
    }
}
