/*
 * Stand-in for the app's backend API server, which cannot be had here. A small working server on
 * the JDK's HttpServer: it loads a seed data file (seed.json: config, channels, videos, users,
 * hot keys), keeps its state in memory and answers each endpoint the app calls in the envelope
 * the app reads, {"code":"A0000","msg":"ok","data":...}. Statistics posts are kept and can be
 * counted. Tests and the README's start command start it on a free local port and point the
 * app's "api.host" setting at it.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {

    /** An endpoint: the request's params in, the envelope's data out. */
    interface Endpoint {
        JsonElement handle(Map<String, String> params) throws ApiError;
    }

    /** An answer with a code other than success. */
    static class ApiError extends Exception {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    /** The sessions of signed-in users. */
    final AccountApi accounts;
    /** Each area's endpoints by path; other files of this package add theirs. */
    final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    final JsonObject seed;
    private HttpServer server;
    /** The Host header of the request being answered, for absolute image URLs. */
    private final ThreadLocal<String> requestHost = new ThreadLocal<>();
    /** Videos per page of a channel's list. */
    static final int PAGE_SIZE = 12;
    /** When set, every endpoint answers HTTP 500: the server is "down". */
    private volatile boolean failing;

    public ApiServer() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        endpoints.put("/config/global", p -> seed.get("config"));
        for (String stat : new String[]{"/stat/start", "/stat/exit", "/stat/batch", "/stat/client",
                "/stat/dns_error", "/stat/video_error", "/stat/play_preload", "/log/event"}) {
            endpoints.put(stat, p -> JsonNull.INSTANCE);
        }
        endpoints.put("/video/categories", p -> categories(p.get("top"), p.get("hide")));
        new FollowApi(this, new SearchApi(this));
        new MomentsApi(this);
        endpoints.put("/video/index", p -> videoPage(p.get("cateId"), "up".equals(p.get("type")) ? 1 : Integer.parseInt(p.get("page"))));
        StatsApi.register(this);
        PlayerApi.register(this);
        accounts = new AccountApi(this);
        new DetailsApi(this, new CommentApi(this));
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.createContext("/img/", this::serveImage);
        server.createContext("/apk/", StatsApi::serveApk);
        server.createContext("/video/file/", DetailsApi::serveVideo);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The host setting that points the app at this server. */
    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** The params of every request received on this path, oldest first. */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        requestHost.set(exchange.getRequestHeaders().getFirst("Host"));
        received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(params);

        Endpoint endpoint = endpoints.get(path);
        if (failing || endpoint == null) {
            reply(exchange, failing ? 500 : 404, "{}");
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            JsonElement data = endpoint.handle(params);
            // the config service's success code is "0", as GlobalConfig reads; every other is "A0000"
            envelope.addProperty("code", "/config/global".equals(path) ? "0" : "A0000");
            envelope.addProperty("msg", "ok");
            envelope.add("data", data);
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
        }
        reply(exchange, 200, gson.toJson(envelope));
    }

    /**
     * The channels in the user's order and places (top: the user's tabs, hide: recommended), the
     * channels the user lacks added to hide; channels this server has not are dropped. With no
     * lists sent, the seed's channels, those marked hidden in hide.
     */
    private JsonElement categories(String userTop, String userHide) {
        Map<Integer, JsonObject> channels = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            channels.put(c.get("id").getAsInt(), c);
        }
        JsonArray top = new JsonArray();
        JsonArray hide = new JsonArray();
        Set<Integer> placed = new HashSet<>();
        if (userTop != null || userHide != null) {
            placeChannels(userTop, channels, placed, top);
            placeChannels(userHide, channels, placed, hide);
        }
        for (JsonObject c : channels.values()) {
            if (!placed.contains(c.get("id").getAsInt())) {
                boolean hidden = userTop != null || userHide != null || c.has("hidden");
                (hidden ? hide : top).add(channel(c));
            }
        }
        JsonObject data = new JsonObject();
        data.add("top", top);
        data.add("hide", hide);
        return data;
    }

    private static void placeChannels(String sent, Map<Integer, JsonObject> channels, Set<Integer> placed, JsonArray into) {
        if (sent == null || sent.isEmpty()) {
            return;
        }
        for (JsonElement e : JsonParser.parseString(sent).getAsJsonArray()) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            if (channels.containsKey(id) && placed.add(id)) {
                into.add(channel(channels.get(id)));
            }
        }
    }

    private static JsonObject channel(JsonObject seedChannel) {
        JsonObject c = new JsonObject();
        c.add("id", seedChannel.get("id"));
        c.add("name", seedChannel.get("name"));
        c.add("edit", seedChannel.get("edit"));
        return c;
    }

    /** One page (from 1) of a channel's videos in seed order; past the end, none. */
    private JsonElement videoPage(String cateId, int page) {
        Map<String, JsonObject> users = users();
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("cateId").getAsString().equals(cateId)) {
                videos.add(e.getAsJsonObject());
            }
        }
        JsonArray medias = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(videos.size(), page * PAGE_SIZE); i++) {
            medias.add(media(videos.get(i), users));
        }
        JsonObject data = new JsonObject();
        data.add("medias", medias);
        return data;
    }

    /** The seed's users by id. */
    Map<String, JsonObject> users() {
        Map<String, JsonObject> users = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("userId").getAsString(), e.getAsJsonObject());
        }
        return users;
    }

    /** A seed video as the app's media item (basic, user, stat), its images on this host. */
    JsonObject media(JsonObject v, Map<String, JsonObject> users) {
        JsonObject basic = new JsonObject();
        basic.add("title", v.get("title"));
        basic.add("duration", v.get("duration"));
        JsonObject stat = new JsonObject();
        stat.add("playNum", v.get("playNum"));
        JsonObject seedUser = users.get(v.get("userId").getAsString());
        JsonObject user = new JsonObject();
        user.add("userId", seedUser.get("userId"));
        user.add("nickName", seedUser.get("nickName"));
        user.addProperty("userIcon", imageUrl(seedUser.get("userIcon").getAsString()));
        JsonObject media = new JsonObject();
        media.add("mediaId", v.get("mediaId"));
        media.addProperty("cateId", v.get("cateId").getAsString());
        media.addProperty("logo", imageUrl(v.get("logo").getAsString()));
        media.add("basic", basic);
        media.add("user", user);
        media.add("stat", stat);
        return media;
    }

    /** An image path of this server as an absolute URL on the host the request came to. */
    String imageUrl(String path) {
        return "http://" + requestHost.get() + path;
    }

    /** Answers an image path with a plain PNG of one colour, chosen by the path. */
    private void serveImage(HttpExchange exchange) throws IOException {
        if (failing) {
            reply(exchange, 500, "{}");
            return;
        }
        int[] colours = {0x90A4AE, 0x80CBC4, 0xFFCC80, 0xCE93D8, 0x9FA8DA, 0xA5D6A7};
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int colour = colours[Math.abs(exchange.getRequestURI().getPath().hashCode()) % colours.length];
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png.toByteArray());
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: {@code ApiServer [port]}. */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in on " + server.getHost());
    }
}
