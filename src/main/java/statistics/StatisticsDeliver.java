/*
 * Builds and posts app statistics: start and exit events, ad show, click, dislike, play and SDK
 * request/response logs, DNS and video errors, client events and batched events. Most senders go
 * through buildParams, which drops the event when there is no account and otherwise merges the
 * public statistic parameters into the map. The resulting JSON is posted as the single form field
 * "data" with request type 4. Start, exit, client-event and ad-log sends save that JSON as a
 * CachedStatistic when the post fails. resendCachedStatistics later replays those rows through the
 * matching resend method, which deletes a row by id only after a successful post.
 */
package statistics;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.acos.ad.ThirdSdkAdAssistant;
import com.mirovex.ads.model.AdItem;
import com.mirovex.ads.model.BbAdBean;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v1.databases.model.CachedStatistic;
import com.mirovex.v1.databases.model.CachedStatisticProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.AccountManager;
import api.ApiUrls;
import identity.IdHelper;
import util.TimeUtils;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.bb.BbNetPublicParams;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;
import ci.UrlUtils;

import video.yixia.tv.lab.logger.DebugLog;

public class StatisticsDeliver {
    private static final String TAG = "StatisticsDeliver";

    private StatisticsDeliver() {
    }

    /**
     * The holder initializes INSTANCE on load, so the locked null check only builds a new object
     * if the field is null when it runs.
     */
    public static StatisticsDeliver getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (StatisticsDeliver.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new StatisticsDeliver();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static StatisticsDeliver INSTANCE = new StatisticsDeliver();
    }

    public static void sendStartEvent(int startType, long startAt) {
        sendStartStatistics(startType, startAt, null);
    }

