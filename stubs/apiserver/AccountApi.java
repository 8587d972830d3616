/*
 * Part of the API stand-in (see ApiServer): accounts and what belongs to them. Sign-in by phone
 * and password (the seed's "accounts") or with a platform account (WeChat, QQ, Sina: an unknown
 * one gets a new user), sessions by token (the "_token" param every request of a signed-in app
 * carries), sign-out, feedback, each user's watch history (seed "history": user id -> media ids,
 * latest first; a video whose play URL the user asks for goes first) by page and its deletion,
 * and the followed-users preview. Made after the player's endpoint, which it wraps.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class AccountApi {

    private final ApiServer server;
    /** Users made by platform sign-ins, by platform and open id. */
    private final Map<String, JsonObject> platformUsers = new ConcurrentHashMap<>();
    /** Signed-in user id by session token. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Each user's watched media ids, latest first. */
    private final Map<String, List<String>> history = new ConcurrentHashMap<>();
    final List<String> feedback = new ArrayList<>();

    AccountApi(ApiServer server) {
        this.server = server;
        if (server.seed.has("history")) {
            for (Map.Entry<String, JsonElement> e : server.seed.getAsJsonObject("history").entrySet()) {
                List<String> ids = new ArrayList<>();
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
                history.put(e.getKey(), ids);
            }
        }
        server.endpoints.put("/account/login", this::login);
        server.endpoints.put("/account/logout", p -> {
            sessions.remove(String.valueOf(p.get("_token")));
            return JsonNull.INSTANCE;
        });
        server.endpoints.put("/account/feedback", p -> {
            if (p.get("content") == null || p.get("content").trim().isEmpty()) {
                throw new ApiServer.ApiError("A0400", "Please write your feedback");
            }
            feedback.add(p.get("content"));
            return JsonNull.INSTANCE;
        });
        server.endpoints.put("/history/list", this::historyPage);
        server.endpoints.put("/history/delete", this::deleteHistory);
        server.endpoints.put("/follow/users", this::followUsers);
        ApiServer.Endpoint playUrl = server.endpoints.get("/video/play_url");
        server.endpoints.put("/video/play_url", p -> {
            JsonElement media = playUrl.handle(p);
            String userId = sessions.get(String.valueOf(p.get("_token")));
            if (userId != null) {
                List<String> ids = history.computeIfAbsent(userId, k -> new ArrayList<>());
                ids.remove(p.get("videoIds"));
                ids.add(0, p.get("videoIds"));
            }
            return media;
        });
    }

    private JsonElement login(Map<String, String> p) throws ApiServer.ApiError {
        String type = p.get("type");
        JsonObject user;
        boolean newUser = false;
        if ("phone".equals(type)) {
            user = null;
            for (JsonElement e : server.seed.getAsJsonArray("accounts")) {
                JsonObject account = e.getAsJsonObject();
                if (account.get("phone").getAsString().equals(p.get("phone"))
                        && account.get("password").getAsString().equals(p.get("password"))) {
                    user = server.users().get(account.get("userId").getAsString());
                }
            }
            if (user == null) {
                throw new ApiServer.ApiError("A0401", "Wrong phone number or password");
            }
        } else if (Arrays.asList("wechat", "qq", "sina").contains(type) && p.get("openId") != null) {
            String key = type + ":" + p.get("openId");
            user = platformUsers.get(key);
            if (user == null) {
                newUser = true;
                user = new JsonObject();
                user.addProperty("userId", type + (platformUsers.size() + 1));
                user.addProperty("nickName", type + " user " + (platformUsers.size() + 1));
                user.addProperty("userIcon", "/img/user/" + type + (platformUsers.size() + 1) + ".png");
                platformUsers.put(key, user);
            }
        } else {
            throw new ApiServer.ApiError("A0400", "Unknown sign-in");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("userId").getAsString());
        JsonObject account = new JsonObject();
        account.add("userId", user.get("userId"));
        account.add("nickName", user.get("nickName"));
        account.addProperty("userIcon", server.imageUrl(user.get("userIcon").getAsString()));
        account.addProperty("restricted", false);
        account.addProperty("newUser", newUser);
        JsonObject data = new JsonObject();
        data.add("user", account);
        data.addProperty("token", token);
        return data;
    }

    /** The id of the user whose session token the request carries, null when none. */
    String userOf(Map<String, String> p) {
        return sessions.get(String.valueOf(p.get("_token")));
    }

    /** The signed-in user's history, one page (from 1); nobody signed in, none. */
    private JsonElement historyPage(Map<String, String> p) {
        List<String> ids = history.get(String.valueOf(sessions.get(String.valueOf(p.get("_token")))));
        Map<String, JsonObject> videos = new HashMap<>();
        for (JsonElement e : server.seed.getAsJsonArray("videos")) {
            videos.put(e.getAsJsonObject().get("mediaId").getAsString(), e.getAsJsonObject());
        }
        Map<String, JsonObject> users = server.users();
        JsonArray medias = new JsonArray();
        int page = Integer.parseInt(p.get("page"));
        for (int i = (page - 1) * ApiServer.PAGE_SIZE; ids != null && i >= 0 && i < Math.min(ids.size(), page * ApiServer.PAGE_SIZE); i++) {
            medias.add(server.media(videos.get(ids.get(i)), users));
        }
        JsonObject data = new JsonObject();
        data.add("medias", medias);
        return data;
    }

    /** Removes the given media ids ("a|b") from the signed-in user's history. */
    private JsonElement deleteHistory(Map<String, String> p) throws ApiServer.ApiError {
        String userId = sessions.get(String.valueOf(p.get("_token")));
        if (userId == null) {
            throw new ApiServer.ApiError("A0401", "Please sign in");
        }
        List<String> ids = history.get(userId);
        if (ids != null && p.get("list") != null) {
            ids.removeAll(Arrays.asList(p.get("list").split("\\|")));
        }
        return JsonNull.INSTANCE;
    }

    /** The first pageSize creators, a preview of whom one follows after signing in. */
    private JsonElement followUsers(Map<String, String> p) {
        int size = p.get("pageSize") == null ? Integer.MAX_VALUE : Integer.parseInt(p.get("pageSize"));
        JsonArray users = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            if (users.size() < size) {
                JsonObject user = e.getAsJsonObject().deepCopy();
                user.addProperty("userIcon", server.imageUrl(user.get("userIcon").getAsString()));
                users.add(user);
            }
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        return data;
    }
}
