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

    /** A keyword was put in the search box (typed: what the box held before), with its source. */
    public void reportSearchKeyword(String typed, String keyword, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("typed", typed);
        params.put("keyword", keyword);
        params.put("source", source);
        report("search_keyword", params);
    }

    /** A search was made: "1" typed or hot key, "2" history, "3" suggestion. */
    public void reportSearch(String keyword, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("from", from);
        report("search", params);
    }

    /** A suggestion was chosen for the typed text. */
    public void reportSuggestWordClick(String word, String typed, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("word", word);
        params.put("typed", typed);
        params.put("type", type);
        report("search_suggest_click", params);
    }

    /** A search result was opened: type 1 a video, 2 a user. */
    public void reportSearchResultClick(String id, String keyword, int type, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("keyword", keyword);
        params.put("type", String.valueOf(type));
        params.put("from", from);
        report("search_result_click", params);
    }
}
