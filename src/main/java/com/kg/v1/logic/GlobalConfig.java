/*
 * Fetches the app-wide remote configuration with one form-encoded POST, then copies the many
 * fields of the reply's "data" object into the app's settings stores (GeneralSettings, AppPrefs,
 * FeatureSettings, PreloadManager) and into managers such as ResourceManager, RedPacketManager and
 * PushManager. Control runs from requestConfig, which sends only while the status is Init, to
 * ConfigCallback, which hands the body or error text to parseConfig, which sets the status to
 * Success or back to Init. A failed pass schedules MSG_FETCH_CONFIG on a main-thread handler with
 * a growing delay, up to three times, and reports the error. Every successful network response,
 * parsed or not, also posts MSG_SHOW_NOTIFICATION.
 */
package com.kg.v1.logic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kg.v1.card.view.KgCardShareImageView;
import com.kg.v1.model.NotificationActivityHelper;
import com.kg.v1.model.TurntableHelper;
import com.kg.v1.notification.NotificationManager2;
import com.kg.v1.notification.NotificationRequest;
import push.PushManager;
import com.kg.v1.push.PushNavigator;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.welcome.WelcomeManager;

import appcontext.AppContext;
import appconfig.AppConstants;
import settings.FeatureSettings;
import settings.GeneralSettings;
import api.ApiUrls;
import prefs.AppPrefs;
import accountstate.AccountState;
import resource.PluginManager;
import resource.ResourceManager;
import imageloader.ImageLoader;
import player.PlayTimeoutConfig;
import preload.PreloadManager;
import statistics.StatisticsReporter;
import video.yixia.tv.bbuser.share.ShareBoardManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Singleton that holds the fetch state shared by every path; instances come only through
 * getInstance, since the constructor is private.
 */
public class GlobalConfig {

    /**
     * Serves both as the log tag and as the NetGo request tag attached in requestConfig.
     */
    private final String TAG = "GlobalConfig";
    /**
     * Message id for a delayed re-fetch; parseConfig schedules it after a failure, and both
     * parseConfig and requestConfig remove pending ones first, so at most one retry waits in the
     * queue.
     */
    private static final int MSG_FETCH_CONFIG = 15;
    /**
     * Evaluates to 15 + 2 * 80 = 175, a value distinct from MSG_FETCH_CONFIG so ConfigHandler can
     * tell the two messages apart.
     */
    private static final int MSG_SHOW_NOTIFICATION = MSG_FETCH_CONFIG + 2 * 80;
    /**
     * Goes from Init to Requesting when a request is sent, then to Success or back to Init at the
     * end of parseConfig; requestConfig sends only while it is Init and returns at once on
     * Success.
     */
    private InitConfigureStatus status = InitConfigureStatus.Init;
    /**
     * Number of retries already scheduled in the current run of failures; it sets the retry delay
     * and returns to 0 on success or once the cap is used up.
     */
    private int retryCount = 0;
    /**
     * With retries capped at 3, one run of failures sends at most four requests: the first one
     * plus three retries.
     */
    private final int maxRetryCount = 3;
    /**
     * Makes the Init check and the switch to Requesting in requestConfig one step, so two callers
     * arriving together cannot both send a request.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * A ConfigHandler bound to the main looper, so retries and notification handling run on the
     * main thread.
     */
    private Handler handler = new ConfigHandler();

    private GlobalConfig() {
    }

    /**
     * Reading Holder.instance first runs Holder's static initializer, which already assigns the
     * instance; the double check under the class lock only builds one when the field reads null.
     */
    public static GlobalConfig getInstance() {
        if (Holder.instance == null) {
            synchronized (GlobalConfig.class) {
                if (Holder.instance == null) {
                    Holder.instance = new GlobalConfig();
                }
            }
        }
        return Holder.instance;
    }

    /**
     * Lets the next requestConfig send a fresh request even after a Success and restarts the retry
     * count. It cancels neither a request in flight nor a queued MSG_FETCH_CONFIG; called while
     * Requesting, it lets a following requestConfig send a second request alongside the first.
     */
    public void resetStatus() {
        status = InitConfigureStatus.Init;
        retryCount = 0;
    }

