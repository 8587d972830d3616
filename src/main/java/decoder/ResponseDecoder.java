package decoder;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import iu.ApiResponse;

/**
 * Turns response text into models and envelopes back into text.
 */
public class ResponseDecoder {

    private static final ResponseDecoder sInstance = new ResponseDecoder();

    private final Gson gson = new Gson();

    public static ResponseDecoder getInstance() {
        return sInstance;
    }

    /** The model the JSON describes, or null for null or invalid JSON. */
    public <T> T decode(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The envelope of a response body, its "data" kept as raw JSON; null when it is no envelope. */
    public ApiResponse decodeResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            ApiResponse response = new ApiResponse();
            response.setCode(json.optString("code", null));
            response.setMsg(json.optString("msg", null));
            Object data = json.opt("data");
            response.setData(data == null || data == JSONObject.NULL ? null : data.toString());
            return response;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String toJson(ApiResponse response) {
        return gson.toJson(response);
    }
}
