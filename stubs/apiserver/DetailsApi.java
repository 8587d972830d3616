/*
 * The API stand-in's details pane endpoints: a video's recommended videos (the other videos of its
 * category, asked by "videoId"), its support/oppose, comment and favourite counts and the user's
 * choices (added to the video's info, changed by "/video/updown" ops 1/2, -1/-2 taken back), and the video's file bytes
 * for a download.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DetailsApi {

    static final int RECOMMEND_SIZE = 6;
    static final int VIDEO_FILE_SIZE = 48 * 1024;

    /** Per video id: support count, oppose count, the user's choice (0, 1 support, 2 oppose). */
    private final Map<String, int[]> upDown = new ConcurrentHashMap<>();

    DetailsApi(ApiServer server, CommentApi commentApi) {
        ApiServer.Endpoint info = server.endpoints.get("/video/info");
        server.endpoints.put("/video/info", p -> {
            JsonObject media = info.handle(p).getAsJsonObject();
            int[] state = state(p.get("videoIds"));
            String id = p.get("videoIds");
            long favorites = commentApi.favorites.stream().filter(f -> f.endsWith("|" + id)).count();
            JsonObject stat = media.getAsJsonObject("stat");
            stat.addProperty("upNum", String.valueOf(state[0]));
            stat.addProperty("downNum", String.valueOf(state[1]));
            stat.addProperty("commentNum", String.valueOf(commentApi.count(id)));
            stat.addProperty("favoriteNum", String.valueOf(favorites));
            JsonObject relation = new JsonObject();
            relation.addProperty("upDown", state[2]);
            relation.addProperty("favorite", commentApi.favorites.contains(commentApi.viewer(p) + "|" + id));
            media.add("relation", relation);
            return media;
        });
        server.endpoints.put("/video/updown", p -> {
            int[] state = state(p.get("videoId"));
            synchronized (state) {
                int op = Integer.parseInt(p.get("op"));
                if (op > 0 && state[2] != 0 && state[2] != op) {
                    state[state[2] - 1]--;
                }
                if (op > 0 && state[2] != op) {
                    state[op - 1]++;
                    state[2] = op;
                } else if (op < 0 && state[2] == -op) {
                    state[-op - 1]--;
                    state[2] = 0;
                }
            }
            return JsonNull.INSTANCE;
        });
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

    private int[] state(String videoId) {
        return upDown.computeIfAbsent(videoId, k -> new int[3]);
    }

    /** A video's file: bytes made from its path. */
    static void serveVideo(HttpExchange exchange) throws IOException {
        byte[] bytes = new byte[VIDEO_FILE_SIZE];
        int seed = exchange.getRequestURI().getPath().hashCode();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (seed >> (i % 4 * 8) ^ i);
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
