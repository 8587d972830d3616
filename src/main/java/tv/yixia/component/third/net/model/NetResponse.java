/*
 * Holds, in a final field, the body a request delivered, handed to StringCallback.onSuccess.
 */
package tv.yixia.component.third.net.model;

/**
 * A successful response's body.
 */
public class NetResponse<T> {

    private final T body;

    public NetResponse(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
