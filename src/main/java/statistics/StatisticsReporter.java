package statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports user and app events as client events to the statistics server.
 */
public class StatisticsReporter {

    private static final StatisticsReporter sInstance = new StatisticsReporter();

    public static StatisticsReporter getInstance() {
        return sInstance;
    }

    /** Sends one event with its params as a client event; the public params go with it. */
    public static void report(String event, Map<String, ?> params) {
        Map<String, Object> data = new HashMap<>();
        if (params != null) {
            data.putAll(params);
        }
        data.put("event", event);
        StatisticsDeliver.sendClientEvent(data);
    }

    public static void reportEvent(String event) {
        report(event, null);
    }

    public static void reportEvent(String event, Map<String, ?> params) {
        report(event, params);
    }

    public static void onEvent(Context context, String event, Map<String, ?> params) {
        report(event, params);
    }

    /** An image could not be loaded. */
    public static void recordLoadFailure(String file) {
        Map<String, String> params = new HashMap<>();
        params.put("file", file);
        report("image_load_failure", params);
    }

    /** An event known by its number. */
    public void report(int code) {
        report(String.valueOf(code), null);
    }

    /** A page was shown. */
    public void report() {
        report("page_show", null);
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

    /** Time spent on a page ("3" the follow tab), in ms. */
    public void reportDuration(String page, long ms) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("duration", String.valueOf(ms));
        report("page_duration", params);
    }

    /** The follow feed's card of recommended users was shown (from: 2 the follow feed). */
    public void reportFollowRecommendShow(int from) {
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        report("follow_recommend_show", params);
    }
}
