package statistics;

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
}
