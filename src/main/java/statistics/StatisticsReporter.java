package statistics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.bb.BbNetPublicParams;

/**
 * Reports user and app events as client events to the statistics server.
 */
public class StatisticsReporter {

    private static final StatisticsReporter sInstance = new StatisticsReporter();

    public static StatisticsReporter getInstance() {
        return sInstance;
    }

    /** Sends one event with its params; the public params go with it. */
    public static void report(String event, Map<String, String> params) {
        Map<String, Object> data = new HashMap<>();
        if (params != null) {
            data.putAll(params);
        }
        data.putAll(BbNetPublicParams.initPublicRequestParamsForStatistic());
        data.put("event", event);
        Map<String, String> req = new HashMap<>();
        req.put("data", new JSONObject(data).toString());
        NetGo.post(ApiUrls.CLIENT_EVENT_URL).addParams(req).requestType(4).enqueue(null);
    }
}
