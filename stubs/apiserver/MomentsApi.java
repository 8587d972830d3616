/*
 * Stand-in server endpoints of publishing moments (part of the API stand-in, see ApiServer):
 * file uploads (the upload SDK's stand-in sends them; a signed-in user's .mp4 becomes a video of
 * theirs) and the moments made of text and uploaded pictures, all kept in memory.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class MomentsApi {

    /** The uploaded files by id. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<JsonObject> moments = new ArrayList<>();

    private final ApiServer server;

    MomentsApi(ApiServer server) {
        this.server = server;
        server.endpoints.put("/upload/file", this::upload);
        server.endpoints.put("/moments/publish", this::publish);
    }

    private JsonElement upload(Map<String, String> p) throws ApiServer.ApiError {
        if (p.get("data") == null) {
            throw new ApiServer.ApiError("A0001", "no file");
        }
        byte[] bytes = Base64.getDecoder().decode(p.get("data"));
        String id = "f" + (files.size() + 1);
        files.put(id, bytes);
        String user = server.accounts.userOf(p);
        if (user != null && String.valueOf(p.get("name")).endsWith(".mp4")) {
            // a signed-in user's video: listed as theirs, with its play URL
            JsonObject video = new JsonObject();
            video.addProperty("mediaId", id);
            video.addProperty("cateId", "0");
            video.addProperty("title", p.get("name"));
            video.addProperty("duration", "0:10");
            video.addProperty("playNum", 0);
            video.addProperty("userId", user);
            video.addProperty("logo", "/img/upload/" + id + ".png");
            server.seed.getAsJsonArray("videos").add(video);
        }
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        file.addProperty("name", p.get("name"));
        file.addProperty("size", bytes.length);
        return file;
    }

    /** A moment of the text and the uploaded files named in "images" (ids, comma-separated). */
    private synchronized JsonElement publish(Map<String, String> p) throws ApiServer.ApiError {
        String text = p.get("text") == null ? "" : p.get("text");
        JsonArray images = new JsonArray();
        String ids = p.get("images");
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids.split(",")) {
                if (!files.containsKey(id)) {
                    throw new ApiServer.ApiError("A0002", "no such file: " + id);
                }
                images.add(id);
            }
        }
        if (text.trim().isEmpty() && images.size() == 0) {
            throw new ApiServer.ApiError("A0003", "empty moment");
        }
        JsonObject moment = new JsonObject();
        moment.addProperty("id", "m" + (moments.size() + 1));
        moment.addProperty("text", text);
        moment.add("images", images);
        moments.add(moment);
        return moment;
    }
}
