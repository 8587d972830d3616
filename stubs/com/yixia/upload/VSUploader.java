/*
 * Stand-in for the upload SDK (com.yixia.upload), an outside service no registry serves: it
 * uploads a file to the app's API host (the stand-in server's "/upload/file"), its bytes as
 * base64 in a form, and hands the server's id of the file to the callback; a failure comes with
 * its code (CodeException.FILE_GONE when the file is not there).
 */
package com.yixia.upload;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.yixia.upload.entities.VSUploadEntity;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.bb.BbNetPublicParams;
import yixia.lib.core.exception.CodeException;

public class VSUploader {

    public static final String UPLOAD_PATH = "/upload/file";

    private static final VSUploader sInstance = new VSUploader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static VSUploader getInstance() {
        return sInstance;
    }

    /** Uploads the entity's file on a worker thread. */
    public void upload(final VSUploadEntity entity, final UploadCallback callback) {
        callback.onStart(entity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(entity.getFilePath());
                    FormBody.Builder form = new FormBody.Builder()
                            .add("name", file.getName())
                            .add("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
                    // as the app's requests, with the signed-in user's session
                    for (Map.Entry<String, Object> param : BbNetPublicParams.initPublicRequestParamsForStatistic().entrySet()) {
                        form.add(param.getKey(), String.valueOf(param.getValue()));
                    }
                    FormBody body = form.build();
                    Request request = new Request.Builder().url(NetGo.resolve(UPLOAD_PATH)).post(body).build();
                    try (Response response = NetGo.client().newCall(request).execute()) {
                        JSONObject answer = new JSONObject(response.body().string());
                        if (!"A0000".equals(answer.optString("code"))) {
                            throw new IOException("upload refused: " + answer.optString("msg"));
                        }
                        entity.setVideoId(answer.getJSONObject("data").getString("id"));
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(entity);
                        }
                    });
                } catch (final Exception e) {
                    final int code = new File(entity.getFilePath()).exists() ? 0 : CodeException.FILE_GONE;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(entity, new CodeException(code, e.getMessage(), e));
                        }
                    });
                }
            }
        }, "upload").start();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
