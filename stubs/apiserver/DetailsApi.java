/*
 * The API stand-in's details pane endpoint: a video's recommended videos (the other videos of its
 * category, asked by "videoId").
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DetailsApi {

    static final int RECOMMEND_SIZE = 6;

    static void register(ApiServer server) {
        server.endpoints.put("/video/recommend", p -> {
            String id = p.get("videoId");
            String cateId = null;
            for (JsonElement e : server.seed.getAsJsonArray("videos")) {
                if (e.getAsJsonObject().get("mediaId").getAsString().equals(id)) {
                    cateId = e.getAsJsonObject().get("cateId").getAsString();
                }
            }
            if (cateId == null) {
                throw new ApiServer.ApiError("V0001", "no such video");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : server.seed.getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (list.size() < RECOMMEND_SIZE && !v.get("mediaId").getAsString().equals(id)
                        && v.get("cateId").getAsString().equals(cateId)) {
                    list.add(server.media(v, server.users()));
                }
            }
            return list;
        });
    }
}
