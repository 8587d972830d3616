/*
 * Part of the API stand-in (see ApiServer): the ad side. Ads' tracking URLs (/track/...), the
 * click API of an ad without a download URL (/ad/click: where its app is) and the app files
 * themselves (/apk/NAME.apk: a small placeholder package, sent in pieces so a download shows its
 * progress). The statistics paths are ApiServer's own; all are counted in received().
 */
package apiserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class StatsApi {

    /** Size of the placeholder package's filler, so its download takes several pieces. */
    static final int APK_FILLER = 256 * 1024;

    static void register(ApiServer server) {
        for (String track : new String[]{"show", "click", "download_start", "download", "install_start", "install"}) {
            server.endpoints.put("/track/" + track, p -> JsonNull.INSTANCE);
        }
        server.endpoints.put("/ad/click", p -> {
            JsonObject data = new JsonObject();
            data.addProperty("download_url", "/apk/" + p.getOrDefault("app", "app") + ".apk");
            return data;
        });
    }

    /** Answers /apk/NAME.apk with a placeholder package named after NAME. */
    static void serveApk(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("assets/name.txt"));
            zip.write(path.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/filler.bin"));
            zip.write(new byte[APK_FILLER]);
        }
        byte[] bytes = apk.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int off = 0; off < bytes.length; off += 32 * 1024) {
                out.write(bytes, off, Math.min(32 * 1024, bytes.length - off));
                out.flush();
            }
        }
    }
}
