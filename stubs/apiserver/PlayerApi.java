/*
 * The API stand-in's player endpoints: a video's info and its play URL (one answer: the media
 * item with its "playUrl", asked by "videoIds"). The URL is the video's file on this
 * host, whose bytes DetailsApi serves for a download (decoding is the device's: under Robolectric
 * the media player's shadow is given each URL's media info).
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PlayerApi {

    /** The path of a video's file on this host. */
    public static String filePath(String videoId) {
        return "/video/file/" + videoId + ".mp4";
    }

    static void register(ApiServer server) {
        ApiServer.Endpoint info = p -> {
            String id = p.get("videoIds");
            for (JsonElement e : server.seed.getAsJsonArray("videos")) {
                if (e.getAsJsonObject().get("mediaId").getAsString().equals(id)) {
                    JsonObject media = server.media(e.getAsJsonObject(), server.users());
                    JsonObject url = new JsonObject();
                    url.addProperty("url", server.imageUrl(filePath(id)));
                    url.addProperty("validTime", 0);
                    media.add("playUrl", url);
                    return media;
                }
            }
            throw new ApiServer.ApiError("V0001", "no such video");
        };
        server.endpoints.put("/video/play_url", info);
        server.endpoints.put("/video/info", info);
    }
}
