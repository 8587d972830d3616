package video.yixia.tv.lab.utils;

import java.util.Collection;
import java.util.List;

/**
 * Helpers on collections.
 */
public class CollectionUtil {

    /** What an item is found by. */
    public interface Merger<T> {
        Object getId(T src);
    }

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The first item of the list with the probe's id, or null. */
    public static <T> T search(List<T> list, T probe, Merger<T> merger) {
        if (list == null || probe == null) {
            return null;
        }
        Object id = merger.getId(probe);
        for (T item : list) {
            if (id == null ? merger.getId(item) == null : id.equals(merger.getId(item))) {
                return item;
            }
        }
        return null;
    }
}
