/*
 * Stand-in for the cj.mobile ad SDK's own servers (cj.mobile.net.ApiService, cj.mobile.page.PageLoader):
 *  - the slot mapping  POST /ad/mapping              {app\u212aey, advertId, deviceId} + header token
 *  - the reports       GET  /report/request/start, /report/request/success, /report/show, /report/error/log
 *  - reward callbacks  POST /reward/callback         {adv_id, user_id, request_id, extend, timestamp, sign}
 *  - the supply (兜底) page and video the SDK names: GET /xjviewer/..., GET /upic/...
 * The app id, the token and the slots with their networks come from the data file stubs/adserver/cj.json
 * (or the file named by -Dcjserver.data). The SDK reaches it through the system properties
 * "cj.host.<host>" (see pointSdkAt).
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

public class CjServer {
    public static final String DEFAULT_DATA = "stubs/adserver/cj.json";
    /** The hosts named in the cj.mobile code. */
    public static final String[] HOSTS = {"api.adplatform.example", "api.adsdk.example", "xj.gdt.qq.com", "jsmov2.a.yximgs.com"};

    /** Every report received: the path ("request/start", "show", ...) as "report" plus the query. */
    public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    /** Every reward callback received (JSON fields as strings) with "accepted" = "true"/"false". */
    public static final List<Map<String, String>> rewards = Collections.synchronizedList(new ArrayList<>());
    /** Request ids handed out by /ad/mapping. */
    public static final Set<String> requestIds = ConcurrentHashMap.newKeySet();

    private static HttpServer server;
    private static JsonObject data;
    private static String onlyAgency;

    /** Starts the server on 127.0.0.1:port (0 = a free port) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (data == null) {
            load(System.getProperty("cjserver.data", DEFAULT_DATA));
        }
        server = StandInHttp.create(port);
        server.createContext("/ad/mapping", CjServer::mapping);
        server.createContext("/report/", CjServer::report);
        server.createContext("/reward/callback", CjServer::reward);
        server.createContext("/xjviewer/", ex -> StandInHttp.reply(ex, 200, "text/html; charset=utf-8",
                "<html><body><h1>兜底广告</h1><p>supply page</p></body></html>".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/upic/", ex -> StandInHttp.reply(ex, 200, "video/mp4", StandInHttp.VIDEO));
        return StandInHttp.serve(server);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Points every host named in the cj.mobile code at this server (system properties cj.host.<host>). */
    public static void pointSdkAt(int port) {
        StandInHttp.pointAt("cj.host.", HOSTS, port);
    }

    public static synchronized void load(String file) throws IOException {
        data = StandInHttp.readJson(file);
    }

    /**
     * Maps every slot to the entries of this agency only ("bd", "gdt", "csj", "ks", "ym", "sig"; null = all);
     * "sup" maps to no entry, so only the supply fallback is left.
     */
    public static synchronized void onlyAgency(String agency) {
        onlyAgency = agency;
    }

    public static String appId() {
        return data.get("app_id").getAsString();
    }

    private static void mapping(HttpExchange ex) throws IOException {
        JsonObject request = JsonParser.parseString(StandInHttp.body(ex)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        String token = ex.getRequestHeaders().getFirst("token");
        if (!data.get("token").getAsString().equals(token)) {
            answer.addProperty("code", 4001);
            answer.addProperty("message", "token无效");
        } else if (!request.has("app\u212aey") || !appId().equals(request.get("app\u212aey").getAsString())) {
            answer.addProperty("code", 4002);
            answer.addProperty("message", "应用不存在");
        } else {
            JsonObject slot = StandInHttp.slot(data, request.has("advertId") ? request.get("advertId").getAsString() : "");
            if (slot == null) {
                answer.addProperty("code", 4004);
                answer.addProperty("message", "广告位不存在");
            } else {
                JsonArray entries = new JsonArray();
                for (JsonElement e : slot.getAsJsonArray("data")) {
                    String agency = e.getAsJsonObject().get("advertisingAgency").getAsString();
                    if (onlyAgency == null || agency.equals(onlyAgency) || agency.startsWith(onlyAgency + "-")) {
                        entries.add(e);
                    }
                }
                String requestId = UUID.randomUUID().toString().replace("-", "");
                requestIds.add(requestId);
                answer.addProperty("code", 1);
                answer.addProperty("message", "success");
                answer.add("data", entries);
                answer.addProperty("requestId", requestId);
                answer.addProperty("full_padding", slot.get("full_padding").getAsInt());
                answer.addProperty("loop", slot.get("loop").getAsInt());
            }
        }
        StandInHttp.json(ex, answer.toString());
    }

    private static void report(HttpExchange ex) throws IOException {
        Map<String, String> query = StandInHttp.parseForm(ex.getRequestURI().getRawQuery());
        query.put("report", ex.getRequestURI().getPath().substring("/report/".length()));
        reports.add(query);
        StandInHttp.json(ex, "{\"code\":1,\"message\":\"success\"}");
    }

    /** Accepts a reward of a request this server handed out, signed with a 32-character md5. */
    private static void reward(HttpExchange ex) throws IOException {
        Map<String, String> fields = StandInHttp.jsonFields(StandInHttp.body(ex));
        boolean accepted = data.get("token").getAsString().equals(ex.getRequestHeaders().getFirst("token"))
                && requestIds.contains(fields.get("request_id"))
                && fields.getOrDefault("sign", "").matches("[0-9a-f]{32}");
        fields.put("accepted", String.valueOf(accepted));
        rewards.add(fields);
        StandInHttp.json(ex, accepted ? "{\"code\":1,\"message\":\"success\"}" : "{\"code\":4003,\"message\":\"校验失败\"}");
    }

    /** java adserver.CjServer [port]: serves the data file until stopped. */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        System.out.println("cj.mobile server stand-in on http://127.0.0.1:" + port + " for app " + appId()
                + " (run the app with" + StandInHttp.options("cj.host.", HOSTS, port) + ")");
    }
}
