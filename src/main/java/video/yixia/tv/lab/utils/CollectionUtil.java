package video.yixia.tv.lab.utils;

import java.util.Collection;

/**
 * Collection tests that take null.
 */
public class CollectionUtil {

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