    /**
     * Sends the config request when allowed. It returns without scheduling any retry when the
     * network is unavailable, when the config already loaded, or while a request is awaiting its
     * reply, so repeated calls keep at most one request out at a time. ConfigHandler also calls it
     * for retries.
     */
    public void requestConfig() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "mInitConfigureStatus = " + status);
        }
        // Returns before the status changes, so a retry that fires while offline is dropped,
        // status stays Init and retryCount keeps its value until some later call.
        if (!NetworkUtils2.isNetworkAvailable(false)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "network not avaliable");
            }
            return;
        }
        // Quick exit before taking the lock; the deciding test is the Init check made under the
        // lock below.
        if (InitConfigureStatus.Success == status) {
            return;
        }
        // Held only around the check-and-set and the enqueue call; the reply arrives later through
        // ConfigCallback, outside the lock.
        lock.lock();
        if (InitConfigureStatus.Init == status) {
            // Set before the request goes out so any other caller, including a retry message, sees
            // Requesting and skips until parseConfig writes the final status.
            status = InitConfigureStatus.Requesting;
            // Drops a pending retry, since the request being sent now takes its place.
            handler.removeMessages(MSG_FETCH_CONFIG);
            ConfigCallback callback = new ConfigCallback();
            Map<String, String> params = new HashMap<>();
            // The only form parameter is the package-name constant AppConstants.P_NAME.
            params.put("_pName", AppConstants.P_NAME);
            // Posted as application/x-www-form-urlencoded; ConfigCallback receives the body as a
            // String.
            NetGo.<String>post(ApiUrls.PostApiPaths.GLOBAL_CONFIG)
                .addParams(params)
                .tag(TAG)
                .submitType("application/x-www-form-urlencoded")
                .enqueue(callback);
        }
        lock.unlock();
    }

    /**
     * 描述：解析服务端返回的全局配置信息
     *
     * @param json json数据
     */
    private void parseConfig(@Nullable String json, @Nullable String errMsg) {
        // Stays false until parsing reaches the point after the read-phone block; it alone decides
        // Success versus Init, whether a retry is scheduled and whether the failure is reported.
        boolean isOK = false;
        try {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "config:" + json);
            }
            // Any exception from here on lands in the catch below: a ClassCastException when the
            // body is a JSON array or plain value, a missing "data" object from getJSONObject, or
            // an error from a store call. Before isOK is set, such an exception makes the whole
            // pass count as failed.
            JSONObject root = (JSONObject) new JSONTokener(json).nextValue();
            String code = root.optString("code");
            // Any code other than "0", including a missing one (optString gives ""), skips all
            // storing and counts as failure, so the reply is retried like a network error.
            if ("0".equals(code)) {
                JSONObject data = root.getJSONObject("data");
                String abtestkey = data.optString("abtest.key");
                if (!TextUtils.isEmpty(abtestkey)) {
                    GeneralSettings.getInstance().put("KuaiGengAbTestkey",
                        abtestkey);
                }
                // optInt gives 0 for a missing key, so an absent flag stores false; only exactly 1
                // turns the upgrade flag on.
                int isForciblyUpgrade = data.optInt("bobo.is.upgrade");
                AppPrefs.getInstance().putBoolean("bb_forcibly_upgrade",
                    isForciblyUpgrade == 1);
                // Stored only when present as an array, so an old value survives a missing key;
                // the two neighbouring string keys, by contrast, are overwritten with "" when
                // missing, since optString returns "".
                JSONArray adSchemed = data.optJSONArray("bobo.ad.schemed");
                if (null != adSchemed) {
                    AppPrefs.getInstance().putString(
                        "bobo.ad.schemed", adSchemed.toString());
                }
                AppPrefs.getInstance().putString("bobo.ad.third.schemed",
                    data.optString("bobo.ad.third.schemed"));
                AppPrefs.getInstance().putString("bobo.ad.schemed.skip.welcome",
                    data.optString("bobo.ad.schemed.skip.welcome"));
                // 更新so
                JSONObject so = data.optJSONObject("bobo.so.arm32");
                // Each ResourceManager update gets the object, or null when the key is missing or
                // not an object; how null is handled is up to ResourceManager.
                ResourceManager.getInstance().updateSo(so);

                // 更新h5 resource
                JSONObject h5Resource = data.optJSONObject("bobo.web.resource");
                ResourceManager.getInstance().updateWebResource(h5Resource);

                // 更新sdt
                JSONObject sdt = data.optJSONObject("bobo.sdt.arm32");
                ResourceManager.getInstance().updateSdt(sdt);

                // The shop plugin is only updated for logged-in users; for anyone else its
                // previous state is left untouched.
                if (AccountState.getInstance().isLoggedIn()) {
                    // 更新shop plugin
                    JSONObject shopPlugin = data.optJSONObject("bobo.shop.plug");
                    ResourceManager.getInstance().updateShopPlugin(shopPlugin, false);
                }
                // 更新theme
                JSONObject theme = data.optJSONObject("bobo.theme.arm32");
                ResourceManager.getInstance().updateTheme(theme);
                // 更新百度插件
                JSONObject baiduPlugin = data.optJSONObject("bobo.baidu.plug");
                ResourceManager.getInstance().updateBaiduPlugin(baiduPlugin);
                // Placed after every ResourceManager update in this pass.
                PluginManager.getInstance().reload();

                // The four feedback reason objects are each stored as JSON text only when present;
                // a missing one keeps its previously stored text.
                JSONObject feedbackReportReasonJson = data
                    .optJSONObject("feedback.reportReason");
                if (feedbackReportReasonJson != null) {
                    AppPrefs.getInstance().putString("feedbackReportReason",
                        feedbackReportReasonJson.toString());
                }
                JSONObject blackList = data.optJSONObject("feedback.blackListReason");
                if (blackList != null) {
                    AppPrefs.getInstance()
                        .putString("FeedbackBlackListReason", blackList.toString());
                }
                JSONObject dislike = data.optJSONObject("feedback.dislikeReason");
                if (dislike != null) {
                    AppPrefs.getInstance()
                        .putString("Feedback_DislikeReason", dislike.toString());
                }
                JSONObject shield = data.optJSONObject("feedback.shieldReason");
                if (shield != null) {
                    AppPrefs.getInstance()
                        .putString("Feedback_ShieldReason", shield.toString());
                }
                //是否需要上报api错误
                GeneralSettings.getInstance().put("kg_api_error_deliver",
                    data.optInt("bobo.apiError"));
                // optInt gives 0 when the key is absent, and 0 passes the >= 0 test, so a missing
                // key stores a retry count of 0; only a negative value leaves the stored count
                // alone.
                int dataRequestCount = data.optInt("bobo.apiErrorLogReported.clientRequestRetry");
                if (dataRequestCount >= 0) {
                    GeneralSettings.getInstance().put(
                        "kg_data_request_retry_count", dataRequestCount);
                }

                // Kept as JSON text only when the object exists, so a missing key keeps the last
                // guide config.
                JSONObject nightGuideJson = data.optJSONObject("bobo.channel.beforeSleep");
                if (nightGuideJson != null) {
                    GeneralSettings.getInstance()
                        .put("kg_night_mode_guide", nightGuideJson.toString());
                }

                JSONObject topVideoJson = data.optJSONObject("bobo.feed.stick");
                if (topVideoJson != null) {
                    AppPrefs.getInstance()
                        .putString("bobo_feed_stick_config", topVideoJson.toString());
                    // The top-item switch is true only when isOpen is 1; the whole stick object is
                    // also kept as JSON text.
                    AppPrefs.getInstance()
                        .putBoolean("bb_main_feed_show_top_item",
                            topVideoJson.optInt("isOpen") == 1);
                }

                // 启动页配置
                JSONObject adDefaultJson = data.optJSONObject("bobo.welcome.config");
                // waiting, sdkWaiting and start each default to 0 when missing inside a present
                // object, and that 0 is stored; the first two go to AppPrefs, start goes to
                // GeneralSettings.
                if (adDefaultJson != null) {
                    AppPrefs.getInstance().putInt("bb_welcome_request_wait_time",
                        adDefaultJson.optInt("waiting"));
                    AppPrefs.getInstance().putInt("bb_sdk_splash_wait_time",
                        adDefaultJson.optInt("sdkWaiting"));
                    GeneralSettings.getInstance().put("kg_startup_ad_display_interval",
                        adDefaultJson.optInt("start"));
                }

                JSONObject feedTimingConfigJson = data.optJSONObject("bobo.feed_refresh");
                if (feedTimingConfigJson != null) {
                    long homeTypeFeedRefreshTimeTime = feedTimingConfigJson
                        .optLong("home_refresh_time");
                    long tabChangeFeedRefreshTime = feedTimingConfigJson
                        .optLong("tab_change_refresh_time");
                    long exitAppBackFeedRefreshTime = feedTimingConfigJson
                        .optLong("exit_app_back_refresh_time");
                    long breathingLightTipShowTime = feedTimingConfigJson
                        .optLong("breathing_light_tip_time");
                    // The has() checks mean the two display switches are written only when the
                    // server sends them, whereas a plain optInt would store 0 for a missing key.
                    if (feedTimingConfigJson.has("red_point_show")) {
                        int resultPoint = feedTimingConfigJson.optInt("red_point_show");
                        GeneralSettings.getInstance()
                            .put("kg_red_point_show", resultPoint);
                    }
                    if (feedTimingConfigJson.has("breathing_light_show")) {
                        int breathingLightShow = feedTimingConfigJson
                            .optInt("breathing_light_show");
                        GeneralSettings.getInstance()
                            .put("kg_breathing_light_show",
                                breathingLightShow);
                    }
                    // Values below 30 * 1000 = 30000 are ignored, which also drops a missing key
                    // (optLong gives 0); for example 20000 keeps the old setting, while 60000 is
                    // stored. The same floor applies to the three times below.
                    if (homeTypeFeedRefreshTimeTime >= 30 * 1000) {
                        GeneralSettings.getInstance()
                            .put("kg_feed_home_refresh_time",
                                homeTypeFeedRefreshTimeTime);
                    }

                    if (tabChangeFeedRefreshTime >= 30 * 1000) {
                        GeneralSettings.getInstance()
                            .put("kg_feed_tab_change_refresh_time",
                                tabChangeFeedRefreshTime);
                    }
                    if (exitAppBackFeedRefreshTime >= 30 * 1000) {
                        GeneralSettings.getInstance()
                            .put("kg_exit_app_back_refresh_time",
                                exitAppBackFeedRefreshTime);
                    }
                    if (breathingLightTipShowTime >= 30 * 1000) {
                        GeneralSettings.getInstance()
                            .put("kg_breathing_light_tip_time",
                                breathingLightTipShowTime);
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i("feed_refresh", "home_refresh_time  = "
                            + homeTypeFeedRefreshTimeTime / 30 / 1000 / 2);
                        DebugLog.i("feed_refresh", "tab_change_refresh_time  = "
                            + tabChangeFeedRefreshTime / 30 / 1000 / 2);
                        DebugLog.i("feed_refresh", "exit_app_back_refresh_time  = "
                            + exitAppBackFeedRefreshTime / 30 / 1000 / 2);
                        DebugLog.i("feed_refresh", "breathing_light_tip_time  = "
                            + breathingLightTipShowTime / 30 / 1000 / 2);
                    }
                }

                JSONObject openScreenAdJson = data
                    .optJSONObject("bobo.open.screen.advert");
                // Unlike most blocks, this key is written even when the object or its config array
                // is missing, with null, so a reply without it replaces the stored open-screen
                // config.
                JSONArray openScreenAdJsonArray = openScreenAdJson == null ? null
                    : openScreenAdJson.optJSONArray("config");
                AppPrefs.getInstance().putString("bobo_open_screen_advert",
                    openScreenAdJsonArray == null ? null
                        : openScreenAdJsonArray.toString());

                // Runs after the welcome-page and open-screen ad values above have been written.
                WelcomeManager.getInstance().refresh();

                // When the stored crash flag is set or the account is restricted, the calendar
                // switch is forced off and the server's config is not read. Otherwise the switch
                // follows the top-level bobo.notification.isOpen == 1, but only when
                // bobo.notification.config is present; without it both calendar keys keep their
                // old values.
                if (FeatureSettings.getInstance()
                    .getBoolean("kg_wifi_calendar_config_crash", false)
                    || AccountState.getInstance().isRestricted()) {
                    FeatureSettings.getInstance()
                        .putBoolean("kg_wifi_calendar_config_open", false);
                } else {
                    JSONObject notificationConfig = data
                        .optJSONObject("bobo.notification.config");
                    if (notificationConfig != null) {// 运营日历配置
                        FeatureSettings.getInstance().putBoolean("kg_wifi_calendar_config_open",
                            data.optInt("bobo.notification.isOpen") == 1);
                        FeatureSettings.getInstance()
                            .putString("kg_wifi_calendar_config",
                                notificationConfig.toString());
                    }
                }
                // wifi通知配置
                JSONObject wifiFeature = data.optJSONObject("bobo.notification.v1.wifi");
                if (wifiFeature != null) {
                    FeatureSettings.getInstance().putString("bobo_notification_v1_wifi",
                        wifiFeature.toString());
                } else {
                    FeatureSettings.getInstance().putString("bobo_notification_v1_wifi", "");
                }
                // 视频通知
                JSONObject videoFeature = data.optJSONObject("bobo.notification.v1.video");
                if (videoFeature != null) {
                    FeatureSettings.getInstance().putString("bobo_notification_v1_video",
                        videoFeature.toString());
                } else {
                    FeatureSettings.getInstance().putString("bobo_notification_v1_video", "");
                }
                // 日历
                JSONObject calenderFeature = data.optJSONObject("bobo.notification.v1.calender");
                if (calenderFeature != null) {
                    FeatureSettings.getInstance().putString("bobo_notification_v1_calender",
                        calenderFeature.toString());
                } else {
                    FeatureSettings.getInstance()
                        .putString("bobo_notification_v1_calender", "");
                }
                // 活动通知
                JSONObject activityFeature = null;
                boolean hasActivity = false;
                activityFeature = data.optJSONObject("bobo.notification.v1.activity");
                if (activityFeature != null) {
                    // hasActivity becomes true only when the activity object exists and
                    // NotificationActivityHelper.isEnabled accepts its text.
                    hasActivity = NotificationActivityHelper
                        .isEnabled(activityFeature.toString());
                    FeatureSettings.getInstance()
                        .putString("bobo_notification_v1_activity",
                            activityFeature.toString());
                } else {
                    FeatureSettings.getInstance()
                        .putString("bobo_notification_v1_activity", "");
                }
                // 关闭通知配置
                JSONObject closedFeature = data.optJSONObject("bobo.notification.v1.close");
                if (closedFeature != null) {
                    FeatureSettings.getInstance().putString("bobo_notification_v1_close",
                        closedFeature.toString());
                } else {
                    FeatureSettings.getInstance().putString("bobo_notification_v1_close", "");
                }

                // Scheduling and the notification refresh run only for an enabled activity config,
                // and only after all five v1 keys above are written.
                if (hasActivity) {
                    NotificationActivityHelper.schedule();
                    NotificationManager2.getInstance(AppContext.get()).refresh();
                }

                // Stored only when present as an array; a missing key keeps the previous
                // fixed-channel list.
                JSONArray channleJsonObject = data.optJSONArray("bobo.channel.fixed");
                if (channleJsonObject != null) {
                    FeatureSettings.getInstance().putString("bobo_channel_fixed",
                        channleJsonObject.toString());
                }

                // 是否允许播放下一条短视频
                GeneralSettings.getInstance().putBoolean("kg_play_next_enable",
                    data.optInt("bobo.play.next.enable") == 1);

                // connect and read go to PlayTimeoutConfig while splay goes to GeneralSettings;
                // each is 0 when missing inside the object. The 3g and WiFi blocks use different
                // setting names for splay.
                JSONObject playTimeoutJson3g = data.optJSONObject("bobo.play.timeout.3g");
                if (playTimeoutJson3g != null) {
                    PlayTimeoutConfig.getInstance()
                        .setTimeout3g(playTimeoutJson3g.optInt("connect"),
                            playTimeoutJson3g.optInt("read"));
                    GeneralSettings.getInstance().put("video_view_time_out_3g",
                        playTimeoutJson3g.optInt("splay"));
                }
                JSONObject playTimeoutJsonWiFi = data.optJSONObject("bobo.play.timeout.wifi");
                if (playTimeoutJsonWiFi != null) {
                    PlayTimeoutConfig.getInstance()
                        .setTimeoutWifi(playTimeoutJsonWiFi.optInt("connect"),
                            playTimeoutJsonWiFi.optInt("read"));
                    GeneralSettings.getInstance().put("video_view_out_wifi",
                        playTimeoutJsonWiFi.optInt("splay"));
                }

                JSONArray hongbaoUrlRegularExpression = data
                    .optJSONArray("bobo.regularExpression");
                // An empty array is treated like a missing one, so the current whitelist is kept
                // rather than cleared; otherwise the whole array is passed as its JSON text.
                if (hongbaoUrlRegularExpression != null
                    && hongbaoUrlRegularExpression.length() != 0) {
                    String regularExpression = hongbaoUrlRegularExpression.toString();
                    RedPacketManager.getInstance().setUrlWhitelist(regularExpression);
                }

                // 再看一遍配置
                JSONObject seeAgain = data.optJSONObject("bobo.seeAgain");
                // isShow is always written, false unless it is 1, while total and pageSize are
                // stored only when positive, so 0 from a missing field or a negative value keeps
                // the earlier settings.
                if (null != seeAgain) {
                    GeneralSettings.getInstance().putBoolean(
                        "kg_feed_see_again_show",
                        seeAgain.optInt("isShow") == 1);
                    int total = seeAgain.optInt("total");
                    int pageSize = seeAgain.optInt("pageSize");
                    if (total > 0) {
                        GeneralSettings.getInstance().put(
                            "kg_feed_see_again_total", total);
                    }
                    if (pageSize > 0) {
                        GeneralSettings.getInstance().put(
                            "kg_feed_see_again_page_size", pageSize);
                    }
                }

                // optString returns "" for a missing key, so both strings are overwritten with ""
                // when the server omits them.
                AppPrefs.getInstance().putString("userFriend.title",
                    data.optString("userFriend.title"));
                AppPrefs.getInstance().putString("bobodownloadurl",
                    data.optString("boboDownloadUrl"));
                JSONObject jsonTencentKingCard = data.optJSONObject("freeflow.tencentKingCard");
                if (jsonTencentKingCard != null) {
                    AppPrefs.getInstance()
                        .putString("freeflow.tencentKingCard.config", jsonTencentKingCard.toString());
                }
                // The two back-key switches are stored as the raw int, 0 when missing.
                int isFuShowOppoBackKey = data.optInt("oppo.backkey.switch");
                AppPrefs.getInstance().putInt("oppo.backkey.switch", isFuShowOppoBackKey);

                int isFuShowVivoBackKey = data.optInt("bobo.vivo.backkey.switch");
                AppPrefs.getInstance().putInt("bobo.vivo.backkey.switch", isFuShowVivoBackKey);

                // 图片邮寄算法的开关，默认 0关 1开
                int imgLoadMailing = data.optInt("bobo.imgLoad.mailing");
                AppPrefs.getInstance().putInt("bobo.imgLoad.mailing", imgLoadMailing);

                // The comment function switch is true only when bobo.video.barrage is 1.
                AppPrefs.getInstance().putBoolean("player_comment_function_switch_on",
                    data.optInt("bobo.video.barrage") == 1);

                // 评论开关状态仅在本地未设置时写入
                if (AppPrefs.getInstance()
                    .getInt("player_comment_switch_status", -1) == -1) {
                    // -1 is the getInt fallback meaning nothing is stored yet; the has() check
                    // keeps a missing server key from storing 0 in that case.
                    if (data.has("bobo.video.barrage.Onoff")) {
                        AppPrefs.getInstance().putInt("player_comment_switch_status",
                            data.optInt("bobo.video.barrage.Onoff"));
                    }
                }

                // Stored as "" when the key is missing.
                String disturbTime = data.optString("pushConfig.disturbTime");
                GeneralSettings.getInstance().put("push_config_disturbtime",
                    disturbTime);

                // The default "600" applies only when the key is missing, and the value is stored
                // as a string.
                String followRedPot = data.optString("bobo.follow.redpot.interval", "600");
                GeneralSettings.getInstance().put("bobo.follow.redpot.interval",
                    followRedPot);

                // 神评相关配置
                JSONObject godConfig = data.optJSONObject("bobo.godComment");
                if (godConfig != null) {
                    // Defaults apply per field: a fixed tag text, playDur 5 and showDur "5".
                    String tipName = godConfig.optString("godTip", "神评");
                    GeneralSettings.getInstance()
                        .put("kg_featured_comment_tag_name", tipName);

                    int playTimer = godConfig.optInt("playDur", 5);
                    GeneralSettings.getInstance().put(
                        "kg_featured_comment_request_init_time", playTimer);
                    String showDur = godConfig.optString("showDur", "5");
                    // Float.valueOf turns "2.5" into 2.5f; a non-numeric showDur throws, the outer
                    // catch takes it before isOK is set, and the whole pass counts as failed with
                    // all later keys left unwritten.
                    float displayDuration = Float.valueOf(showDur);
                    GeneralSettings.getInstance().put(
                        "kg_featured_comment_display_duration", displayDuration);

                    // 分享图片
                    JSONObject upImg = godConfig.optJSONObject("upImg");
                    // The image URL is picked by density, "3x" on high-dpi devices and "2x"
                    // otherwise, then loaded on a pool thread; the URL and bitmap width are stored
                    // only if a bitmap comes back, so a failed load keeps the previous values.
                    // These writes may land after parseConfig has finished.
                    if (upImg != null) {
                        final String imageUrl;
                        if (UIUtils.isHighDpiDevice(AppContext.get())) {
                            imageUrl = upImg.optString("3x");
                        } else {
                            imageUrl = upImg.optString("2x");
                        }
                        ThreadPools.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = null;
                                bmp = ImageLoader.getInstance().loadBitmap(AppContext.get(), imageUrl);
                                if (bmp != null) {
                                    GeneralSettings.getInstance()
                                        .put("kg_mine_comment_share_image_url", imageUrl);
                                    GeneralSettings.getInstance()
                                        .put("kg_mine_comment_share_image_width", bmp.getWidth());
                                }
                            }
                        });
                    } else {
                        // Without an upImg object the URL is set to null, while the previously
                        // stored width is left as it is.
                        GeneralSettings.getInstance()
                            .put("kg_mine_comment_share_image_url", null);
                    }
                }

                // 神评水印
                JSONObject watermarkConfig = data.optJSONObject("bobo.godComment.watermark");
                // The watermark URL is set to null on every missing path: no watermark object, no
                // pic object, or an empty density URL; otherwise it is stored only after its
                // bitmap loads on a pool thread.
                if (watermarkConfig != null) {
                    JSONObject pic = watermarkConfig.optJSONObject("pic");
                    if (pic != null) {
                        final String imageUrl;
                        if (UIUtils.isHighDpiDevice(AppContext.get())) {
                            imageUrl = pic.optString("3x");
                        } else {
                            imageUrl = pic.optString("2x");
                        }
                        if (!TextUtils.isEmpty(imageUrl)) {
                            ThreadPools.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bmp = null;
                                    bmp = ImageLoader.getInstance().loadBitmap(AppContext.get(), imageUrl);
                                    if (bmp != null) {
                                        GeneralSettings.getInstance()
                                            .put("kg_featured_comment_tag_image_url",
                                                imageUrl);
                                    }
                                }
                            });
                        } else {
                            GeneralSettings.getInstance()
                                .put("kg_featured_comment_tag_image_url", null);
                        }
                    } else {
                        GeneralSettings.getInstance()
                            .put("kg_featured_comment_tag_image_url", null);
                    }
                } else {
                    GeneralSettings.getInstance()
                        .put("kg_featured_comment_tag_image_url", null);
                }

                // Stored as "" when the key is missing.
                String baguaDefaultTitle = data.optString("bobo.baGua.default.title");
                AppPrefs.getInstance()
                    .putString("bobo.baGua.default.title", baguaDefaultTitle);

                // Defaults to 60 * 60 = 3600 when missing and is stored as a long.
                long pagereloadinterval = data.optLong("bobo.follow.pagereload.interval", 60 * 60);
                GeneralSettings.getInstance()
                    .put("follow.pagereload.interval", pagereloadinterval);

                JSONObject shareUrlObj = data.optJSONObject("bobo.share.config.url");
                String videoHostUrl;
                String userHostUrl;
                // Each share host is stored only when non-empty, so a blank or missing value keeps
                // the previous URI.
                if (shareUrlObj != null) {
                    videoHostUrl = shareUrlObj.optString("video");
                    if (!TextUtils.isEmpty(videoHostUrl)) {
                        GeneralSettings.getInstance().put("kuaiGengShareVideoUri",
                            videoHostUrl);
                    }
                    userHostUrl = shareUrlObj.optString("user");
                    if (!TextUtils.isEmpty(userHostUrl)) {
                        GeneralSettings.getInstance().put(
                            "kuaiGengShareUserUri", userHostUrl);
                    }
                }

                JSONObject miniprogramObj = data.optJSONObject("bobo.wx.program");
                // All three mini-program values are written whenever the object exists, so missing
                // fields store "" or 0.
                if (miniprogramObj != null) {
                    GeneralSettings.getInstance().put(
                        "KuaiGengShareMiniProgramId",
                        miniprogramObj.optString("appId"));

                    GeneralSettings.getInstance().put(
                        "KuaiGengShareMiniProgramPath",
                        miniprogramObj.optString("path"));

                    GeneralSettings.getInstance().put(
                        "KuaiGengShareMiniProgramType",
                        miniprogramObj.optInt("type"));
                }

                JSONObject shareCommentObj = data.optJSONObject("bobo.share.comment");
                // Link and title are both written whenever the object exists, "" for a missing
                // field.
                if (shareCommentObj != null) {
                    GeneralSettings.getInstance().put(
                        "kuaiGengShareCommentUri",
                        shareCommentObj.optString("link"));
                    GeneralSettings.getInstance().put(
                        "kg_share_comment_title",
                        shareCommentObj.optString("title"));
                }

                // A missing array stores "", replacing the previous list.
                JSONArray shareAdArray = data.optJSONArray("bobo.share.ad");
                AppPrefs.getInstance().putString(
                    "bobo_share_support_ad", null == shareAdArray ? "" : shareAdArray.toString());

                JSONObject baguaJsonObject = data.optJSONObject("bobo.bagua.config");
                if (baguaJsonObject != null) {
                    // The cover URL passes through StringUtils.maskNull before storing; a missing
                    // object keeps the old URL.
                    AppPrefs.getInstance().putString("bb_message_default_cover_url",
                        StringUtils.maskNull(baguaJsonObject.optString("imgUrl")));
                }

                JSONObject floatingConfig = data.optJSONObject("bobo.floating.config");
                // Every field of the floating guide is written when the object exists; the ints
                // become 0 when missing, and the two texts pass through StringUtils.maskNull.
                if (floatingConfig != null) {
                    FeatureSettings.getInstance().putInt("bb_friend_shot_guide_show",
                        floatingConfig.optInt("isOpen"));
                    FeatureSettings.getInstance().putInt(
                        "bb_friend_shot_guide_interval_show_time",
                        floatingConfig.optInt("time"));
                    FeatureSettings.getInstance().putInt("bb_friend_shot_guide_show_time",
                        floatingConfig.optInt("tipShowTime"));
                    FeatureSettings.getInstance().putString(
                        "bb_friend_shot_guide_action_tip",
                        StringUtils.maskNull(floatingConfig.optString("text")));
                    FeatureSettings
                        .getInstance()
                        .putString("bb_friend_shot_action_id",
                            StringUtils.maskNull(floatingConfig.optString("actionId")));
                }

                // Stores 0 when the key is missing; the banner icon below is stored as "" in that
                // case.
                FeatureSettings.getInstance().putInt(
                    "KgYouKuSeeMoreOpen",
                    data.optInt("bobo.detail.youku.more", 0));

                FeatureSettings.getInstance().putString(
                    "bb_youku_banner_icon",
                    data.optString("bobo.youku.banner"));

                JSONObject configFriend = data.optJSONObject("bobo.friend.config");
                if (configFriend != null) {
                    // A restricted account always stores false; other accounts follow isOpen with
                    // its default of 1. A missing bobo.friend.config object writes nothing.
                    if (AccountState.getInstance().isRestricted()) {
                        GeneralSettings.getInstance().putBoolean("bb_friend_switch", false);
                    } else {
                        GeneralSettings.getInstance().putBoolean(
                            "bb_friend_switch", configFriend.optInt("isOpen", 1) == 1); // 默认是需要展示好友的，除非后端配置0-不展示
                    }
                }

                JSONObject configMillionSuperman = data.optJSONObject("bobo.tabs.millionSuperman.android");
                if (configMillionSuperman != null) {
                    // The whole object is stored as its JSON text.
                    GeneralSettings.getInstance().put("bb_answer_tab",
                        configMillionSuperman.toString());
                }

                // Inside a present object each tuning value has its own default: 4 WiFi tasks, 3
                // cellular tasks, 4 added tasks, 10 waiting tasks, sizes 1024 and 5 * 1024 = 5120,
                // and 20 files; both switches need exactly 1 to turn on.
                JSONObject mp4CacheConfig = data.optJSONObject("bobo.mp4perload");
                if (null != mp4CacheConfig) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "bobo.mp4perload", mp4CacheConfig.toString());
                    }
                    GeneralSettings.getInstance().putBoolean(
                        "kg_mp4_switch",
                        1 == mp4CacheConfig.optInt("cache_on", 0));
                    GeneralSettings.getInstance().putBoolean(
                        "kg_mp4_switch_cellular",
                        1 == mp4CacheConfig.optInt("cellular_on", 0));

                    GeneralSettings.getInstance().put(
                        "kg_mp4_currents_wifi_number",
                        mp4CacheConfig.optInt("concurrent_tasks_wifi", 4));

                    GeneralSettings.getInstance().put(
                        "kg_mp4_currents_cellular_number",
                        mp4CacheConfig.optInt("concurrent_tasks_cellular", 3));

                    GeneralSettings.getInstance().put(
                        "kg_mp4_outer_add_task_number",
                        mp4CacheConfig.optInt("outer_add_task_number", 4));

                    GeneralSettings.getInstance().put(
                        "kg_mp4_wait_tasks_number",
                        mp4CacheConfig.optInt("waiting_task_number", 10));

                    GeneralSettings.getInstance().put(
                        "kg_mp4_pre_file_size",
                        mp4CacheConfig.optLong("perload_file_size", 1024));

                    GeneralSettings.getInstance().put(
                        "kg_mp4_pre_file_max_size",
                        mp4CacheConfig.optLong("max_cache_file_size", 5 * 1024));

                    GeneralSettings.getInstance().put(
                        "kg_mp4_max_file_cache",
                        mp4CacheConfig.optInt("max_cache_file_count", 20));
                }

                // Writes to PreloadManager rather than GeneralSettings, with the same key names as
                // the block above, and runs after it.
                JSONObject cacheConfig = data.optJSONObject("bobo.perload.c");
                if (null != cacheConfig) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "bobo.perload.c", cacheConfig.toString());
                    }

                    PreloadManager.getInstance().putBoolean(
                        "kg_mp4_switch",
                        1 == cacheConfig.optInt("cache_on", 0));
                    PreloadManager.getInstance().putBoolean(
                        "kg_mp4_switch_cellular",
                        1 == cacheConfig.optInt("cellular_on", 0));
                    PreloadManager.getInstance().put(
                        "kg_mp4_outer_add_task_number",
                        cacheConfig.optInt("outer_add_task_number", 4));
                    PreloadManager.getInstance().put(
                        "kg_mp4_wait_tasks_number",
                        cacheConfig.optInt("waiting_task_number", 10));
                    PreloadManager.getInstance().put(
                        "kg_mp4_pre_file_size",
                        cacheConfig.optLong("perload_file_size", 1024));

                    //全局配置控制总开关
                    if (PreloadManager.getInstance().getBoolean("kg_mp4_switch", false)) {
                        // When the PreloadManager switch is on, the GeneralSettings kg_mp4_switch
                        // is forced off, overriding a true written from bobo.mp4perload above;
                        // this depends on the bobo.perload.c block running second.
                        GeneralSettings.getInstance().putBoolean("kg_mp4_switch", false);
                    }
                }

                JSONObject cornerAdJSON = data.optJSONObject("bobo.mark.ad");

                if (null != cornerAdJSON) {
                    // The defaults 60 and 30 apply only to missing fields inside a present object;
                    // a missing object leaves both stored values as they were.
                    AppPrefs.getInstance().putInt("bobo_corner_ad_limit_duration",
                        cornerAdJSON.optInt("videoSize", 60));
                    AppPrefs.getInstance().putInt("bobo_corner_ad_video_play_time",
                        cornerAdJSON.optInt("playVideoSize", 30));
                }

                JSONObject jsonObject = data.optJSONObject("bobo.patch.ad");

                if (null != jsonObject) {
                    // Inside a present object, missing fields fall back to 50, 120 and 10.
                    AppPrefs.getInstance().putInt("paster_ad_req_percent",
                        jsonObject.optInt("progress", 50));
                    AppPrefs.getInstance().putInt("paster_ad_durationLimit",
                        jsonObject.optInt("mixVideo", 120));
                    AppPrefs.getInstance().putInt("paster_ad_watchCountLimit",
                        jsonObject.optInt("number", 10));
                }

                JSONObject pushInterval = data.optJSONObject("bobo.thirdPartyPush");
                if(pushInterval!=null) {
                    // The interval is read from the top-level pushShowSpaceTime key, and set only
                    // when bobo.thirdPartyPush exists. Seconds become milliseconds: the default 60
                    // gives 60000, while 0 or a negative value gives 0.
                    long spaceT = data.optLong("pushShowSpaceTime", 60);
                    long space = spaceT>0?spaceT*1000:0;//默认按秒钟处理
                    PushManager.getInstance().setShowSpaceTime(space);
                    GeneralSettings.getInstance().put("kg_thirdpartypush", pushInterval.toString());
                }

                JSONObject jsonObjectNotificationM = data.optJSONObject("bobo.tpSdk.push");
                if (null != jsonObjectNotificationM) {
                    // Each push channel flag is stored as the raw int; a field missing inside the
                    // object stores 0.
                    GeneralSettings.getInstance().put("kg_umeng_push_show", jsonObjectNotificationM.optInt("alipush"));
                    GeneralSettings.getInstance().put("kg_xiaomi_push_show", jsonObjectNotificationM.optInt("mipush"));
                    GeneralSettings.getInstance().put("kg_s_push_show", jsonObjectNotificationM.optInt("spush"));
                    GeneralSettings.getInstance().put("kg_huawei_push_show", jsonObjectNotificationM.optInt("hwpush"));
                    GeneralSettings.getInstance().put("kg_getui_push_show", jsonObjectNotificationM.optInt("gtpush"));
                }

                JSONObject jsonObjectM = data.optJSONObject("bobo.tpSdk.login");
                if (null != jsonObjectM) {
                    // The three login channel flags are stored as raw ints, 0 when missing inside
                    // the object.
                    GeneralSettings.getInstance().put("kg_wechat_open", jsonObjectM.optInt("wechat"));
                    GeneralSettings.getInstance().put("kg_qq_open", jsonObjectM.optInt("qq"));
                    GeneralSettings.getInstance().put("kg_sina_open", jsonObjectM.optInt("weibo"));

                }

                // Defaults differ: 0 for the video key, so false, and 1 for the feed key, so true
                // when missing; bobo.app.config feeds the bobo.card.app.style flag.
                AppPrefs.getInstance().putBoolean("bobo.video.is.play", data.optInt("bobo.video.is.play", 0) == 1);
                AppPrefs.getInstance().putBoolean("bobo.feed.is.play", data.optInt("bobo.feed.is.play", 1) == 1);
                AppPrefs.getInstance().putBoolean("bobo.card.app.style", data.optInt("bobo.app.config", 0) == 1);

                // Restricted accounts always get auto continue off; others follow the server
                // value, on when the key is missing.
                if (AccountState.getInstance().isRestricted()) {
                    GeneralSettings.getInstance().putBoolean("is_auto_continue_play", false);
                } else {
                    GeneralSettings.getInstance()
                        .putBoolean("is_auto_continue_play",
                            data.optInt("bobo.videoInfo.continuePlay", 1) == 1);
                }

                // Defaults to 15 when missing.
                PreloadManager.getInstance().put("looper_duration_limit",
                    data.optInt("bobo.smallVideo.playTime", 15));

                JSONObject blurObj = data.optJSONObject("bobo.videoName.search");
                if (null != blurObj) {
                    // Inside a present object, isOpen defaults to 0 (false) and endTime to 10.
                    AppPrefs.getInstance().putBoolean("bb_name_search_open", blurObj.optInt("isOpen", 0) == 1);
                    AppPrefs.getInstance().putInt("bb_name_search_time", blurObj.optInt("endTime", 10));
                }

                // has() keeps a missing key from overwriting the stored cache size with 0.
                if (data.has("bobo.follow.feed.localCache.size")) {
                    int localSize = data.optInt("bobo.follow.feed.localCache.size");
                    DebugLog.i(TAG, "localSize = " + localSize);
                    AppPrefs.getInstance().putInt("follow_feed_local_cache_size", localSize);
                }

                JSONObject vlogVote = data.optJSONObject("bobo.vlog.config");
                if (vlogVote != null) {
                    // Every tip and duration is written whenever the object exists, so missing
                    // fields store "" or 0.
                    AppPrefs.getInstance().putString("vlog_vote_interactive_window_tip", vlogVote.optString("votetip"));
                    AppPrefs.getInstance().putString("vlog_answer_interactive_window_tip", vlogVote.optString("questip"));

                    AppPrefs.getInstance().putInt("vlog_answer_interactive_display_duration", vlogVote.optInt("gaptime"));
                    AppPrefs.getInstance().putInt("vlog_follow_interactive_display_duration", vlogVote.optInt("followgaptime"));
                    // The follow interval is the larger of spacingtime and followgaptime; for
                    // example spacing 3 and followgaptime 10 store 10, so the interval is never
                    // shorter than the follow display duration.
                    AppPrefs.getInstance().putInt("vlog_follow_interactive_display_interval", Math.max(vlogVote.optInt("spacingtime"), vlogVote.optInt("followgaptime")));
                    AppPrefs.getInstance().putString("vlog_answer_interactive_error_tip", vlogVote.optString("anserror"));
                    AppPrefs.getInstance().putString("vlog_answer_interactive_have_won_tip", vlogVote.optString("hasLed"));
                    AppPrefs.getInstance().putString("vlog_answer_interactive_nowin_tip", vlogVote.optString("nowin"));
                    AppPrefs.getInstance().putString("vlog_answer_interactive_late_tip", vlogVote.optString("islate"));

                    AppPrefs.getInstance().putString("vlog_answer_interactive_share_tip_1", vlogVote.optString("sharetip1"));
                    AppPrefs.getInstance().putString("vlog_answer_interactive_share_tip_2", vlogVote.optString("sharetip2"));

                    AppPrefs.getInstance().putInt("vlog_answer_interactive_switch", vlogVote.optInt("onOff"));

                }

                JSONObject commentTop = data.optJSONObject("bobo.comment.top");
                if (commentTop != null) {
                    AppPrefs.getInstance().putString("comment_input_box_guide_description", commentTop.optString("guide"));
                    AppPrefs.getInstance().putString("comment_input_box_top_title", commentTop.optString("title"));
                    AppPrefs.getInstance().putString("author_tag_content_config", commentTop.optString("author"));
                }

                JSONObject kkVideoJson = data.optJSONObject("bobo.category.video");
                if (kkVideoJson != null) {
                    AppPrefs.getInstance().putString("kk_video_cfg", kkVideoJson.toString());
                }

                JSONObject redPacket = data.optJSONObject("bobo.redpack.request.chance");
                if (null != redPacket) {
                    // The whole object goes to RedPacketManager as JSON text, only when present.
                    String requestChance = redPacket.toString();
                    RedPacketManager.getInstance().setRequestChance(requestChance);
                }

                JSONArray jsonArray = data.optJSONArray("bobo.reportReason.list");
                if (null != jsonArray) {
                    // Stored as array text only when present.
                    AppPrefs.getInstance().putString("kg_report_content_array", jsonArray.toString());
                }

                String defaultDescription = data.optString("bobo.video.default_description");
                // A missing or empty description falls back to a fixed prefix followed by the app
                // name from CommonUtils.getAppName.
                AppPrefs.getInstance().putString("bb_video_default_description",
                    TextUtils.isEmpty(defaultDescription) ?
                        "分享自" + CommonUtils.getAppName(AppContext.get()) : defaultDescription);

                JSONObject activityGuide = data.optJSONObject("bobo.activity.guide");
                if (null != activityGuide) {
                    // skipUrl and imgUrl default to null when missing, and the link and daily
                    // count are stored regardless; the image URL is stored only after its bitmap
                    // loads on a pool thread, and an empty one leaves the previous image URL.
                    final String imgUrl = activityGuide.optString("imgUrl", null);
                    String skipUrl = activityGuide.optString("skipUrl", null);
                    int times = activityGuide.optInt("number", 0);
                    AppPrefs.getInstance().putString("bb_activity_guide_linkurl", skipUrl);
                    AppPrefs.getInstance().putInt("bb_activity_guide_times_eachday", times);

                    if (!TextUtils.isEmpty(imgUrl)) {
                        ThreadPools.getInstance().post(new Runnable() {
                            @Override public void run() {
                                Bitmap bmp = null;
                                bmp = ImageLoader.getInstance().loadBitmap(AppContext.get(), imgUrl);
                                if (bmp != null) {
                                    AppPrefs.getInstance().putString("bb_activity_guide_imgurl", imgUrl);
                                }
                            }
                        });
                    }
                }

                int corona = data.optInt("bobo.gold.corona", 0);
                // Only 1 turns the float-coins flag on; a missing key stores false.
                FeatureSettings.getInstance().putBoolean("bb_float_coins_ab_open", corona == 1);

                String shareNewStyle = data.optString("bobo.share.style.config");
                // The share board reloads only when a non-empty style string arrived, right after
                // it is stored.
                if (!TextUtils.isEmpty(shareNewStyle)) {
                    AppPrefs.getInstance().putString("bb_share_board_style_config", shareNewStyle);
                    ShareBoardManager.getInstance().reload();
                }

                int tabEnable = data.optInt("bobo.homepage.tab.config");
                // A 0 value, which also covers a missing key, is replaced by an account-based
                // value: 1 for a new user, 3 otherwise; any non-zero server value, such as 2, is
                // stored unchanged.
                if (tabEnable == 0){
                    if (AccountState.getInstance().isNewUser()) {
                        tabEnable = 1; //0 新用户1  老用户 3
                    } else {
                        tabEnable = 3; //0 新用户1  老用户 3
                    }
                }
                AppPrefs.getInstance().putInt("bobo.homepage.tab.config", tabEnable); //0 新用户1  老用户 3

                String redPacketCourse = data.optString("bobo.redpack.course");
                AppPrefs.getInstance().putString("bobo.redpack.course", redPacketCourse);
                JSONObject readPhoneConfig = data.optJSONObject("bobo.read.phone.share");
                if (readPhoneConfig != null) {
                    AppPrefs.getInstance().putInt("read_phone_max_show_count", readPhoneConfig.optInt("maxCount"));
                    // maxTime is multiplied by 60 * 1000 before it is stored as a long, so 5
                    // becomes 300000; maxCount is 0 when missing.
                    AppPrefs.getInstance().putLong("read_phone_max_interval_time", readPhoneConfig.optInt("maxTime") * 60 * 1000);
                }

                // 此后的解析即使出错也视为配置成功
                isOK = true;

                // Any exception from here on still reaches the catch, but the keys that follow the
                // failing step are just left unwritten in this pass, with no retry.
                AppPrefs.getInstance().putString("bobo.homepage.tab.task.config" , data.optString("bobo.tab.task.config"));
                AppPrefs.getInstance().putString("bobo.interest.config" , data.optString("bobo.interest.config"));
                AppPrefs.getInstance().putString("bobo_ad_sdk_config" , data.optString("bobo.ad.sdk.New"));

                JSONObject redWhite = data.optJSONObject("bobo.redpack.white");
                // With the object present but no list array, a hard-coded default whitelist is
                // stored; with no object at all, the stored whitelist stays as it is.
                if (redWhite != null) {
                    JSONArray arr = redWhite.optJSONArray("list");
                    if (arr != null) {
                        AppPrefs.getInstance().putString("bobo.redpacket.url.whitelist", arr.toString());
                    } else {
                        AppPrefs.getInstance().putString("bobo.redpacket.url.whitelist", "[\"*.video-app.example\",\"*.cdn-one.example\",\"*.cdn-two.example\",\"*.partner.example\"]");

                    }
                }
                // optString returns "" for a missing key, so the toast and publish configs are
                // overwritten with "" when the server omits them.
                String toastJson = data.optString("bobo.toast.config");
                if (toastJson != null) {
                    AppPrefs.getInstance().putString("bobo_toast_config", toastJson);
                }
                String publish = data.optString("bobo.publish.config");
                if (publish != null) {
                    AppPrefs.getInstance().putString("bobo_publish_config", publish);
                }
                // True only for exactly 1; default 0.
                AppPrefs.getInstance().putBoolean("bobo.list.shot", data.optInt("bobo.list.shot", 0) == 1 ? true : false);
                int region = data.optInt("bobo.ad.region", 0);
                AppPrefs.getInstance().putInt("bobo_ad_region", region);

                JSONObject aurora = data.optJSONObject("bobo.aurora.push");
                if(aurora != null) {
                    // Written only when the object exists; the jump push value below defaults to 1
                    // and is stored under a key name different from the server's.
                    int aurora_push =  aurora.optInt("isOpen", 0);
                    AppPrefs.getInstance().putInt("bobo.aurora.push", aurora_push);
                }
                int video_push = data.optInt("bobo.jump.push", 1);
                AppPrefs.getInstance().putInt("bobo.jump.video.push", video_push);


                String shareTips = data.optString("bobo.share.tips");
                if (shareTips != null) {
                    // Besides storing the text, passes it straight to
                    // KgCardShareImageView.setShareTips.
                    AppPrefs.getInstance().putString("bobo_share_tips", shareTips);
                    KgCardShareImageView.setShareTips(shareTips);
                }

                String turn = data.optString("bobo.turntable.config");
                if (turn != null) {
                    // TurntableHelper.reload runs after the new config is stored, also when a
                    // missing key stored "".
                    AppPrefs.getInstance().putString("bobo_turntable_config", turn);
                    TurntableHelper.reload();
                }

                int deeplink = data.optInt("bobo.feed.deeplink", 0);
                AppPrefs.getInstance().putInt("bobo_feed_deeplink", deeplink);

                // The search switch defaults to 1 when missing.
                int search_ab = data.optInt("bobo.search.open", 1);
                AppPrefs.getInstance().putInt("bobo.search.open", search_ab);
                int choose_sex = data.optInt("bobo.choose.sex", 0);
                if (DebugLog.isDebug()) {
                    // Debug builds always store 1 for the sex-choice guide, whatever the server
                    // sent.
                    choose_sex = 1;
                }
                AppPrefs.getInstance().putInt("bobo.guide.sex.selecte", choose_sex);

                JSONObject jsonObjectT = data.optJSONObject("bobo.excitation.popup");
                if(null != jsonObjectT) {
                    // Stored as JSON text only when present.
                    AppPrefs.getInstance().putString("bobo.excitation.popup", jsonObjectT.toString());

                }
                JSONArray mThirdAlives = data.optJSONArray("bobo.thrid.alive"); //三方拉活


                JSONObject praiseJson = data.optJSONObject("bobo.praise.config");
                if (null != praiseJson) {
                    // The switch needs isOpen 1; the word list is stored as array text, or "" when
                    // missing; maxTimes defaults to 30.
                    AppPrefs.getInstance().putBoolean("bobo.guide.like.switch",
                        praiseJson.optInt("isOpen", 0) == 1);
                    AppPrefs.getInstance().putString("bobo.guide.like.text",
                        praiseJson.optJSONArray("word") != null ? praiseJson.optJSONArray("word").toString() : "");
                    AppPrefs.getInstance().putInt("bb_praise_guided_max_times",
                        praiseJson.optInt("maxTimes", 30));
                }

                // A restricted account stores the screen-lock switch as false and skips its texts;
                // otherwise, when the object exists, debug builds turn the switch on after the
                // server value has been written.
                if (AccountState.getInstance().isRestricted()) {
                    AppPrefs.getInstance().putBoolean("bobo.screen_lock.open",
                        false);
                } else {
                    JSONObject screenConfig = data.optJSONObject("bobo.screen.config");
                    if (null != screenConfig) {
                        AppPrefs.getInstance().putBoolean("bobo.screen_lock.open",
                            screenConfig.optInt("isOpen", 0) == 1);
                        if (DebugLog.isDebug()) {
                            AppPrefs.getInstance().putBoolean("bobo.screen_lock.open",
                                true);
                        }
                        AppPrefs.getInstance().putString("bobo_screen_lock_title",
                            screenConfig.optString("title"));
                        AppPrefs.getInstance().putString("bobo_screen_lock_content",
                            screenConfig.optString("content"));
                        AppPrefs.getInstance().putString("bobo_screen_lock_confirm",
                            screenConfig.optString("confirm_btn"));
                        AppPrefs.getInstance().putString("bobo_screen_lock_cancel",
                            screenConfig.optString("cancel_btn"));
                    }
                }
            }
        } catch (Exception e) {
            // Only prints the trace; the outcome is decided below from isOK.
            e.printStackTrace();
        }
        // Failure puts status back to Init so the scheduled retry, or any later requestConfig, can
        // send again.
        status = isOK ? InitConfigureStatus.Success : InitConfigureStatus.Init;
        if (isOK) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "init silent global configure success");
            }
            retryCount = 0;
        } else if (retryCount < maxRetryCount) {
            // Counts this retry before scheduling it; the count sets the delay below.
            retryCount++;
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "init silent global configure fail try " + retryCount);
            }
            handler.removeMessages(MSG_FETCH_CONFIG);
            // The delay grows linearly as retryCount * 5 * 1000 milliseconds, so the first, second
            // and third retries wait 5000, 10000 and 15000.
            handler.sendEmptyMessageDelayed(MSG_FETCH_CONFIG, retryCount * 5 * 1000);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "init silent global configure fail, no try more");
            }
            // After the third retry also fails, the counter resets with nothing scheduled, so the
            // next outside requestConfig starts a fresh run of up to three retries.
            retryCount = 0;
        }
        // Every failed pass, including the last one, reports an event with the error text: the
        // network error message when there is one, otherwise the response body.
        if (!isOK) {
            HashMap<String, String> params = new HashMap<String, String>();
            String err = errMsg != null ? errMsg : json;
            if (err != null) {
                byte[] bytes = err.getBytes();
                // Text longer than 50 * 1024 = 51200 bytes in the platform default encoding is cut
                // to its first 51200 bytes; shorter text is sent unchanged and a null text is sent
                // as "".
                if (bytes.length > 50 * 1024) {
                    err = new String(bytes, 0, 50 * 1024);
                }
            }
            params.put("error", err == null ? "" : err);
            StatisticsReporter.report("global_request_new_config_fail", params);
        }
    }

    /**
     * Init allows a request, Requesting blocks new ones while a reply is awaited, and Success
     * blocks them until resetStatus.
     */
    private enum InitConfigureStatus {
        Init, Requesting, Success
    }

    /**
     * Its static initializer creates the instance the first time Holder is used; getInstance reads
     * the field and assigns it only if it is null.
     */
    private static class Holder {
        private static GlobalConfig instance = new GlobalConfig();     /* 实际用于保存实例的地方 */
    }

    /**
     * Receives the network result; both outcomes go through parseConfig, so a failed request is
     * retried and reported the same way as an unusable reply.
     */
    private class ConfigCallback extends StringCallback {
        @Override
        public void onSuccess(NetResponse<String> response) {
            // Parsing runs before the push log and the notification message, so synchronous
            // settings writes are done when the message is handled; the message is posted even
            // when parsing fails, as long as the request itself succeeded.
            parseConfig(response.getBody(), null);
            PushNavigator.logPushInitState();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_SHOW_NOTIFICATION);
            }
        }

        @Override
        public void onFailure(NetException e) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onErrorResponse, " + e.getMessage());
            }
            // Only the error message is passed with a null body, so parseConfig ends in failure,
            // schedules a retry if any remain and reports this message; no notification message is
            // posted on this path.
            parseConfig(null, e.getMessage());
        }
    }

    /**
     * Static, so it keeps no reference to a GlobalConfig and reaches the singleton through
     * getInstance; bound to the main looper, so both message kinds are handled on the main thread.
     */
    private static class ConfigHandler extends Handler {
        ConfigHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FETCH_CONFIG) {
                // A retry goes through the normal requestConfig checks, so it is dropped when
                // offline, already loaded or still awaiting a reply.
                GlobalConfig.getInstance().requestConfig();
            } else if (msg.what == MSG_SHOW_NOTIFICATION) {
                // When NotificationManager2 reports itself active, show is called directly;
                // otherwise a new request marked immediate is enqueued.
                if (NotificationManager2.isActive()) {
                    NotificationManager2.getInstance(AppContext.get()).show();
                } else {
                    NotificationRequest request = new NotificationRequest();
                    request.immediate = true;
                    NotificationManager2.getInstance(AppContext.get()).enqueue(request);
                }
            }
        }
    }
}
