package com.kg.v1.push;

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

    /**
     * Reports an event of a push message (e.g. its click) with the message's ids.
     */
    public static void onClickPushStat(VideoPushMsg msg, String event) {
        Map<String, String> params = new HashMap<>();
        params.put("msgId", msg.id);
        params.put("customId", msg.customId);
        params.put("showType", String.valueOf(msg.showType));
        params.put("vid", msg.vid);
        StatisticsReporter.report(event, params);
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
    }
}
