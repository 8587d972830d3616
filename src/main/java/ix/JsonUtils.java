package ix;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to models.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** The items of a JSON array, or null for null or invalid JSON. */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
