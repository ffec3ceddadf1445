/*
 * Server, request and answer helpers shared by the cj.mobile and com.kc.openset server stand-ins (CjServer, OsetServer).
 */
package adserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

final class StandInHttp {
    /** A few bytes served as the video file (the players here only need something to fetch). */
    static final byte[] VIDEO = new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};
    /** A 1x1 blue PNG served as the ad image. */
    static final byte[] IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPQz98AAAIfAU8pJuttAAAAAElFTkSuQmCC");

    private StandInHttp() {
    }

    /** A server on 127.0.0.1:port (0 = a free port); the caller adds its contexts, then {@link #serve}. */
    static HttpServer create(int port) throws IOException {
        return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    }

    /** Starts the server (a thread per request) and returns its port. */
    static int serve(HttpServer server) {
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    /** Points every host at 127.0.0.1:port: the system properties {@code <prefix><host>}. */
    static void pointAt(String prefix, String[] hosts, int port) {
        for (String host : hosts) {
            System.setProperty(prefix + host, "http://127.0.0.1:" + port);
        }
    }

    /** The same settings as command-line options ({@code  -D<prefix><host>=...} each). */
    static String options(String prefix, String[] hosts, int port) {
        StringBuilder props = new StringBuilder();
        for (String host : hosts) {
            props.append(" -D").append(prefix).append(host).append("=http://127.0.0.1:").append(port);
        }
        return props.toString();
    }

    /** The JSON object in a data file. */
    static JsonObject readJson(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The entry of the data's "slots" with this advertId, or null. */
    static JsonObject slot(JsonObject data, String advertId) {
        for (JsonElement e : data.getAsJsonArray("slots")) {
            if (e.getAsJsonObject().get("advertId").getAsString().equals(advertId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i >= 0 ? pair.substring(0, i) : pair;
            String v = i >= 0 ? pair.substring(i + 1) : "";
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                map.put(k, v);
            }
        }
        return map;
    }

    /** The top-level fields of a JSON object body as strings (an empty map for any other body). */
    static Map<String, String> jsonFields(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                map.put(e.getKey(), e.getValue().isJsonNull() ? null
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } catch (RuntimeException ignored) {
        }
        return map;
    }

    static void json(HttpExchange ex, String text) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