    /**
     * 离线缓存的启动统计
     *
     * @param startType
     * @param startAt
     * @param otherParams
     */
    public static void sendStartStatistics(int startType, long startAt, Map otherParams) {
        // Order matters here. otherParams are merged after startType and startAt and can overwrite
        // them, but _uniqueId and _t are set afterwards and so always win. The public parameters
        // added in buildParams then override any key they share. The id seed is
        // "startType:startAt", so type 1 with startAt 5000 gives "1:5000".
        ArrayMap params = new ArrayMap();
        params.put("startType", startType);
        params.put("startAt", startAt);

        if (otherParams != null && otherParams.size() > 0) {
            params.putAll(otherParams);
        }

        params.put("_uniqueId", IdHelper.createUniqueId(startType + ":" + startAt));
        params.put("_t", TimeUtils.getTimestamp());

        final JSONObject json = buildParams(params);
        // A null result means there is no account, so the start event is dropped without being
        // cached.
        if (json == null) {
            return;
        }

        ArrayMap reqParams = new ArrayMap();
        reqParams.put("data", json.toString());

        NetGo.post(ApiUrls.START_URL).addParams(reqParams).requestType(4)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {

                    }

                    @Override
                    public void onFailure(NetException e) {
                        // The callback uses the json captured before enqueue, so the cached row
                        // already holds the merged payload and can be resent unchanged. Type 3
                        // sends it back through resendStartFromDb. Save errors are swallowed, so
                        // the event is then lost.
                        CachedStatistic model = new CachedStatistic();
                        model.setData(json.toString());
                        model.setType(3);
                        try {
                            model.save();
                        } catch (Exception e1) {
                        }
                    }
                });
    }

    /**
     * 不用封装参数了，直接发送数据
     *
     * @param json
     */
    public static void resendStartFromDb(String json, int id) {
        // Posts a stored start payload as-is, because the public parameters were merged when it
        // was first built. The row with this id is deleted only on success; on failure it stays
        // for the next resendCachedStatistics pass.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        HashMap<String, Object> reqParams = new HashMap<>();
        reqParams.put("data", json);

        NetGo.post(ApiUrls.START_URL).addParams(reqParams).requestType(4)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        // 发送成功，删除本地缓存记录
                        com.raizlabs.android.dbflow.sql.language.SQLite.delete().from(CachedStatistic.class).where(
                                new com.raizlabs.android.dbflow.sql.language.SQLOperator[]{CachedStatisticProperty.id.eq(id)}).execute();
                    }

                    @Override
                    public void onFailure(NetException e) {

                    }
                });
    }

    /**
     * 离线缓存的退出统计
     *
     * @param startType
     * @param startAt
     */
    public static void sendExitStatistics(int startType, long startAt, String tabLog, String info) {
        // The exitType key carries startType and exitTime carries startAt, while exitAt is the
        // current wall-clock time. The unique id uses the same "startType:startAt" seed as
        // sendStartStatistics, so a start and an exit for the same pair share that seed.
        ArrayMap params = new ArrayMap();
        params.put("exitType", startType);
        long exitAt = System.currentTimeMillis();
        //退出时间
        params.put("exitAt", exitAt);
        params.put("exitTime", startAt);

        params.put("_uniqueId", IdHelper.createUniqueId(startType + ":" + startAt));
        params.put("_t", TimeUtils.getTimestamp());

        // tab and duration are added only when their arguments are non-null; info is stored under
        // the key duration.
        if (tabLog != null) {
            params.put("tab", tabLog);
        }
        if (info != null) {
            params.put("duration", info);
        }

        final JSONObject json = buildParams(params);
        if (json == null) {
            return;
        }

        ArrayMap reqParams = new ArrayMap();
        reqParams.put("data", json.toString());

        NetGo.post(ApiUrls.EXIT_URL).addParams(reqParams).requestType(4)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {

                    }

                    @Override
                    public void onFailure(NetException e) {
                        CachedStatistic model = new CachedStatistic();
                        model.setData(json.toString());
                        // Type 4 makes resendCachedStatistics send this row back to the exit URL.
                        model.setType(4);
                        try {
                            model.save();
                        } catch (Exception e1) {
                        }
                    }
                });
    }


    /**
     * Hands the position, as a string, to StatisticsReporter instead of posting through this
     * class.
     */
    public static void sendAdShowEmpty(int adShowEmptyType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", adShowEmptyType + "");
        StatisticsReporter.reportEvent("event_ad_client_showempty", params);
    }

    public static void sendRequestError(String requestType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("error", requestType);
        StatisticsReporter.reportEvent("event_ad_client_request_error", params);
    }

    /**
     * 展示
     *
     * @param adItem
     */
    public static void sendAdShow(AdItem adItem) {
        sendAdShowStatistics(-1, -1, adItem);
    }

    public static void sendAdShowByType(int startType, AdItem adItem) {
        sendAdShowStatistics(startType, -1, adItem);
    }

    /**
     * adItem must be non-null, since it is dereferenced at once. position, refreshTimes and
     * startType are written only when zero or more, so sendAdShow's -1 leaves startType out.
     * watchType is always written, even as -1. The item's source is the ssp that picks the URL and
     * cache type in sendAdLogToServer.
     */
    public static void sendAdShowStatistics(int startType, int watchType, AdItem adItem) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("viewId", adItem.getView_id());
        map.put("viewTime", adItem.getViewTime());
        if (adItem.getPosition() >= 0) {
            map.put("position", adItem.getPosition());
        }

        if (adItem.getRefreshTimes() >= 0) {
            map.put("refreshTimes", adItem.getRefreshTimes());
        }

        if (startType >= 0) {
            map.put("startType", startType);
        }
        map.put("source", adItem.getStatisticFromSource());
        // rectype is always sent as an empty string.
        map.put("rectype", "");
        map.put("ssp", adItem.getSource());
        map.put("sdkAd", adItem.isSdkAd() ? 1 : 0);
        map.put("creativeType", adItem.getCreative_type());
        map.put("watchType", watchType);
        JSONObject json = new JSONObject(map);
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendAdClientShowStatistics parameters = " + json.toString());
        }

        // The show fields are nested as a JSON string under parameters, next to eventId.
        // buildParams then adds the public parameters at the outer level.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("eventId", "event_ad_client_show");
        params.put("parameters", json.toString());
        sendAdLogToServer(params, adItem.getSource());
    }

    /**
     * 点击
     *
     * @param adItem
     */
    public static void sendAdClick(AdItem adItem, int clickType, int clickInfo, int startType) {
        // Passing -1 as position leaves the startType key out of the click payload.
        sendAdClickWithType(-1, adItem, clickType, clickInfo, startType);
    }

    /**
     * 带类型
     *
     * @param position
     * @param adItem
     * @param clickType
     * @param clickInfo
     */
    public static void sendAdClickWithType(int position, AdItem adItem, int clickType, int clickInfo, int startType) {
        // Takes view, touch and size data from the item. The item's source becomes the ssp that
        // picks the URL.
        sendAdClickEvent(position,
                adItem.getView_id(), adItem.getViewTime(),
                adItem.getPosition(),
                clickType, clickInfo,
                adItem.getClickDuration(),
                adItem.getDownPosX(), adItem.getDownPosY(), adItem.getUpPosX(), adItem.getUpPosY(),
                adItem.getAdWidth(), adItem.getAdHeight(),
                adItem.getCreative_type(), startType, adItem.getSource());
    }

    /**
     * 下载广告点击
     *
     * @param task
     * @param clickType
     * @param clickInfo
     * @param startType
     */
    public static void sendDownloadClick(DownloadTask task, int clickType, int clickInfo, int startType) {
        // Only view, position and creative data come from the task, so click duration, touch
        // coordinates and display size are sent as zeros. The task's ssp picks the URL.
        sendAdClickEvent(-1,
                task.viewId, task.viewTime,
                task.position,
                clickType, clickInfo,
                0,
                0, 0, 0, 0,
                0, 0,
                task.creativeType, startType, task.ssp);
    }

    /**
     * Parameter names and payload keys differ: startType is written as source, showPosition as
     * position, and position as startType, the last only when zero or more. sdkAd is 1 when
     * BbAdBean.isSdkAd(ssp) holds, else 0.
     */
    private static void sendAdClickEvent(int position,
                                         String viewId, long viewTime,
                                         int showPosition,
                                         int clickType, int clickInfo,
                                         int clickDuration,
                                         int downPosX, int downPosY, int upPosX, int upPosY,
                                         int adWidth, int adHeight,
                                         int creativeType, int startType, int ssp) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("viewId", viewId);
        map.put("viewTime", viewTime);
        map.put("clickTime", TimeUtils.getEventTime());
        map.put("clickType", clickType);
        map.put("clickInfo", clickInfo);
        map.put("position", showPosition);
        // The key is spelled clickDuraiton; renaming it changes the field name the server
        // receives.
        map.put("clickDuraiton", clickDuration);
        map.put("downPosX", downPosX);
        map.put("downPosY", downPosY);
        map.put("upPosX", upPosX);
        map.put("upPosY", upPosY);
        map.put("displayWidth", adWidth);
        map.put("displayHeight", adHeight);
        map.put("source", startType);
        map.put("ssp", ssp);
        map.put("sdkAd", BbAdBean.isSdkAd(ssp) ? 1 : 0);
        map.put("creativeType", creativeType);
        if (position >= 0) {
            map.put("startType", position);
        }

        JSONObject json = new JSONObject(map);

        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendAdClickEventStatistics parameters = " + json.toString());
        }

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("eventId", "event_ad_client_click");
        params.put("parameters", json.toString());
        sendAdLogToServer(params, ssp);
    }


    /**
     * @param adSdkConfig
     * @param position
     * @param sdkType
     */
    public static void sendAdSdkRequest(ThirdSdkAdAssistant.AdSdkConfig adSdkConfig,
                                        int position, int sdkType) {
        // adSdkConfig must be non-null. position is written as source, and sdkType doubles as the
        // routing ssp: 0 uses the first ad-log URL and any other value the second.
        Map<String, Object> map = new ArrayMap<>();
        map.put("appId", adSdkConfig.getAppid());
        map.put("pid", adSdkConfig.getPid());
        map.put("token", adSdkConfig.getToken());
        map.put("source", position);
        map.put("ssp", sdkType);
        map.put("sdkAd", BbAdBean.isSdkAd(sdkType) ? 1 : 0);

        JSONObject json = new JSONObject(map);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("eventId", "event_ad_sdk_request");
        params.put("parameters", json.toString());
        sendAdLogToServer(params, sdkType);
    }

    /**
     * @param adSdkConfig
     * @param position
     * @param sdkType
     */
    public static void sendAdSdkResponse(ThirdSdkAdAssistant.AdSdkConfig adSdkConfig,
                                         int position, int sdkType, int code, String errorInfo) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("appId", adSdkConfig.getAppid());
        map.put("pid", adSdkConfig.getPid());
        map.put("token", adSdkConfig.getToken());
        map.put("source", position);
        map.put("ssp", sdkType);
        map.put("sdkAd", BbAdBean.isSdkAd(sdkType) ? 1 : 0);
        // Carries the same fields as the request event, plus the response code and error text.
        map.put("code", code);
        map.put("errorInfo", errorInfo);

        JSONObject json = new JSONObject(map);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("eventId", "event_ad_sdk_response");
        params.put("parameters", json.toString());
        sendAdLogToServer(params, sdkType);
    }

    /**
     * eventType is stored under link and type under index. The fixed ssp of 1 always routes this
     * log to the second ad-log URL, and a failure is cached as type 8.
     */
    public static void sendMonitorFail(String eventType, int type) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("link", eventType);
        map.put("index", type);
        JSONObject json = new JSONObject(map);
        Map<String, Object> params = new HashMap<>();
        params.put("eventId", "event_ad_monitorinfo_fail");
        params.put("parameters", json.toString());
        sendAdLogToServer(params, 1);
    }


    /**
     * The caller builds the whole payload map; this method adds only the event id and the routing
     * ssp.
     */
    public static void sendAdClientPlay(ArrayMap<String, Object> map, int ssp) {
        JSONObject json = new JSONObject(map);
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendAdClientShowStatistics parameters = " + json.toString());
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("eventId", "event_ad_client_play");
        params.put("parameters", json.toString());
        sendAdLogToServer(params, ssp);
    }

    /**
     * 视频广告不喜欢
     *
     * @param viewId
     * @param viewTime
     */
    public static void sendDislikeClick(String viewId, long viewTime, int position, int clickType, int clickInfo, String otherReason, int ssp) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("viewId", viewId);
        map.put("viewTime", viewTime);
        map.put("clickType", clickType);
        // Only clickInfo 203 adds feedbackContent with otherReason; for any other value
        // otherReason is not sent. Both branches write the same clickInfo value.
        if (clickInfo == 203) {
            map.put("clickInfo", 203);
            map.put("feedbackContent", otherReason);
        } else {
            map.put("clickInfo", clickInfo);
        }

        map.put("clickTime", TimeUtils.getEventTime());
        map.put("ssp", ssp);
        map.put("sdkAd", BbAdBean.isSdkAd(ssp) ? 1 : 0);
        JSONObject json = new JSONObject(map);

        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendAdClickEventStatistics parameters = " + json.toString());
        }

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("eventId", "event_ad_client_dislike_click");
        params.put("parameters", json.toString());
        sendAdLogToServer(params, ssp);
    }

    /**
     * @param json
     */
    public static void resendExitFromDb(String json, int id) {
        // Exit counterpart of resendStartFromDb: it posts the stored payload as-is and deletes row
        // id only on success.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        HashMap<String, Object> reqParams = new HashMap<>();
        reqParams.put("data", json);

        NetGo.post(ApiUrls.EXIT_URL).addParams(reqParams).requestType(4)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        // 发送成功，删除本地缓存记录
                        com.raizlabs.android.dbflow.sql.language.SQLite.delete().from(CachedStatistic.class).where(
                                new com.raizlabs.android.dbflow.sql.language.SQLOperator[]{CachedStatisticProperty.id.eq(id)}).execute();
                    }

                    @Override
                    public void onFailure(NetException e) {

                    }
                });
    }


    /**
     * dns 错误回调地址
     * @param uri
     * @param host
     * @param code
     * @param errorMessage
     */
    public static void sendDnsError(String uri, String host, int code, String errorMessage) {
        // Reports for the DNS error URL itself are skipped, so an error on that URL never leads to
        // a post to the same URL.
        if (TextUtils.equals(uri, ApiUrls.DNS_ERROR_URL)) {
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "ignore this dns error, because if self !!!");
            }
        } else {

            Map<String, Object> param = new HashMap<>();
            param.put("url", uri);
            param.put("domain", host);
            param.put("errorCode", code);
            param.put("error", errorMessage);

            JSONObject json = buildParams(param);
            if (json == null) {
                return;
            }

            Map<String, Object> reqParams = new HashMap<>();
            reqParams.put("data", json.toString());

            // No callback is passed, so unlike the ad and client senders, nothing is cached when
            // this post fails.
            NetGo.post(ApiUrls.DNS_ERROR_URL)
                    .addParams(reqParams)
                    .requestType(4)
                    .enqueue(null);
        }
    }

    public static void sendVideoError(String videoId, String playURL, int errorCode, String remoteIp) {
        // Nothing is sent when the video id or play URL is empty, or when UrlUtils.isIgnored
        // accepts the id. The unique id is seeded with the video id alone.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(playURL)) {
            return;
        }
        if (UrlUtils.isIgnored(videoId)) {
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("videoId", videoId);
        params.put("url", playURL);
        params.put("errorCode", errorCode);
        params.put("serverip", remoteIp);

        params.put("_uniqueId", IdHelper.createUniqueId(videoId));
        params.put("_t", TimeUtils.getTimestamp());

        final JSONObject json = buildParams(params);
        if (json == null) {
            return;
        }

        ArrayMap<String, Object> reqParams = new ArrayMap<>();
        reqParams.put("data", json.toString());

        NetGo.post(ApiUrls.VIDEO_ERROR_URL).addParams(reqParams).requestType(4)
                .enqueue(null);
    }

    /**
     * 不用封装参数了，直接发送数据
     *
     * @param json
     */
    public static void resendPlayPreloadFromDb(String json, int id) {
        // Replays a stored preload payload and deletes its row by id on success. None of the types
        // handled in resendCachedStatistics routes to this method.
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendPlayStatisticsPreloadFromDB = " + json);
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("data", json);

        NetGo.post(ApiUrls.PLAY_PRELOAD_URL)
                .addParams(param)
                .requestType(4)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        // 发送成功，删除本地缓存记录
                        com.raizlabs.android.dbflow.sql.language.SQLite.delete().from(CachedStatistic.class).where(
                                new com.raizlabs.android.dbflow.sql.language.SQLOperator[]{CachedStatisticProperty.id.eq(id)}).execute();
                    }

                    @Override
                    public void onFailure(NetException e) {

                    }
                });
    }

    /**
     * 不用封装参数了，直接发送数据成
     *
     * @param json
     */
    public static void resendAdFromDb(String json, int id, int ssp) {

        // ssp 0 selects the first ad-log URL and any other value the second, the same rule as
        // sendAdLogToServer, so a row cached there is resent to the URL it first targeted.
        String url = (ssp == 0) ? "http://adlog.statistics.example/log/event"
                : "http://adlogtp.statistics.example/log/event";
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendAdStatisticsFromDB = " + json);
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("data", json);

        NetGo.post(url)
                .addParams(param)
                .requestType(4)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        // 发送成功，删除本地缓存记录
                        com.raizlabs.android.dbflow.sql.language.SQLite.delete().from(CachedStatistic.class).where(
                                new com.raizlabs.android.dbflow.sql.language.SQLOperator[]{CachedStatisticProperty.id.eq(id)}).execute();
                    }

                    @Override
                    public void onFailure(NetException e) {

                    }
                });

    }

    /**
     * 发送广告日志
     *
     * @param params
     */
    private static void sendAdLogToServer(Map<String, Object> params, final int ssp) {
        // Wraps the event map through buildParams and posts it. When the post fails, the payload
        // is cached as type 7 for ssp 0 and type 8 otherwise. For example, ssp 3 posts to the
        // second URL and caches as type 8; resendCachedStatistics maps 8 to ssp 1, which again
        // targets the second URL.
        final JSONObject json = buildParams(params);
        if (json == null) {
            return;
        }

        Map<String, Object> reqParams = new HashMap<>(1);
        reqParams.put("data", json.toString());

        String url = (ssp == 0) ? "http://adlog.statistics.example/log/event"
                : "http://adlogtp.statistics.example/log/event";
        NetGo.post(url)
                .addParams(reqParams).requestType(4)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {

                    }

                    @Override
                    public void onFailure(NetException e) {
                        CachedStatistic model = new CachedStatistic();
                        model.setData(json.toString());
                        model.setType((ssp == 0) ? 7 : 8);
                        try {
                            model.save();
                        } catch (Exception e1) {

                        }
                    }
                });

    }

    /**
     * 客户端的一些事件的统计
     */
    public static void sendClientEvent(Map<String, Object> params) {
        // buildParams extends the caller's map in place with the public parameters, so the map
        // passed in is changed by this call. Failed posts are cached as type 2.
        final JSONObject json = buildParams(params);
        if (json == null) {
            return;
        }

        ArrayMap reqParams = new ArrayMap();
        reqParams.put("data", json.toString());

        NetGo.post(ApiUrls.CLIENT_EVENT_URL).addParams(reqParams).requestType(4)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {

                    }

                    @Override
                    public void onFailure(NetException e) {
                        CachedStatistic model = new CachedStatistic();
                        model.setData(json.toString());
                        model.setType(2);
                        try {
                            model.save();
                        } catch (Exception e1) {

                        }
                    }
                });
    }

    /**
     * 不用封装参数了，直接发送数据
     *
     * @param json
     */
    public static void resendClientFromDb(String json, int id) {
        // Posts a stored client-event payload as-is and deletes row id only after a successful
        // post.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        HashMap<String, Object> reqParams = new HashMap<>();
        reqParams.put("data", json);

        NetGo.post(ApiUrls.CLIENT_EVENT_URL).addParams(reqParams).requestType(4)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        // 发送成功，删除本地缓存记录
                        com.raizlabs.android.dbflow.sql.language.SQLite.delete().from(CachedStatistic.class).where(
                                new com.raizlabs.android.dbflow.sql.language.SQLOperator[]{CachedStatisticProperty.id.eq(id)}).execute();
                    }

                    @Override
                    public void onFailure(NetException e) {

                    }
                });
    }

    /**
     * Sends every cached statistic again by its type, through the resend*FromDb methods (which
     * delete a row once it is sent).
     */
    public static void resendCachedStatistics() {
        // All rows are read at once, but deletions happen later in async callbacks. Calling this
        // again before earlier posts finish sends those rows a second time. Rows whose type is not
        // listed below stay in the table untouched.
        List<CachedStatistic> rows = com.raizlabs.android.dbflow.sql.language.SQLite.select()
                .from(CachedStatistic.class).where().queryList();
        for (CachedStatistic row : rows) {
            switch (row.getType()) {
                case 2:
                    resendClientFromDb(row.getData(), row.getId());
                    break;
                case 3:
                    resendStartFromDb(row.getData(), row.getId());
                    break;
                case 4:
                    resendExitFromDb(row.getData(), row.getId());
                    break;
                case 7:
                case 8:
                    // Type 7 was written for ssp 0 and maps back to 0. Type 8 maps to 1, which
                    // resendAdFromDb treats like any non-zero ssp.
                    resendAdFromDb(row.getData(), row.getId(), row.getType() == 7 ? 0 : 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发送统计
     */
    public static void sendBatchStatistics(JSONArray array) {
        // Sends with no callback; batch posts are never cached, so a failed batch is lost here.
        sendBatchWithCallback(array, null);
    }

    /**
     * 统计返回
     *
     * @param array
     * @param callback
     */
    public static void sendBatchWithCallback(JSONArray array, StringCallback callback) {
        postBatch(ApiUrls.BATCH_URL, array, callback);
    }

    public static void postBatch(String url, JSONArray array, StringCallback callback) {
        // A null or empty array, or no account, calls onFailure with a null exception and posts
        // nothing, so a callback must accept null.
        if (array == null || array.length() == 0 || AccountManager.getAccount() == null) {
            if (null != callback) {
                callback.onFailure(null);
            }
            return;
        }

        // Unlike buildParams, the public parameters form the top-level object, and the events are
        // added as an array under event.
        Map<String, Object> userParams = BbNetPublicParams.initPublicRequestParamsForStatistic();
        JSONObject result = new JSONObject(userParams);
        try {
            result.put("event", array);
        } catch (JSONException e1) {
            e1.printStackTrace();
            if (null != callback) {
                callback.onFailure(null);
            }
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "result = " + result);
        }

        Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("data", result.toString());

        // callback is passed through unchanged and may be null; failures are left to it, not
        // cached.
        NetGo.post(url)
                .addParams(reqParams)
                .requestType(4)
                .enqueue(callback);
    }

    /**
     * 客户端发送统计字段合并
     *
     * @param params
     * @return
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildParams(Map<String, Object> params) {
        // Returns null without an account, and every caller then drops the event. Otherwise params
        // is changed in place: putAll overwrites any caller key that the public parameters also
        // use. With null params the result holds only the public parameters.
        if (AccountManager.getAccount() == null) {
            return null;
        }

        Map<String, Object> userParams = BbNetPublicParams.initPublicRequestParamsForStatistic();
        JSONObject result;

        if (params != null) {
            params.putAll(userParams);
            result = new JSONObject(params);
        } else {
            result = new JSONObject(userParams);
        }
        if (DebugLog.isDebug()) {
            // Runs after the merge, so the log also lists the public fields.
            logParams(params);
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "result = " + result);
        }
        return result;
    }

    private static void logParams(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            DebugLog.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }

}
