/*
 * Part of the API stand-in (see ApiServer): the comments of videos. Seed "comments": video id ->
 * comments, newest first, each with its replies. Lists by page (10 a page, newest first; page 1 also
 * gives the hot ones, 5 likes or more), one comment's replies, sending a comment or a reply (signed
 * in), deleting one's own, liking and unliking, and a video's favourite. State is kept in memory.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class CommentApi {

    private static final int PAGE = 10;

    private final ApiServer server;
    /** Each video's comments, newest first; a comment holds its "replies", oldest first. */
    private final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    /** "user|cmtId" of every like. */
    private final Set<String> likes = ConcurrentHashMap.newKeySet();
    /** The replies of each top comment by its id, oldest first. */
    private final Map<String, List<JsonObject>> replies = new ConcurrentHashMap<>();
    /** "user|videoId" of every favourite. */
    final Set<String> favorites = ConcurrentHashMap.newKeySet();
    private int nextId = 1;

    CommentApi(ApiServer server) {
        this.server = server;
        if (server.seed.has("comments")) {
            for (Map.Entry<String, JsonElement> e : server.seed.getAsJsonObject("comments").entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement c : e.getValue().getAsJsonArray()) {
                    JsonObject comment = c.getAsJsonObject().deepCopy();
                    comment.addProperty("videoId", e.getKey());
                    list.add(comment);
                    for (JsonElement r : comment.has("replies") ? comment.remove("replies").getAsJsonArray() : new JsonArray()) {
                        r.getAsJsonObject().addProperty("videoId", e.getKey());
                        replies(comment).add(r.getAsJsonObject());
                    }
                }
                comments.put(e.getKey(), list);
            }
        }
        server.endpoints.put("/comment/list", this::list);
        server.endpoints.put("/comment/replies", this::replies);
        server.endpoints.put("/comment/send", this::send);
        server.endpoints.put("/comment/delete", this::delete);
        server.endpoints.put("/comment/support", this::support);
        server.endpoints.put("/video/favorite", p -> {
            String key = viewer(p) + "|" + p.get("videoId");
            if ("1".equals(p.get("op"))) {
                favorites.add(key);
            } else {
                favorites.remove(key);
            }
            return JsonNull.INSTANCE;
        });
    }

    /** The signed-in user, else the device. */
    String viewer(Map<String, String> p) {
        String user = server.accounts.userOf(p);
        return user != null ? user : "device:" + p.get("_udid");
    }

    /** The number of the video's comments. */
    synchronized int count(String videoId) {
        return of(videoId).size();
    }

    private List<JsonObject> of(String videoId) {
        return comments.computeIfAbsent(String.valueOf(videoId), k -> new ArrayList<>());
    }

    private synchronized JsonElement list(Map<String, String> p) {
        List<JsonObject> all = of(p.get("videoId"));
        int page = Integer.parseInt(p.get("page"));
        String viewer = viewer(p);
        JsonObject data = new JsonObject();
        data.addProperty("commentNum", all.size());
        JsonArray hot = new JsonArray();
        if (page == 1) {
            for (JsonObject c : all) {
                if (c.get("up").getAsInt() >= 5) {
                    hot.add(out(c, viewer));
                }
            }
        }
        data.add("hotComments", hot);
        JsonArray page1 = new JsonArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(all.size(), page * PAGE); i++) {
            JsonObject c = out(all.get(i), viewer);
            JsonArray replies = new JsonArray();
            List<JsonObject> own = replies(all.get(i));
            for (int j = 0; j < Math.min(2, own.size()); j++) {
                replies.add(outReply(all.get(i), own.get(j), viewer));
            }
            c.add("replyList", replies);
            page1.add(c);
        }
        data.add("comments", page1);
        return data;
    }

    private synchronized JsonElement replies(Map<String, String> p) throws ApiServer.ApiError {
        JsonObject head = find(p.get("videoId"), p.get("cmtId"));
        String viewer = viewer(p);
        JsonObject data = new JsonObject();
        data.add("head", out(head, viewer));
        JsonArray list = new JsonArray();
        int page = Integer.parseInt(p.get("page"));
        List<JsonObject> own = replies(head);
        for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(own.size(), page * PAGE); i++) {
            list.add(outReply(head, own.get(i), viewer));
        }
        data.add("replyList", list);
        return data;
    }

    private synchronized JsonElement send(Map<String, String> p) throws ApiServer.ApiError {
        String user = server.accounts.userOf(p);
        if (user == null) {
            throw new ApiServer.ApiError("A0401", "Please sign in");
        }
        if (p.get("comment") == null || p.get("comment").trim().isEmpty()) {
            throw new ApiServer.ApiError("A0400", "Please write something");
        }
        JsonObject c = new JsonObject();
        c.addProperty("cmtId", "c" + (nextId++) + "-" + System.nanoTime() % 100000);
        c.addProperty("videoId", p.get("videoId"));
        c.addProperty("userId", user);
        c.addProperty("comment", p.get("comment"));
        c.addProperty("up", 0);
        c.addProperty("addTime", System.currentTimeMillis() / 1000);
        if (p.get("resList") != null) {
            c.add("resList", JsonParser.parseString(p.get("resList")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("ret", 1);
        String parentId = p.get("cmtId");
        if (parentId == null || parentId.isEmpty()) {
            of(p.get("videoId")).add(0, c);
            data.add("info", out(c, user));
        } else {
            JsonObject parent = find(p.get("videoId"), parentId);
            c.addProperty("replyCmtIdReal", p.get("replyCmtIdReal") != null ? p.get("replyCmtIdReal") : parentId);
            if (p.get("replyUserId") != null) {
                c.addProperty("replyUserId", p.get("replyUserId"));
            }
            replies(parent).add(c);
            data.add("info", outReply(parent, c, user));
        }
        return data;
    }

    private synchronized JsonElement delete(Map<String, String> p) throws ApiServer.ApiError {
        String user = server.accounts.userOf(p);
        List<JsonObject> all = of(p.get("videoId"));
        for (JsonObject c : all) {
            if (c.get("cmtId").getAsString().equals(p.get("cmtId"))) {
                mine(c, user);
                all.remove(c);
                return JsonNull.INSTANCE;
            }
            for (JsonObject r : replies(c)) {
                if (r.get("cmtId").getAsString().equals(p.get("cmtId"))) {
                    mine(r, user);
                    replies(c).remove(r);
                    return JsonNull.INSTANCE;
                }
            }
        }
        throw new ApiServer.ApiError("A0404", "No such comment");
    }

    /** op "1" likes, any other unlikes. */
    private synchronized JsonElement support(Map<String, String> p) throws ApiServer.ApiError {
        JsonObject c = null;
        for (JsonObject top : of(p.get("videoId"))) {
            if (top.get("cmtId").getAsString().equals(p.get("cmtId"))) {
                c = top;
            }
            for (JsonObject r : replies(top)) {
                if (r.get("cmtId").getAsString().equals(p.get("cmtId"))) {
                    c = r;
                }
            }
        }
        if (c == null) {
            throw new ApiServer.ApiError("A0404", "No such comment");
        }
        String key = viewer(p) + "|" + p.get("cmtId");
        boolean changed = "1".equals(p.get("op")) ? likes.add(key) : likes.remove(key);
        if (changed) {
            c.addProperty("up", c.get("up").getAsInt() + ("1".equals(p.get("op")) ? 1 : -1));
        }
        return JsonNull.INSTANCE;
    }

    private static void mine(JsonObject c, String user) throws ApiServer.ApiError {
        if (user == null || !user.equals(c.get("userId").getAsString())) {
            throw new ApiServer.ApiError("A0403", "Only your own comments can be deleted");
        }
    }

    private JsonObject find(String videoId, String cmtId) throws ApiServer.ApiError {
        for (JsonObject c : of(videoId)) {
            if (c.get("cmtId").getAsString().equals(cmtId)) {
                return c;
            }
        }
        throw new ApiServer.ApiError("A0404", "No such comment");
    }

    /** The replies of a top comment, oldest first. */
    private List<JsonObject> replies(JsonObject c) {
        return replies.computeIfAbsent(c.get("cmtId").getAsString(), k -> new ArrayList<>());
    }

    /** A comment as the app reads it, its writer filled in and isUp for the viewer. */
    private JsonObject out(JsonObject c, String viewer) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"cmtId", "videoId", "userId", "comment", "up", "addTime", "resList"}) {
            if (c.has(key)) {
                o.add(key, c.get(key));
            }
        }
        JsonObject writer = server.users().get(c.get("userId").getAsString());
        o.add("nickName", writer != null ? writer.get("nickName") : c.get("userId"));
        if (writer != null) {
            o.addProperty("userIcon", server.imageUrl(writer.get("userIcon").getAsString()));
        }
        o.addProperty("replyNum", replies(c).size());
        o.addProperty("isUp", likes.contains(viewer + "|" + c.get("cmtId").getAsString()) ? 1 : 0);
        return o;
    }

    private JsonObject outReply(JsonObject parent, JsonObject r, String viewer) {
        JsonObject o = out(r, viewer);
        o.add("replyCmtId", parent.get("cmtId"));
        o.add("replyCmtIdReal", r.has("replyCmtIdReal") ? r.get("replyCmtIdReal") : parent.get("cmtId"));
        JsonObject replied = parent;
        for (JsonObject other : replies(parent)) {
            if (r.has("replyCmtIdReal") && other.get("cmtId").equals(r.get("replyCmtIdReal"))) {
                replied = other;
            }
        }
        JsonObject replyUser = new JsonObject();
        JsonObject repliedWriter = server.users().get(replied.get("userId").getAsString());
        replyUser.add("userId", replied.get("userId"));
        replyUser.add("replyNickName", repliedWriter != null ? repliedWriter.get("nickName") : replied.get("userId"));
        o.add("replyUser", replyUser);
        o.add("replyComment", out(replied, viewer));
        return o;
    }
}
