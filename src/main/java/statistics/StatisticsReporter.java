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
    public static void report(String event, Map<String, ?> params) {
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

    /** A page was shown. */
    public void report() {
        report("page_show", null);
    }

    /** An event without params. */
    public void reportEvent(String event) {
        report(event, null);
    }

    /** A sign-in was started: 3 WeChat, 4 QQ, 5 Sina. */
    public void reportLoginEntry(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        report("login_entry", params);
    }

    /** A channel's page was shown. */
    public void reportChannelShow(String channelId) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", channelId);
        report("channel_show", params);
    }

    /** A channel's list was loaded: type "1" pull to refresh, "2" more, "3" retry. */
    public void reportChannelLoad(String channelId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", channelId);
        params.put("type", type);
        report("channel_load", params);
    }

    /** The channel menu entered (1) or left (2) edit mode. */
    public void reportMenuEdit(int type, String channelId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("cid", channelId);
        report("channel_menu_edit", params);
    }

    /** A channel was added to (1) or removed from (2) the user's channels. */
    public void reportChannelChange(int type, String channelId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("cid", channelId);
        report("channel_change", params);
    }
}
