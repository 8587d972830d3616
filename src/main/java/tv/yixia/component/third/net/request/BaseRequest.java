/*
 * Collects a request's settings through chained setters that return the concrete subclass type. On
 * enqueue it merges the public params with its own, lets the subclass build the OkHttp request and
 * sends it on NetGo's shared client. A 2xx body goes to onSuccess; any other code or an I/O
 * failure goes to onFailure; a cancelled call gets nothing. Callbacks run on the main thread by
 * default, or on OkHttp's thread when callBackInMainThread is false.
 */
package tv.yixia.component.third.net.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.bb.BbNetPublicParams;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.okhttp.ServerErrorException;

/**
 * A request being built: params, tag, type and where its callback runs.
 */
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    /** Statistics: the public params already travel inside the request's own data. */
    public static final int TYPE_STATISTIC = 4;

    /**
     * Main-looper handler shared by all requests for posting callbacks.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private int requestType;
    private boolean callBackInMainThread = true;

    BaseRequest(String url) {
        // The URL is rewritten onto the API host once, at construction.
        this.url = NetGo.resolve(url);
    }

    public R addParams(Map<String, ?> params) {
        return addObjectParams(params);
    }

    public R addObjectParams(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Values are stored as text: 3 becomes "3" and a null value becomes an empty
                // string. A later put of the same key replaces the earlier one.
                this.params.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R requestType(int requestType) {
        this.requestType = requestType;
        return self();
    }

    public R callBackInMainThread(boolean callBackInMainThread) {
        this.callBackInMainThread = callBackInMainThread;
        return self();
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    protected abstract Request.Builder build(Map<String, String> params);

    /**
     * Sends the request; the callback (which may be null) gets the body of a 2xx answer, or the
     * failure with a ServerErrorException cause for any other HTTP code.
     */
    public void enqueue(final StringCallback callback) {
        Map<String, String> all = new LinkedHashMap<>();
        // Statistics requests skip the public params.
        if (requestType != TYPE_STATISTIC) {
            for (Map.Entry<String, Object> entry : BbNetPublicParams.initPublicRequestParamsForStatistic().entrySet()) {
                all.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The request's own params go in after the public ones, so on a shared key its own value
        // wins.
        all.putAll(params);
        // The tag rides on the OkHttp request so NetGo.cancel can find the call.
        Request request = build(all).tag(tag).build();
        NetGo.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(callback, new NetException.Builder(-1).setMessage(e.getMessage()).setCause(e).build());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the cancel check, so the response is consumed even when
                // the answer is then dropped.
                String body = response.body() == null ? "" : response.body().string();
                if (call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful()) {
                    deliver(callback, body);
                } else {
                    fail(callback, new NetException.Builder(response.code()).setMessage(response.message())
                            .setCause(new ServerErrorException(response.code(), response.message())).build());
                }
            }
        });
    }

    private void deliver(final StringCallback callback, final String body) {
        run(callback == null ? null : new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new NetResponse<>(body));
            }
        });
    }

    private void fail(final StringCallback callback, final NetException e) {
        run(callback == null ? null : new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    /**
     * A null runnable stands for a null callback: the request is still sent, but nothing is called
     * back.
     */
    private void run(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (callBackInMainThread) {
            MAIN.post(runnable);
        } else {
            runnable.run();
        }
    }
}
