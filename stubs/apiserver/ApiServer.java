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
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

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
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Paths whose success code is not "A0000": the config service answers "0", as GlobalConfig reads. */
    private final Map<String, String> successCodes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final JsonObject seed;
    private HttpServer server;
    /** When set, every endpoint answers HTTP 500: the server is "down". */
    private volatile boolean failing;

    public ApiServer() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        endpoints.put("/config/global", p -> seed.get("config"));
        successCodes.put("/config/global", "0");
        for (String stat : new String[]{"/stat/start", "/stat/exit", "/stat/batch", "/stat/client",
                "/stat/dns_error", "/stat/video_error", "/stat/play_preload", "/log/event"}) {
            endpoints.put(stat, p -> JsonNull.INSTANCE);
        }
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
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
        received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(params);

        Endpoint endpoint = endpoints.get(path);
        if (failing || endpoint == null) {
            reply(exchange, failing ? 500 : 404, "{}");
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            JsonElement data = endpoint.handle(params);
            envelope.addProperty("code", successCodes.containsKey(path) ? successCodes.get(path) : "A0000");
            envelope.addProperty("msg", "ok");
            envelope.add("data", data);
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
        }
        reply(exchange, 200, gson.toJson(envelope));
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
