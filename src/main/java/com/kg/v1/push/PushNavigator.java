/*
 * Turns a tapped push notification's intent into navigation, or hands a video back to the caller.
 * handlePushIntent reads a PushView.VideoPushMsg stored under "key1" and branches on its showType,
 * and for showType 4 also on informType. Depending on the branch it opens a video, a user page, a
 * web page, a main tab, a fragment page or a scheme target. When the "bobo.jump.video.push"
 * preference equals 2, some video branches put a built BbMediaItem into the caller's ItemHolder
 * instead of opening it. After any VideoPushMsg it records click statistics and reports the click
 * to PushClient, whether or not navigation happened.
 */
package com.kg.v1.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.acos.push.KeepAlive;
import com.acos.push.PushClient;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.card.CardEventListener;
import com.kg.v1.eventbus.MainTabSwitchEvent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.mine.news.NewsTabState;
import com.kg.v1.webview.WebViewLauncher;

import prefs.AppPrefs;
import accountstate.AccountState;
import appcontext.AppContext;
import statistics.EventStats;
import appconfig.AppConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.lab.extra.AssistantTools;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * PUSH 导航控制
 */

public class PushNavigator {

    /**
     * Out-parameter for handlePushIntent: its item is written only when the video is handed back
     * rather than opened here, and is otherwise left as the caller set it.
     */
    public static class ItemHolder {
        public BbMediaItem item;
    }

