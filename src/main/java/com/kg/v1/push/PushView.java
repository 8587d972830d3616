package com.kg.v1.push;

import com.acos.push.IMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import statistics.StatisticsReporter;

/**
 * Push messages as the app shows and opens them: the message a notification carries to its
 * click, its show types and its statistics.
 */
public class PushView {

    /**
     * Show type of a red packet message; the others: 1 video, 2 user page, 3 web page, 4 notice
     * (by informType), 6 and 7 scheme.
     */
    public static final int SHOW_TYPE_Red_Packe_MSG = 5;

    /** Whether the app can open the message: one of its show types (1 to 7). */
    public static boolean isCheckSupportMsg(IMessage msg) {
        return msg.getShowType() >= 1 && msg.getShowType() <= 7;
    }

    /** Reports an event of a pushed message (e.g. its image loaded). */
    public static void onStatisticsEvent(String event, IMessage msg) {
        onStatisticsEvent(event, msg, null, null);
    }

    /** Reports an event of a pushed message with extra params and an error text (each may be null). */
    public static void onStatisticsEvent(String event, IMessage msg, Map<String, String> extra, String errMsg) {
        Map<String, String> params = params(VideoPushMsg.convertFrom(msg));
        if (extra != null) {
            params.putAll(extra);
        }
        if (errMsg != null) {
            params.put("errMsg", errMsg);
        }
        StatisticsReporter.report(event, params);
    }

    /**
     * Reports an event of a push message (e.g. its click) with the message's ids.
     */
    public static void onClickPushStat(VideoPushMsg msg, String event) {
        StatisticsReporter.report(event, params(msg));
    }

    private static Map<String, String> params(VideoPushMsg msg) {
        Map<String, String> params = new HashMap<>();
        params.put("msgId", msg.id);
        params.put("customId", msg.customId);
        params.put("showType", String.valueOf(msg.showType));
        params.put("vid", msg.vid);
        return params;
    }

    /**
     * A push message as a notification hands it to its click (intent extra "key1").
     */
    public static class VideoPushMsg implements Serializable {

        private static final long serialVersionUID = 1L;

        /** The message's id at the push service. */
        public String id;
        /** The push channel the message came through. */
        public int pushClientType;
        public int showType;
        public String informType;
        /** What the message opens: a video id, a user id, a URL or a scheme, by show type. */
        public String vid;
        /** The app's own id of the push. */
        public String customId;
        public String title;
        public String jumpUrl;

        /** The message's fields a click needs; a red packet's jump URL is the message body. */
        public static VideoPushMsg convertFrom(IMessage message) {
            VideoPushMsg msg = new VideoPushMsg();
            msg.id = message.getId();
            msg.pushClientType = message.getType();
            msg.showType = message.getShowType();
            msg.informType = message.getInformType();
            msg.vid = message.getVId();
            msg.customId = message.getMsgId();
            msg.title = message.getTitle();
            msg.jumpUrl = message.getMsgBody();
            return msg;
        }
    }
}
