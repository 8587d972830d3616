package com.kg.v1.index.follow;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.view.CardItemView;

/**
 * Finds a card's view among those a list shows.
 */
public class FollowCardFinder {

    /** The shown card of the video with this id, or null. */
    public static View findByVideoId(RecyclerView listView, String videoId) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof CardItemView) {
                CardDataItemForMain item = ((CardItemView) child).getCardDataItem();
                if (item != null && item.getMediaItem() != null && TextUtils.equals(videoId, item.getMediaItem().getMediaId())) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The shown view of the card, or null. */
    public static CardItemView findCardItemView(RecyclerView listView, CardDataItemForMain item) {
        for (int i = 0; listView != null && i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof CardItemView && ((CardItemView) child).getCardDataItem() == item) {
                return (CardItemView) child;
            }
        }
        return null;
    }
}