    /**
     * 处理推送点击：按消息的 showType 打开对应页面，或把视频放入 holder 交给调用方处理
     *
     * @param activity
     * @param intent
     * @param holder
     * @return 是否已跳转
     */
    public static boolean handlePushIntent(Activity activity, Intent intent, ItemHolder holder) {
        // Stays false on a null intent, null extras, a missing or differently typed "key1" value,
        // an unmatched showType or informType, or when the video goes into the holder.
        boolean success = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Serializable serializable = bundle.getSerializable("key1");
                // Only a VideoPushMsg under "key1" is handled; any other value returns false and
                // records no statistics.
                if (serializable != null && (serializable instanceof PushView.VideoPushMsg)) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d("Push", "jump to player");
                    }
                    PushView.VideoPushMsg msg = (PushView.VideoPushMsg) serializable;
                    // showType 1, and showType 4 with informType "2060", both treat vid as a media
                    // id; this test runs first, so the later showType 4 branch never sees "2060".
                    if (msg.showType == 1
                            || (msg.showType == 4 && TextUtils.equals(msg.informType, "2060"))) {
                        BbMediaItem item = buildMediaItem(msg.vid, msg.customId);
                        if (DebugLog.isDebug()) {
                            DebugLog.e("PushView", "dispatch switch: " + AppPrefs.getInstance().getInt("bobo.jump.video.push", 1));
                        }
                        // With the preference at 2 and a non-null holder, the item is handed back
                        // and success stays false. With the default 1, or with no holder, the
                        // video opens here.
                        if (isVideoPushJump() && holder != null) {
                            holder.item = item;
                        } else {
                            // Both flags get whether PushClient reported the app not visible at
                            // click time, and are set before openVideo starts.
                            FavoriteHelper.fromPushInBackground = !PushClient.shared().isVisible();
                            FavoriteHelper.fromPushInBackgroundPending = FavoriteHelper.fromPushInBackground;
                            CardEventListener.openVideo(activity, true, item);
                            success = true;
                            if (DebugLog.isDebug()) {
                                DebugLog.e("PushView", "dispatch : " + msg.customId);
                            }
                        }
                    } else if (msg.showType == 2) {
                        // showType 2 treats vid as a user id.
                        BbMediaUser user = new BbMediaUser();
                        user.setUserId(msg.vid);
                        UserBaseSwipeActivity.start(activity, user, false, false, false);
                        success = true;
                    } else if (msg.showType == 3) {
                        // showType 3 uses vid as the page URL and the message title as the page
                        // title, with sharing disabled.
                        new WebViewLauncher.Builder(activity)
                                .setUrl(StringUtils.maskNull(msg.vid))
                                .setTitle(StringUtils.maskNull(msg.title))
                                .setShareEnabled(false)
                                .setAction(0)
                                .build()
                                .start();
                        success = true;
                        if (DebugLog.isDebug()) {
                            DebugLog.d("Push", "jump to url:" + msg.vid);
                        }

                    } else if (msg.showType == 4) {
                        // Remaining showType 4 messages split by informType; an informType
                        // matching none of these leaves success false.
                        if (TextUtils.equals(msg.informType, "2080")) {

                            // Both "2080" and "2010" open the current user's own page, and only
                            // when logged in; when logged out nothing opens. They differ only in
                            // which UserBaseSwipeActivity start method is used.
                            if (AccountState.getInstance().isLoggedIn()) {
                                BbMediaUser user = new BbMediaUser();
                                user.setUserId(AccountState.getInstance().getUserId());
                                //begin person page
                                UserBaseSwipeActivity.start(AppContext.get(), user, false, false, false);
                                success = true;
                            }
                        } else if (TextUtils.equals(msg.informType, "2010")) {

                            if (AccountState.getInstance().isLoggedIn()) {
                                BbMediaUser user = new BbMediaUser();
                                user.setUserId(AccountState.getInstance().getUserId());
                                //begin person page
                                UserBaseSwipeActivity.startDefault(AppContext.get(), user);
                                success = true;
                            }
                        } else if (TextUtils.equals(msg.informType, "3011")
                                || TextUtils.equals(msg.informType, "3010")
                                || TextUtils.equals(msg.informType, "2090")
                                || TextUtils.equals(msg.informType, String.valueOf(3030))) {

                            // When AccountState.isEnabled, a MainTabSwitchEvent(5, true) is posted
                            // to the default EventBus for a subscriber to act on.
                            if (AccountState.getInstance().isEnabled()) {
                                success = true;
                                MainTabSwitchEvent event = new MainTabSwitchEvent(5, true);
                                EventBus.getDefault().post(event);
                            } else {
                                // Otherwise the "bobo.homepage.tab.config" preference (default 3)
                                // decides. A value of 3 sets the static NewsTabState.showInMainTab
                                // true and posts the same tab event. Any other value sets it false
                                // and opens fragment page 19. The static flag is overwritten on
                                // every such click.
                                boolean navTabConfig = AppPrefs.getInstance().getInt("bobo.homepage.tab.config", 3) == 3;
                                NewsTabState.showInMainTab = navTabConfig;
                                if (NewsTabState.showInMainTab) {
                                    success = true;
                                    MainTabSwitchEvent event = new MainTabSwitchEvent(5, true);
                                    EventBus.getDefault().post(event);
                                } else {
                                    success = true;
                                    SimpleFragmentActivity.startFragmentActivity(activity, 19);
                                }
                            }
                        }
                    } else if (msg.showType == PushView.SHOW_TYPE_Red_Packe_MSG) {

                        // Opens only when vid is non-null and equals the logged-in user id; the
                        // page URL comes from jumpUrl, not vid.
                        if (msg.vid != null && TextUtils.equals(msg.vid, AccountState.getInstance().getUserId())) {
                            new WebViewLauncher.Builder(activity)
                                    .setUrl(StringUtils.maskNull(msg.jumpUrl))
                                    .setImmersive(true)
                                    .setAction(4)
                                    .build()
                                    .start();
                            success = true;
                            if (DebugLog.isDebug()) {
                                DebugLog.d("Push", "jump to url:" + msg.jumpUrl);
                            }

                        }
                    } else if (msg.showType == 6
                            || msg.showType == 7) {
                        // With the preference at 2, a message is handed back only if it is
                        // showType 7, SchemeJumpHelper extracts a non-empty media id from vid, and
                        // holder is non-null. For example, showType 6 with a valid media id still
                        // jumps. Without the preference, both types always jump.
                        if (isVideoPushJump()) {
                            String mediaId = SchemeJumpHelper.getMediaId(msg.vid);
                            if (TextUtils.isEmpty(mediaId) || holder == null || msg.showType != 7) {
                                SchemeJumpHelper.jump(activity, msg.vid, -1);
                                success = true;
                                if (DebugLog.isDebug()) {
                                    DebugLog.d("Push", "jump to:" + msg.vid);
                                }
                            } else {
                                holder.item = buildMediaItem(mediaId, msg.customId);
                            }
                        } else {
                            SchemeJumpHelper.jump(activity, msg.vid, -1);
                            success = true;
                            if (DebugLog.isDebug()) {
                                DebugLog.d("Push", "jump to:" + msg.vid);
                            }
                        }

                    }
                    {
                        // Runs for every VideoPushMsg, including unmatched showTypes and hand-back
                        // cases. Event 4 carries a "pushmsgid" parameter only when customId is
                        // non-empty; otherwise params stay null.
                        Map<String, Object> params = null;
                        if (!TextUtils.isEmpty(msg.customId)) {
                            params = new HashMap<>();
                            params.put("pushmsgid", msg.customId);
                        }
                        EventStats.getInstance().onEvent(4, params);
                    }
                    // Reports the click to PushClient using the message's client type and id.
                    PushClient.shared().onClickMsg(msg.pushClientType, msg.id);
                    PushView.onClickPushStat(msg, "push_click_notify");
                }
            }
        }

        return success;
    }

    /**
     * Reads the preference on each call; the default of 1 gives false, and only the value 2
     * enables hand-back.
     */
    public static boolean isVideoPushJump() {
        return AppPrefs.getInstance().getInt("bobo.jump.video.push", 1) == 2;
    }

    public static void logPushInitState() {
        // Only logs: "bobo.aurora.push" equal to 1 logs true, and any other value, including the
        // default 0, logs false.
        if (1 == AppPrefs.getInstance().getInt("bobo.aurora.push", 0)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("PushDebug", "startInitJPushDemon true");
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d("PushDebug", "startInitJPushDemon false");
            }
        }
    }

    /**
     * 推送初始化
     *
     * @param process
     */
    public static void initPushAccount(Context context, String process) {
        // The KeepAlive sync account is set up only in the main process, judged from the process
        // name; AppConstants.init runs in every process.
        if (AssistantTools.isMainProcess(AppContext.get(), process)) {
            KeepAlive.initSyncAccount(AppContext.get());
        }
        AppConstants.init(AppContext.get());
    }

    /**
     * Shared by the video branches: sets the media id, the fixed statistic source 10 and the push
     * message id, which may be null.
     */
    private static BbMediaItem buildMediaItem(String vid, String customId) {
        BbMediaItem item = new BbMediaItem();
        item.setMediaId(vid);
        item.setStatisticFromSource(10);
        item.setPushVideoMsgId(customId);
        return item;
    }

}
