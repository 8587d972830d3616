package statistics;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.request.BaseRequest;

/**
 * Calls third-party tracking URLs; their answers are not read.
 */
public class BaseDeliver {

    protected BaseDeliver() {
    }

    public static void sendMonitorUrl(String url) {
        requestMonitorUrl(url, 0, 0);
    }

    /** type and index tell which monitor of an ad this is (for the log). */
    public static void requestMonitorUrl(String url, int type, int index) {
        // the URL is sent as it is, without the public params
        NetGo.get(url).requestType(BaseRequest.TYPE_STATISTIC).enqueue(null);
    }
}
