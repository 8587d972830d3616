package app.card.builder;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mirovex.v1.model.UserListResult;

import decoder.ResponseDecoder;
import iu.ApiResponse;

/**
 * Parses the server's answers into models.
 */
public class CardDataParser {

    /** The users of a user list answer, or null when it is no successful answer. */
    public static UserListResult parseUserList(String json) {
        ApiResponse resp = ResponseDecoder.getInstance().decodeResponse(json);
        if (resp == null || !resp.isSuccess()) {
            return null;
        }
        try {
            return new Gson().fromJson(resp.getData(), UserListResult.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
