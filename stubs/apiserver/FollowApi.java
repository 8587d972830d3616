/*
 * Part of the API stand-in (see ApiServer): the follow feed. A signed-in app (its requests carry
 * a session's "_token") gets the users its user follows (those followed through SearchApi's follow
 * endpoints) and, page by page, their videos, both in seed order: of one of them ("uid"), or of all of
 * them (uid empty or "all"). Signed out, one follows nobody.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FollowApi {

    private final ApiServer server;
    private final SearchApi search;

    FollowApi(ApiServer server, SearchApi search) {
        this.server = server;
        this.search = search;
        server.endpoints.put("/follow/feed", this::feed);
    }

    private JsonElement feed(Map<String, String> p) {
        List<String> userIds = new ArrayList<>();
        Set<String> followed = search.followed(p);
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            String id = e.getAsJsonObject().get("userId").getAsString();
            if (followed.contains(id)) {
                userIds.add(id);
            }
        }
        String uid = p.get("uid");
        List<String> shown = uid == null || uid.isEmpty() || "all".equals(uid) ? userIds
                : userIds.contains(uid) ? Collections.singletonList(uid) : Collections.<String>emptyList();
        Map<String, JsonObject> users = server.users();
        JsonArray userArray = new JsonArray();
        for (String id : userIds) {
            JsonObject user = users.get(id).deepCopy();
            user.addProperty("userIcon", server.imageUrl(user.get("userIcon").getAsString()));
            userArray.add(user);
        }
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("videos")) {
            if (shown.contains(e.getAsJsonObject().get("userId").getAsString())) {
                videos.add(e.getAsJsonObject());
            }
        }
        int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
        JsonArray medias = new JsonArray();
        for (int i = (page - 1) * ApiServer.PAGE_SIZE; i >= 0 && i < Math.min(videos.size(), page * ApiServer.PAGE_SIZE); i++) {
            medias.add(server.media(videos.get(i), users));
        }
        JsonObject data = new JsonObject();
        data.add("users", userArray);
        data.add("medias", medias);
        return data;
    }
}
