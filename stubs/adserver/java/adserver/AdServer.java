/*
 * Stand-in for the ad SDK's own servers (com.zj.zjsdk / com.zj.zjsdkplug):
 *  - the app config   GET  /sdk-json-encrypt/<appId>.json   (InitConfigLoader, served encrypted the way
 *    util.StringCrypto.decryptWithKey(body, "sdk.json") reads it)
 *  - the event report POST /api/app/event                   (base.event.EventReporter)
 *  - reward callbacks GET  /api/sdk/incentive, POST /api/sdk/incentive/trade (base.event.IncentiveReporter)
 *  - the Yw task list GET  /v2/cpa-advert-list/index        (ad2.YuWanAd, signed md5(appKey + mediaUserId + appId))
 *  - the DouYin partner POST /api/douyin/follow_h5url, /api/task/accountsv3, /game/appletV2 (douyin.*, signed
 *    with the "dy" platform's appkey)
 *  - the pages and pictures the slots name, GET /static/<name> ("{adserver}" in the data file = this server)
 *  - the own network's (com.zj.zjdsp) ad load, creatives and landing pages: see DspAds
 * The app id, the platforms and the slots with their network items come from the data file
 * stubs/adserver/adserver.json (or the file named by -Dadserver.data).
 */
package adserver;

