/*
 * Stand-in for the com.kc.openset ad SDK's own servers (com.kc.openset.core.HttpClient2 and its callers):
 *  - SDK init          GET  /app/init/<appKey>?package=...   (OSETSDK.init: the networks to start)
 *  - device reports    POST /track/user, /track/init
 *  - slot sequence     POST /ad/sdk/sequence                 {app\u212aey, advertId, deviceId}
 *  - events and errors POST /track/event/<name>, /error/log
 *  - reward input      GET  /reward/input/<requestId>[?userId=]; server reward POST /reward/verify
 *  - suspend ad        POST /ad/link/direct                  {app\u212aey, advertId}
 *  - RTA splash        POST /rta/jy                          {appKey, advertId, imei}
 *  - house material    POST /ad/fp/video                     (com.kc.openset.video.FpVideoLoader)
 *  - the material files GET /static/video.mp4, /static/image.png, /static/landing.html, and the
 *    fp insert's landing page GET /index/activity
 * The app key, the networks and the slots come from the data file stubs/adserver/oset.json (or the file
 * named by -Dosetserver.data). The SDK reaches it through the system properties "oset.host.<host>"
 * (see pointSdkAt).
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OsetServer {
    public static final String DEFAULT_DATA = "stubs/adserver/oset.json";
    /** The hosts named in the com.kc.openset code. */
    public static final String[] HOSTS = {"service.vendor.example", "collect.vendor.example", "api.adserver.example",
            "track.adserver.example", "track.adplatform.example", "api.adplatform.example", "track.adsdk.example",
            "api.adsdk.example", "engine.tuifish.com"};

    /** Every init, device report, event and error received: "path" plus the JSON fields or the query. */
    public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    /** Every reward input and server reward received: "path", "requestId", "userId", "accepted". */
    public static final List<Map<String, String>> rewards = Collections.synchronizedList(new ArrayList<>());
    /** Request ids handed out by /ad/sdk/sequence. */
    public static final Set<String> requestIds = ConcurrentHashMap.newKeySet();

    private static HttpServer server;
    private static JsonObject data;
    private static String onlyAgency;
    private static int port;

    /** Starts the server on 127.0.0.1:port (0 = a free port) and returns the port. */
    public static synchronized int start(int wanted) throws IOException {
        if (data == null) {
            load(System.getProperty("osetserver.data", DEFAULT_DATA));
        }
        server = StandInHttp.create(wanted);
        server.createContext("/app/init/", OsetServer::init);
        server.createContext("/track/", OsetServer::record);
        server.createContext("/error/log", OsetServer::record);
        server.createContext("/ad/sdk/sequence", OsetServer::sequence);
        server.createContext("/reward/input/", OsetServer::rewardInput);
        server.createContext("/reward/verify", OsetServer::rewardVerify);
        server.createContext("/ad/link/direct", OsetServer::suspend);
        server.createContext("/rta/jy", OsetServer::rta);
        server.createContext("/ad/fp/video", OsetServer::material);
        server.createContext("/static/video.mp4", ex -> StandInHttp.reply(ex, 200, "video/mp4", StandInHttp.VIDEO));
        server.createContext("/static/image.png", ex -> StandInHttp.reply(ex, 200, "image/png", StandInHttp.IMAGE));
        server.createContext("/static/landing.html", OsetServer::page);
        server.createContext("/index/activity", OsetServer::page);
        port = StandInHttp.serve(server);
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Points every host named in the com.kc.openset code at this server (system properties oset.host.<host>). */
    public static void pointSdkAt(int port) {
        StandInHttp.pointAt("oset.host.", HOSTS, port);
    }

    public static synchronized void load(String file) throws IOException {
        data = StandInHttp.readJson(file);
    }

    /**
     * Sequences hold only the entries of this agency ("chuanshanjia", "guangdiantong", "kuaishou", "sigmob",
     * "opendsp", "feima", "juliym", "jyrta"; null = all); "fp" leaves one entry of no network, so only the
     * house fallback is left.
     */
    public static synchronized void onlyAgency(String agency) {
        onlyAgency = agency;
    }

    public static String appKey() {
        return data.get("app_key").getAsString();
    }

    private static String base() {
        return "http://127.0.0.1:" + port;
    }

    private static void init(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/app/init/".length());
        Map<String, String> query = StandInHttp.parseForm(ex.getRequestURI().getRawQuery());
        query.put("path", "/app/init");
        query.put("key", key);
        events.add(query);
        JsonObject answer = new JsonObject();
        if (!appKey().equals(key)) {
            answer.addProperty("code", 4001);
            answer.addProperty("message", "appKey无效");
        } else if (!data.get("package").getAsString().equals(query.get("package"))) {
            answer.addProperty("code", 4002);
            answer.addProperty("message", "包名与appKey不匹配");
        } else {
            answer.addProperty("code", 1);
            answer.addProperty("message", "success");
            answer.add("data", data.getAsJsonArray("networks"));
            answer.addProperty("full_padding", data.get("init_full_padding").getAsInt());
        }
        StandInHttp.json(ex, answer.toString());
    }

    private static void record(HttpExchange ex) throws IOException {
        Map<String, String> fields = StandInHttp.jsonFields(StandInHttp.body(ex));
        fields.put("path", ex.getRequestURI().getPath());
        events.add(fields);
        StandInHttp.json(ex, "{\"code\":1,\"message\":\"success\"}");
    }

    private static void sequence(HttpExchange ex) throws IOException {
        Map<String, String> request = StandInHttp.jsonFields(StandInHttp.body(ex));
        JsonObject answer = new JsonObject();
        JsonObject slot = StandInHttp.slot(data, request.get("advertId"));
        if (!appKey().equals(request.get("app\u212aey"))) {
            answer.addProperty("code", 4001);
            answer.addProperty("message", "appKey无效");
        } else if (slot == null) {
            answer.addProperty("code", 4004);
            answer.addProperty("message", "广告位不存在");
        } else {
            JsonArray entries = new JsonArray();
            if ("fp".equals(onlyAgency)) {
                JsonObject none = new JsonObject();
                none.addProperty("advertisingAgency", "none");
                none.addProperty("key", "");
                none.addProperty("token", "");
                entries.add(none);
            } else {
                for (JsonElement e : slot.getAsJsonArray("data")) {
                    if (onlyAgency == null || onlyAgency.equals(e.getAsJsonObject().get("advertisingAgency").getAsString())) {
                        entries.add(e);
                    }
                }
            }
            String requestId = UUID.randomUUID().toString().replace("-", "");
            requestIds.add(requestId);
            answer.addProperty("code", 1);
            answer.addProperty("message", "success");
            answer.add("data", entries);
            answer.addProperty("requestId", requestId);
            answer.addProperty("full_padding", slot.get("full_padding").getAsInt());
        }
        StandInHttp.json(ex, answer.toString());
    }

    private static void rewardInput(HttpExchange ex) throws IOException {
        Map<String, String> query = StandInHttp.parseForm(ex.getRequestURI().getRawQuery());
        query.put("path", "/reward/input");
        query.put("requestId", ex.getRequestURI().getPath().substring("/reward/input/".length()));
        query.put("accepted", String.valueOf(requestIds.contains(query.get("requestId"))));
        rewards.add(query);
        StandInHttp.json(ex, "{\"code\":1,\"message\":\"success\"}");
    }

    private static void rewardVerify(HttpExchange ex) throws IOException {
        Map<String, String> fields = StandInHttp.jsonFields(StandInHttp.body(ex));
        fields.put("path", "/reward/verify");
        boolean accepted = appKey().equals(fields.get("app\u212aey")) && requestIds.contains(fields.get("requestId"));
        fields.put("accepted", String.valueOf(accepted));
        rewards.add(fields);
        StandInHttp.json(ex, accepted ? "{\"code\":1,\"message\":\"success\"}" : "{\"code\":4003,\"message\":\"校验失败\"}");
    }

    private static void suspend(HttpExchange ex) throws IOException {
        Map<String, String> request = StandInHttp.jsonFields(StandInHttp.body(ex));
        JsonObject answer = new JsonObject();
        if (!appKey().equals(request.get("app\u212aey"))) {
            answer.addProperty("code", 4001);
            answer.addProperty("message", "appKey无效");
        } else if (StandInHttp.slot(data, request.get("advertId")) == null) {
            answer.addProperty("code", 4004);
            answer.addProperty("message", "广告位不存在");
        } else {
            JsonObject material = data.getAsJsonObject("material");
            answer.addProperty("code", 1);
            answer.addProperty("message", "success");
            answer.addProperty("adm", base() + material.get("image").getAsString());
            answer.addProperty("link", base() + material.get("landing_page").getAsString());
        }
        StandInHttp.json(ex, answer.toString());
    }

    private static void rta(HttpExchange ex) throws IOException {
        Map<String, String> request = StandInHttp.jsonFields(StandInHttp.body(ex));
        JsonObject answer = new JsonObject();
        if (request.getOrDefault("appKey", "").isEmpty() || request.getOrDefault("imei", "").isEmpty()) {
            answer.addProperty("code", 4001);
            answer.addProperty("message", "参数缺失");
        } else {
            JsonObject material = data.getAsJsonObject("material");
            answer.addProperty("code", 1);
            answer.addProperty("message", "success");
            answer.addProperty("is_open", 0);
            answer.addProperty("landing_page", base() + material.get("landing_page").getAsString());
            answer.addProperty("image", base() + material.get("image").getAsString());
            answer.addProperty("deeplink", "");
            answer.addProperty("universal_link", base() + material.get("landing_page").getAsString());
        }
        StandInHttp.json(ex, answer.toString());
    }

    private static void material(HttpExchange ex) throws IOException {
        Map<String, String> request = StandInHttp.jsonFields(StandInHttp.body(ex));
        JsonObject answer = new JsonObject();
        if (!appKey().equals(request.get("app\u212aey"))) {
            answer.addProperty("code", 4001);
            answer.addProperty("message", "appKey无效");
        } else {
            JsonObject material = data.getAsJsonObject("material");
            JsonObject item = new JsonObject();
            item.addProperty("mat_id", material.get("mat_id").getAsString());
            item.addProperty("title", material.get("title").getAsString());
            item.addProperty("desc", material.get("desc").getAsString());
            item.addProperty("url", base() + material.get("video").getAsString());
            item.addProperty("image", base() + material.get("image").getAsString());
            item.addProperty("landing_page", base() + material.get("landing_page").getAsString());
            answer.addProperty("code", 1);
            answer.addProperty("message", "success");
            answer.add("data", item);
        }
        StandInHttp.json(ex, answer.toString());
    }

    private static void page(HttpExchange ex) throws IOException {
        StandInHttp.reply(ex, 200, "text/html; charset=utf-8",
                "<html><body><h1>活动页</h1><p>landing page</p></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** java adserver.OsetServer [port]: serves the data file until stopped. */
    public static void main(String[] args) throws Exception {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        System.out.println("com.kc.openset server stand-in on http://127.0.0.1:" + p + " for app key " + appKey()
                + " (run the app with" + StandInHttp.options("oset.host.", HOSTS, p) + ")");
    }
}
