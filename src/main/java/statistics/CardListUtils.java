package statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.kg.v1.card.CardDataItemForMain;
import com.mirovex.ads.model.AdItem;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

/**
 * Marks list items with the list they came from, for the statistics they report; marks an ad's
 * landing URL with the showing it was clicked in.
 */
public class CardListUtils {

    /** Sets the source on every item; a null list or item is skipped. */
    public static void applySource(List<BbMediaItem> items, int source) {
        if (items == null) {
            return;
        }
        for (BbMediaItem item : items) {
            if (item != null) {
                item.setStatisticFromSource(source);
            }
        }
    }

    /** Sets the page's source on the video of every card; a null list is skipped. */
    public static void applyPageSource(List<CardDataItemForMain> cards, int source) {
        if (cards == null) {
            return;
        }
        for (CardDataItemForMain card : cards) {
            if (card.getMediaItem() != null) {
                card.getMediaItem().setStatisticFromSource(source);
            }
        }
    }

    /** The landing URL with the ad's view id and position added (none to an empty URL). */
    public static String appendParams(String url, AdItem adItem) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("viewId", adItem.getView_id())
                .appendQueryParameter("position", String.valueOf(adItem.getPosition())).build().toString();
    }

    /** Sets the source on the card's video; a card without one is left. */
    public static void setSource(CardDataItemForMain card, int source) {
        if (card.getMediaItem() != null) {
            card.getMediaItem().setStatisticFromSource(source);
        }
    }
}
