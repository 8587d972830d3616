package tv.yixia.component.third.net;

import java.util.concurrent.TimeUnit;

import appconfig.AppConstants;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import tv.yixia.component.third.net.request.GetRequest;
import tv.yixia.component.third.net.request.PostRequest;

/**
 * Entry of the network layer: builds GET and POST requests on one OkHttp client and cancels
 * them by tag. Every request goes to the configured API host, whatever host its URL names.
 */
public class NetGo {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * Cancels every queued or running request with this tag; their callbacks are not called.
     */
    public static void cancel(Object tag, int flags) {
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    /** The URL on the API host: an absolute URL keeps only its path and query. */
    public static String resolve(String url) {
        String path = url;
        int scheme = url.indexOf("://");
        if (scheme >= 0) {
            int slash = url.indexOf('/', scheme + 3);
            path = slash < 0 ? "/" : url.substring(slash);
        }
        return AppConstants.API_HOST + path;
    }
}