import com.google.gson.JsonArray;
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
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AdServer {
    public static final String DEFAULT_DATA = "stubs/adserver/adserver.json";

    /** Event reports received (form fields of each POST /api/app/event). */
    public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    /** Reward callbacks received (query of each GET /api/sdk/incentive). */
    public static final List<Map<String, String>> rewards = Collections.synchronizedList(new ArrayList<>());
    /** Trades handed out (form fields of each POST /api/sdk/incentive/trade, plus the trans_id given). */
    public static final List<Map<String, String>> trades = Collections.synchronizedList(new ArrayList<>());

    private static HttpServer server;
    private static JsonObject data;
    private static String onlyPlatform;

    /** Starts the server on 127.0.0.1:port (0 = a free port) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (data == null) {
            load(System.getProperty("adserver.data", DEFAULT_DATA));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sdk-json-encrypt/", AdServer::config);
        server.createContext("/api/app/event", AdServer::event);
        server.createContext("/api/sdk/incentive", AdServer::incentive);
        server.createContext("/v2/cpa-advert-list/index", AdServer::ywTasks);
        server.createContext("/api/douyin/follow_h5url", AdServer::douyinFollow);
        server.createContext("/api/task/accountsv3", AdServer::douyinAccounts);
        server.createContext("/game/appletV2", AdServer::douyinApplet);
        server.createContext("/static/", AdServer::staticFile);
        DspAds.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The system properties through which the SDK code reaches this server instead of its own hosts. */
    public static void pointSdkAt(int port) {
        String base = "http://127.0.0.1:" + port;
        System.setProperty("zjsdk.config.url", base + "/sdk-json-encrypt/%s.json");
        System.setProperty("zjsdk.event.url", base + "/api/app/event");
        System.setProperty("zjsdk.incentive.url", base + "/api/sdk/incentive");
        System.setProperty("zjsdk.yw.url", base + "/v2/cpa-advert-list/index");
        System.setProperty("zjsdk.partner.url", base);
        DspAds.pointSdkAt(port);
    }

    /** Reads the data file (app id, platforms, slots with their network items). */
    public static synchronized void load(String file) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Serves only the network items of this platform in every slot (null = all of them). */
    public static synchronized void onlyPlatform(String platform) {
        onlyPlatform = platform;
    }

    public static String appId() {
        return data.get("app_id").getAsString();
    }

    private static void config(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String appId = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        // "<app id>_<platform>" is the same app with only that platform's network items in its slots
        String platform = onlyPlatform;
        if (!appId.equals(appId())) {
            String suffix = appId.startsWith(appId() + "_") ? appId.substring(appId().length() + 1) : null;
            if (suffix == null || platform(suffix) == null) {
                reply(ex, 404, "no config for app " + appId);
                return;
            }
            platform = suffix;
        }
        reply(ex, 200, encrypt(buildConfig(platform).toString().replace("{adserver}", base(ex)), "sdk.json"));
    }

    private static synchronized JsonObject buildConfig(String onlyPlatform) {
        JsonObject config = new JsonObject();
        config.add("platforms", data.get("platforms").deepCopy());
        JsonArray ads = data.getAsJsonArray("ads").deepCopy();
        if (onlyPlatform != null) {
            for (JsonElement ad : ads) {
                JsonObject slot = ad.getAsJsonObject();
                if (slot.has("items_hb")) {
                    slot.add("items_hb", keep(slot.getAsJsonArray("items_hb"), onlyPlatform));
                }
                if (slot.has("items_pd")) {
                    for (JsonElement group : slot.getAsJsonArray("items_pd")) {
                        group.getAsJsonObject().add("tiers", keep(group.getAsJsonObject().getAsJsonArray("tiers"), onlyPlatform));
                    }
                }
            }
        }
        config.add("ads", ads);
        config.add("app_detail", data.has("app_detail") ? data.get("app_detail").deepCopy() : new JsonObject());
        return config;
    }

    private static JsonArray keep(JsonArray items, String onlyPlatform) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            if (onlyPlatform.equals(item.getAsJsonObject().get("platform").getAsString())) {
                kept.add(item);
            }
        }
        return kept;
    }

    /** The Yw tasks of the data file ("yw_tasks"), paged 10 a page, for a request signed with the "yw" platform's key. */
    private static void ywTasks(HttpExchange ex) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        JsonObject yw = null;
        for (JsonElement p : data.getAsJsonArray("platforms")) {
            if ("yw".equals(p.getAsJsonObject().get("platform").getAsString())) {
                yw = p.getAsJsonObject();
            }
        }
        String appId = query.getOrDefault("appId", "");
        String expected;
        try {
            expected = yw == null ? null : md5(yw.get("appKey").getAsString() + query.getOrDefault("mediaUserId", "") + appId);
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (expected == null || !expected.equals(query.get("sign")) || !appId.equals(yw.get("appId").getAsString())) {
            reply(ex, 200, "{\"code\":401,\"msg\":\"sign error\",\"data\":[]}");
            return;
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        } catch (NumberFormatException ignored) {
        }
        JsonArray all = data.has("yw_tasks") ? data.getAsJsonArray("yw_tasks") : new JsonArray();
        JsonArray pageTasks = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            pageTasks.add(all.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.add("data", pageTasks);
        reply(ex, 200, body.toString());
    }

    private static String base(HttpExchange ex) {
        return "http://127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    private static JsonObject platform(String name) {
        for (JsonElement p : data.getAsJsonArray("platforms")) {
            if (name.equals(p.getAsJsonObject().get("platform").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = parseForm(ex.getRequestURI().getRawQuery());
        map.putAll(parseForm(body(ex)));
        return map;
    }

    /** DouYin follow page: the "douyin.follow_url" of the data file, for a request signed md5(channel_id + user_id + time + appkey). */
    private static void douyinFollow(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        JsonObject dy = platform("dy");
        if (dy == null || !dy.get("appId").getAsString().equals(q.get("channel_id"))
                || !md5Hex(q.get("channel_id") + q.get("user_id") + q.get("time") + dy.get("appkey").getAsString()).equals(q.get("sign"))) {
            reply(ex, 200, "{\"code\":401,\"msg\":\"sign error\"}");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("data", data.getAsJsonObject("douyin").get("follow_url").getAsString().replace("{adserver}", base(ex)));
        reply(ex, 200, body.toString());
    }

    /** DouYin WeChat accounts: the "douyin.accounts" list, for a request signed md5(channelId + userId + appkey). */
    private static void douyinAccounts(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        if (!douyinSigned(q, q.get("securityStr"))) {
            reply(ex, 200, "{\"code\":401,\"msg\":\"sign error\"}");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("data", data.getAsJsonObject("douyin").get("accounts").toString());
        reply(ex, 200, body.toString());
    }

    /** DouYin mini program: the "douyin.applet" entry, for a request signed md5(channelId + userId + appkey). */
    private static void douyinApplet(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        if (!douyinSigned(q, q.get("sign"))) {
            reply(ex, 200, "{\"code\":401,\"msg\":\"sign error\"}");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("data", data.getAsJsonObject("douyin").get("applet").toString());
        reply(ex, 200, body.toString());
    }

    private static boolean douyinSigned(Map<String, String> q, String sign) {
        JsonObject dy = platform("dy");
        return dy != null && dy.get("appId").getAsString().equals(q.get("channelId"))
                && md5Hex(q.get("channelId") + q.get("userId") + dy.get("appkey").getAsString()).equals(sign);
    }

    private static String md5Hex(String s) {
        try {
            return md5(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pages and pictures the slots point at: a plain page, or a one-colour PNG. */
    private static void staticFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/static/".length());
        byte[] bytes;
        String type;
        if (name.endsWith(".png")) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0xE5, 0x39, 0x35));
            g.fillRect(0, 0, 120, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
            type = "image/png";
        } else {
            bytes = ("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void event(HttpExchange ex) throws IOException {
        events.add(parseForm(body(ex)));
        reply(ex, 200, "{\"code\":200,\"msg\":\"ok\"}");
    }

    private static void incentive(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/trade")) {
            Map<String, String> form = parseForm(body(ex));
            String transId = UUID.randomUUID().toString().replace("-", "");
            form.put("trans_id", transId);
            trades.add(form);
            reply(ex, 200, "{\"code\":200,\"data\":{\"trans_id\":\"" + transId + "\"}}");
        } else {
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            rewards.add(query);
            reply(ex, 200, "{\"code\":200,\"msg\":\"ok\"}");
        }
    }

    /**
     * The config cipher as the SDK reads it: AES/CBC/PKCS5 with the md5 (hex) of the file name as
     * key and a random 16-character token as iv; body = base64(base64(cipher) + "::" + token).
     */
    static String encrypt(String plain, String name) {
        try {
            byte[] key = md5(name).getBytes(StandardCharsets.UTF_8);
            String token = randomToken();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(token.getBytes(StandardCharsets.UTF_8)));
            String inner = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString((inner + "::" + token).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomToken() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String md5(String src) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String body(HttpExchange ex) throws IOException {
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

    private static Map<String, String> parseForm(String form) {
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

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** java adserver.AdServer [port]: serves the data file until stopped. */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("ad server stand-in on http://127.0.0.1:" + port + " for app " + appId()
                + " (run the app with -Dzjsdk.config.url=http://127.0.0.1:" + port + "/sdk-json-encrypt/%s.json"
                + " -Dzjsdk.event.url=http://127.0.0.1:" + port + "/api/app/event"
                + " -Dzjsdk.incentive.url=http://127.0.0.1:" + port + "/api/sdk/incentive"
                + " -Dzjsdk.yw.url=http://127.0.0.1:" + port + "/v2/cpa-advert-list/index"
                + " -Dzjsdk.partner.url=http://127.0.0.1:" + port + ")");
    }
}
