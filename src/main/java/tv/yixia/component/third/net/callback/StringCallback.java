package tv.yixia.component.third.net.callback;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Receives a request's body as text, or the failure.
 */
public abstract class StringCallback {

    public abstract void onSuccess(NetResponse<String> response);

    public abstract void onFailure(NetException e);
}
