package statistics;

import com.kg.v1.card.CardDataItemForMain;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

/**
 * Marks list items with the list they came from, for the statistics they report.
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
}
