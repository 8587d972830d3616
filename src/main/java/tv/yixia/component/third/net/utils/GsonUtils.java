/*
 * Converts between JSON text and objects with one shared Gson instance, turning null input and
 * parse failures into a null result.
 */
package tv.yixia.component.third.net.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to and from objects; null for null or invalid input.
 */
public class GsonUtils {

    /**
     * A single instance is reused for every call; Gson holds no per-call state.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
