/*
 * Turns the request's params into a GET: the URL inherited from BaseRequest is parsed, and each
 * param is appended as a query parameter.
 */
package tv.yixia.component.third.net.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET: the params go into the query.
 */
public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build(Map<String, String> params) {
        // Params are added on top of any query the URL already carries, and the builder
        // percent-encodes each key and value.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
