/*
 * Stand-in server endpoints of the search area and of following users (part of the API
 * stand-in, see ApiServer): hot keys, suggestions, video search, card search results and
 * follow/unfollow (each signed-in user's own), over the seed's videos, users and hot keys.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class SearchApi {

    /** Suggestions given at most. */
    static final int SUGGEST_SIZE = 10;
    /** Cards per page of the card search results. */
    static final int CARD_PAGE_SIZE = 10;

    private final ApiServer server;
    /** The ids of the users each signed-in user follows, by the follower's id. */
    private final Map<String, Set<String>> followed = new ConcurrentHashMap<>();

    SearchApi(ApiServer server) {
        this.server = server;
        server.endpoints.put("/search/hotkeys", p -> keywords(hotKeys()));
        server.endpoints.put("/search/suggest", p -> keywords(suggest(p.get("keyword"))));
        server.endpoints.put("/search/video", p -> videoPage(p.get("keyword"), page(p)));
        server.endpoints.put("/search/result", p -> cardPage(p.get("keyword"), page(p), followed(p)));
        server.endpoints.put("/follow/add", p -> follow(p, true));
        server.endpoints.put("/follow/cancel", p -> follow(p, false));
    }

    private static int page(Map<String, String> params) {
        return params.get("page") == null ? 1 : Integer.parseInt(params.get("page"));
    }

    private static boolean contains(String text, String keyword) {
        return keyword != null && !keyword.isEmpty() && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private List<String> hotKeys() {
        List<String> keys = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("hotKeys")) {
            keys.add(e.getAsString());
        }
        return keys;
    }

    private static JsonObject keywords(List<String> keys) {
        JsonArray array = new JsonArray();
        for (String key : keys) {
            array.add(key);
        }
        JsonObject data = new JsonObject();
        data.add("keywords", array);
        return data;
    }

    /** Hot keys, then video titles, that start with the typed text (any case), each once. */
    private List<String> suggest(String typed) {
        Set<String> found = new LinkedHashSet<>();
        List<String> candidates = hotKeys();
        for (JsonElement e : server.seed.getAsJsonArray("videos")) {
            candidates.add(e.getAsJsonObject().get("title").getAsString());
        }
        for (String candidate : candidates) {
            if (typed != null && !typed.isEmpty() && found.size() < SUGGEST_SIZE
                    && candidate.toLowerCase(Locale.ROOT).startsWith(typed.toLowerCase(Locale.ROOT))) {
                found.add(candidate);
            }
        }
        return new ArrayList<>(found);
    }

    /** The seed videos whose title or uploader's name holds the keyword (any case), in seed order. */
    private List<JsonObject> videosFound(String keyword) {
        Map<String, JsonObject> users = server.users();
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (contains(v.get("title").getAsString(), keyword)
                    || contains(users.get(v.get("userId").getAsString()).get("nickName").getAsString(), keyword)) {
                videos.add(e.getAsJsonObject());
            }
        }
        return videos;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), page * size));
    }

    /** A page (from 1) of the videos found, as media items under "medias". */
    private JsonElement videoPage(String keyword, int page) {
        Map<String, JsonObject> users = server.users();
        JsonArray medias = new JsonArray();
        for (JsonObject v : page(videosFound(keyword), page, ApiServer.PAGE_SIZE)) {
            medias.add(server.media(v, users));
        }
        JsonObject data = new JsonObject();
        data.add("medias", medias);
        return data;
    }

    /** The ids of the users the request's signed-in user follows; nobody signed in, none. */
    Set<String> followed(Map<String, String> p) {
        String user = server.accounts.userOf(p);
        return user == null ? Collections.<String>emptySet()
                : followed.computeIfAbsent(user, k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
    }

    /** A page (from 1) of cards: the users whose name holds the keyword, then the videos found. */
    private JsonElement cardPage(String keyword, int page, Set<String> followed) {
        Map<String, JsonObject> users = server.users();
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (contains(u.get("nickName").getAsString(), keyword)) {
                JsonObject user = new JsonObject();
                user.add("userId", u.get("userId"));
                user.add("nickName", u.get("nickName"));
                user.addProperty("userIcon", server.imageUrl(u.get("userIcon").getAsString()));
                JsonObject card = new JsonObject();
                card.add("user", user);
                card.addProperty("followed", followed.contains(u.get("userId").getAsString()));
                cards.add(card);
            }
        }
        for (JsonObject v : videosFound(keyword)) {
            JsonObject card = new JsonObject();
            card.add("media", server.media(v, users));
            cards.add(card);
        }
        JsonArray array = new JsonArray();
        for (JsonObject card : page(cards, page, CARD_PAGE_SIZE)) {
            array.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("cards", array);
        return data;
    }

    /** The signed-in user follows or unfollows a user of the seed. */
    private JsonElement follow(Map<String, String> p, boolean follow) throws ApiServer.ApiError {
        String userId = p.get("uid");
        if (server.accounts.userOf(p) == null) {
            throw new ApiServer.ApiError("A0401", "Please sign in");
        }
        if (userId == null || !server.users().containsKey(userId)) {
            throw new ApiServer.ApiError("A0404", "no such user");
        }
        if (follow) {
            followed(p).add(userId);
        } else {
            followed(p).remove(userId);
        }
        return new JsonPrimitive(follow);
    }
}
