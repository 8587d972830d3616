package statistics;

import android.content.Context;

import com.kg.v1.share.ShareBean;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.HashMap;
import java.util.Map;

import com.kg.v1.player.model.VideoModel;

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

    private static Map<String, String> params(Object... nameValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1]));
        }
        return params;
    }

    /** A comment was liked ("1") or unliked ("2"). */
    public void reportCommentSupport(boolean featured, String videoId, int mediaType, int cardUiType, String cmtId,
                                     String statFrom, String source, int annexType, int replyFeaturedType, String op) {
        report("comment_support", params("vid", videoId, "mediaType", mediaType, "cardType", cardUiType, "cmtId", cmtId,
                "from", statFrom, "source", source, "god", featured ? 1 : 0, "annex", annexType, "replyGod", replyFeaturedType, "op", op));
    }

    public void reportCommentInputClick(BbMediaItem item) {
        report("comment_input", params("vid", item.getMediaId(), "from", item.getStatisticFromSource()));
    }

    /** A comment (type 0) or reply (1) was sent, or failed with the error. */
    public void reportCommentSend(int type, String videoId, int mediaType, int cardUiType, String channelId, String cmtId,
                                  String statFrom, String source, String impressionId, String content, String replyCmtId,
                                  String replyUserId, int annexType, int replyFeaturedType, boolean success, String error) {
        report("comment_send", params("type", type, "vid", videoId, "mediaType", mediaType, "cardType", cardUiType,
                "channelId", channelId, "cmtId", cmtId, "from", statFrom, "source", source, "impressionId", impressionId,
                "content", content, "replyCmtId", replyCmtId, "replyUserId", replyUserId, "annex", annexType,
                "replyGod", replyFeaturedType, "success", success ? 1 : 0, "error", error));
    }

    public void reportCommentDelete(String videoId, int mediaType, int cardUiType, String cmtId, String statFrom, String source) {
        report("comment_delete", params("vid", videoId, "mediaType", mediaType, "cardType", cardUiType, "cmtId", cmtId,
                "from", statFrom, "source", source));
    }

    public void reportCommentDismiss(String videoId, int mediaType, int cardUiType, String cmtId, String source, String statFrom) {
        report("comment_dismiss", params("vid", videoId, "mediaType", mediaType, "cardType", cardUiType, "cmtId", cmtId,
                "from", statFrom, "source", source));
    }

    public void reportCommentShare(String videoId, int mediaType, int cardUiType, String cmtId, String statFrom, String source) {
        report("comment_share", params("vid", videoId, "mediaType", mediaType, "cardType", cardUiType, "cmtId", cmtId,
                "from", statFrom, "source", source));
    }

    /** A video was put in (or taken out of) the favourites from the given place. */
    public void reportFavorite(int from, String videoId, String channelId, int mediaType, int cardUiType, boolean favorite,
                               String impressionId, int statFrom) {
        report("favorite", params("place", from, "vid", videoId, "channelId", channelId, "mediaType", mediaType,
                "cardType", cardUiType, "fav", favorite ? 1 : 0, "impressionId", impressionId, "from", statFrom));
    }

    public void reportShareClick(ShareBean bean, String recType) {
        report("share_click", params("vid", bean.getVideoId(), "cmtId", bean.getCmtId(), "type", bean.getShareType(),
                "recType", recType));
    }

    public void reportShareSource(String videoId, int mediaType, int cardUiType, String cmtId, String source, String statFrom) {
        report("share_source", params("vid", videoId, "mediaType", mediaType, "cardType", cardUiType, "cmtId", cmtId,
                "source", source, "from", statFrom));
    }

    /** A sign-in was asked for by a feature ("login", "login_from_reply", ...). */
    public void reportLogin(String from, String type) {
        report("login_request", params("from", from, "type", type));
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

    /** Sends one event with its params. */
    public static void onEvent(String event, Map<String, ?> params) {
        report(event, params);
    }

    /** Why the player (re)started: 2 a retry tap; it goes with the next play reports. */
    private int wakeReason;

    public void setWakeReason(int wakeReason) {
        this.wakeReason = wakeReason;
    }

    private void reportPlay(String event, VideoModel video, int from) {
        Map<String, String> params = new HashMap<>();
        params.put("mediaId", video.getVideoId());
        params.put("channelId", String.valueOf(video.getChannelId()));
        params.put("source", String.valueOf(video.getStatisticFromSource()));
        params.put("from", String.valueOf(from));
        params.put("wakeReason", String.valueOf(wakeReason));
        report(event, params);
    }

    public void reportPlayStart(VideoModel video) {
        reportPlay("play_start", video, 0);
    }

    public void reportPlayAction(VideoModel video) {
        reportPlay("play_action", video, 0);
    }

    /** Next or previous chosen: from 1 a button, 2 a gesture or the player's own step. */
    public void reportPlayNext(VideoModel video, int from) {
        reportPlay("play_next", video, from);
    }

    public void reportPlayPrevious(VideoModel video, int from) {
        reportPlay("play_previous", video, from);
    }

    public void reportBufferingStart(VideoModel video) {
        reportPlay("play_buffering_start", video, 0);
    }

    public void reportBufferingEnd(VideoModel video) {
        reportPlay("play_buffering_end", video, 0);
    }

    /** The player's bar back to the browser that opened it was shown (source: the browser). */
    public void reportBrowserViewShow(String source) {
        report("browser_view_show", params("source", source));
    }

    /** Back to the browser: "1" from the player, "2" the bar's button, "3" the back key. */
    public void reportBrowserBack(String type, String source) {
        report("browser_back", params("type", type, "source", source));
    }

    /** A player screen opened by a deep link closed, sending the feed to its channel. */
    public void reportSchemeBack(String videoId, String channelId) {
        report("scheme_back", params("mediaId", videoId, "channelId", channelId));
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

    /** What the user did on a video's details (action "2": the comment input closed). */
    public void reportVideoAction(String videoId, int mediaType, int cardUiType, String cmtId, String action, String statFrom) {
        report("video_action", params("vid", videoId, "mediaType", mediaType, "cardType", cardUiType, "cmtId", cmtId,
                "action", action, "from", statFrom));
    }

    /** A sign-in was asked for from the place named ("login_from_push_gold", ...). */
    public void setLoginFrom(String from) {
        reportLogin(from, null);
    }

    /** A video was supported (up) or opposed; op 1/2 added, -1/-2 taken back. */
    public void reportLike(boolean up, String from, String op, String videoId, int mediaType, int cardUiType,
                           String channelId, String impressionId, int statFrom) {
        report("video_like", params("up", up, "from", from, "op", op, "vid", videoId, "mediaType", mediaType,
                "cardType", cardUiType, "channelId", channelId, "impressionId", impressionId, "source", statFrom));
    }

    /** The partner site's page of a video was opened (by the ad action it gave). */
    public void reportAdJump(int action) {
        report("ad_jump", params("action", action));
    }
}
