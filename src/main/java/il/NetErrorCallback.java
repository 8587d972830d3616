package il;

import iu.ApiResponse;
import tv.yixia.component.third.net.model.NetException;

/**
 * Receives a tagged request's decoded envelope, or its failure.
 */
public interface NetErrorCallback {

    void onResponse(String tag, ApiResponse resp);

    void onError2(String tag, NetException e);
}
