/*
 * Builds a POST whose body carries the request's params, as a URL-encoded form by default or as a
 * JSON object when the submit type is JSON. The submit type is chosen through submitType before
 * the request is built.
 */
package tv.yixia.component.third.net.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * A POST: the params as a form, or as a JSON object when the submit type is JSON.
 */
public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    /**
     * Defaults to a form body, so a caller that never calls submitType gets form encoding.
     */
    private String submitType = "application/x-www-form-urlencoded";

    public PostRequest(String url) {
        super(url);
    }

    /**
     * Returns this for chaining; the value is used both to pick the body kind and, for JSON, as
     * the body's media type.
     */
    public PostRequest<T> submitType(String submitType) {
        this.submitType = submitType;
        return this;
    }

    @Override
    protected Request.Builder build(Map<String, String> params) {
        RequestBody body;
        // This is a case-sensitive substring test, so "application/json; charset=utf-8" also
        // selects the JSON branch.
        if (submitType.contains("json")) {
            // Every value is a string, so a param "n" → "5" is sent as {"n":"5"}, not as a number.
            body = RequestBody.create(MediaType.get(submitType), new JSONObject(params).toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body);
    }
}
