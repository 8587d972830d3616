/*
 * Collects the comment ids of the cards seen between startShow and stopShow. It keeps the time of
 * the first start. stopShow reports the ids, joined by commas, together with the elapsed time,
 * then resets. For example, a start at 1000 ms and a stop at 4500 ms report a duration of 3500.
 */
package com.kg.v1.logic;

import android.text.TextUtils;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.view.CardItemView;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import statistics.StatisticsReporter;

/**
 * Counts how long the comments of a page were on screen ("client show"): started with the cards
 * in view, reported with the ids seen and the time when stopped.
 */
public class ClientShowHelper {

    private final String type;
    private final List<String> shownIds = new ArrayList<>();
    private long startTime;

    /** type: the kind of cards counted ("5": comments). */
    public ClientShowHelper(String type) {
        this.type = type;
    }

    public void startShow(BbMediaItem item, List<CardItemView> views, int source) {
        // Later calls before a stop only add ids; they do not restart the clock.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        if (views != null) {
            for (CardItemView view : views) {
                CardDataItemForMain card = view.getCardDataItem();
                // A reply's id takes precedence over its comment's id; cards with neither are
                // skipped.
                String id = card.getReplyBean() != null ? card.getReplyBean().getCmtId()
                        : card.getCommentBean() != null ? card.getCommentBean().getCmtId() : null;
                // The contains check keeps each id once, in the order it was first seen.
                if (id != null && !shownIds.contains(id)) {
                    shownIds.add(id);
                }
            }
        }
    }

    public void stopShow(BbMediaItem item, int source) {
        // A stop with nothing seen resets the clock without sending a report.
        if (startTime == 0 || shownIds.isEmpty()) {
            startTime = 0;
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("vid", item != null ? item.getMediaId() : "");
        params.put("source", String.valueOf(source));
        params.put("ids", TextUtils.join(",", shownIds));
        params.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        StatisticsReporter.report("client_show", params);
        shownIds.clear();
        startTime = 0;
    }
}
