/*
 * Stand-in for the ad server of the SDK's own network (com.zj.zjdsp):
 *  - ad load       GET /api/android/v2/adload   (com.zj.zjdsp.adCore.ZjDspAd, query zjad_id, ad_id, ad_type,
 *    app_id_zj, token, ad_count, user_id, reward_name, reward_amount, extra); answers
 *    {"code":0,"msg":"ok","trade_id":"..","data":[creative, ..]} for a placement (ad_id) named in the data
 *    file, a non-zero code for an unknown placement or app
 *  - creatives     GET /dsp/img/<placement>_<n>.png (a plain solid picture in the creative's colour),
 *                  GET /dsp/landing/<placement>   (a plain landing page)
 * The placements and their creatives come from stubs/adserver/dsp_ads.json (or -Ddspserver.data).
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class DspAds {
    public static final String DEFAULT_DATA = "stubs/adserver/dsp_ads.json";

    /** Ad load requests received (query of each GET /api/android/v2/adload). */
    public static final List<Map<String, String>> loads = Collections.synchronizedList(new ArrayList<>());

    private static JsonObject data;

    /** Adds the own network's paths to a running server. */
    public static synchronized void register(HttpServer server) throws IOException {
        if (data == null) {
            load(System.getProperty("dspserver.data", DEFAULT_DATA));
        }
        server.createContext("/api/android/v2/adload", DspAds::adload);
        server.createContext("/dsp/img/", DspAds::image);
        server.createContext("/dsp/landing/", DspAds::landing);
    }

    /** The system property through which com.zj.zjdsp reaches this server instead of its own host. */
    public static void pointSdkAt(int port) {
        System.setProperty("zjdsp.adload.url", "http://127.0.0.1:" + port + "/api/android/v2/adload");
    }

    public static synchronized void load(String file) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void adload(HttpExchange ex) throws IOException {
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
        loads.add(query);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String appId = data.has("app_id") ? data.get("app_id").getAsString() : null;
        if (appId != null && !appId.equals(query.get("app_id_zj"))) {
            reply(ex, 200, "application/json", "{\"code\":40002,\"msg\":\"unknown app\",\"data\":[]}");
            return;
        }
        String placement = query.get("ad_id");
        JsonObject placements = data.getAsJsonObject("placements");
        JsonArray creatives = placement != null && placements.has(placement) ? placements.getAsJsonArray(placement) : null;
        if (creatives == null || creatives.size() == 0) {
            reply(ex, 200, "application/json", "{\"code\":40001,\"msg\":\"no ad\",\"data\":[]}");
            return;
        }
        int count = 1;
        try {
            count = Math.max(1, Integer.parseInt(query.getOrDefault("ad_count", "1")));
        } catch (NumberFormatException ignored) {
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < count; i++) {
            int n = i % creatives.size();
            JsonObject c = creatives.get(n).getAsJsonObject().deepCopy();
            c.remove("color");
            c.addProperty("ad_id", placement + "_" + n);
            c.addProperty("image", base + "/dsp/img/" + placement + "_" + n + ".png");
            c.addProperty("image_thumb", base + "/dsp/img/" + placement + "_" + n + ".png");
            c.addProperty("logo", base + "/dsp/img/" + placement + "_" + n + ".png");
            c.addProperty("landing_url", base + "/dsp/landing/" + placement);
            out.add(c);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.addProperty("trade_id", UUID.randomUUID().toString().replace("-", ""));
        answer.add("data", out);
        reply(ex, 200, "application/json", answer.toString());
    }

    private static void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/dsp/img/".length()).replace(".png", "");
        int cut = name.lastIndexOf('_');
        Color color = Color.GRAY;
        try {
            JsonArray creatives = data.getAsJsonObject("placements").getAsJsonArray(name.substring(0, cut));
            JsonElement c = creatives.get(Integer.parseInt(name.substring(cut + 1))).getAsJsonObject().get("color");
            color = Color.decode(c.getAsString());
        } catch (Exception ignored) {
        }
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        reply(ex, 200, "image/png", png.toByteArray());
    }

    private static void landing(HttpExchange ex) throws IOException {
        String placement = ex.getRequestURI().getPath().substring("/dsp/landing/".length());
        reply(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + placement + "</h1></body></html>");
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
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

    private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        reply(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
