/*
 * Runs each body through ResponseDecoder.decodeResponse. It passes the envelope to onResponse, or
 * passes transport failures and undecodable bodies to onError2, always with the task's tag.
 */
package jg;

import decoder.ResponseDecoder;
import il.NetErrorCallback;
import iu.ApiResponse;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Decodes a tagged request's body into the envelope; a body that is no envelope is a failure.
 */
public class NetCallback extends StringCallback {

    private final String taskTag;
    private final NetErrorCallback callback;

    public NetCallback(String taskTag, NetErrorCallback callback) {
        this.taskTag = taskTag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(NetResponse<String> response) {
        ApiResponse resp = ResponseDecoder.getInstance().decodeResponse(response.getBody());
        if (resp == null) {
            // Code -1 marks a body that is no envelope, and the raw body goes in the message for
            // the error handler.
            callback.onError2(taskTag, new NetException.Builder(-1).setMessage("bad response: " + response.getBody()).build());
        } else {
            callback.onResponse(taskTag, resp);
        }
    }

    @Override
    public void onFailure(NetException e) {
        // Transport failures are passed on unchanged.
        callback.onError2(taskTag, e);
    }
}
