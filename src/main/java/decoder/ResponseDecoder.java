package decoder;

import org.json.JSONException;
import org.json.JSONObject;

import iu.ApiResponse;
import tv.yixia.component.third.net.utils.GsonUtils;

/**
 * Turns response text into models and envelopes back into text.
 */
public class ResponseDecoder {

    private static final ResponseDecoder sInstance = new ResponseDecoder();

    public static ResponseDecoder getInstance() {
        return sInstance;
    }

    /** The model the JSON describes, or null for null or invalid JSON. */
    public <T> T decode(String json, Class<T> cls) {
        return GsonUtils.fromJson(json, cls);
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
        return GsonUtils.toJson(response);
    }
}
