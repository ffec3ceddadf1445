// Stand-in for the shop app's own server (com.torritro), which can't be had: a small working HTTP server on
// localhost. Every app request is a form POST to /api/<HttpToPc name> with the "usertoken" header; answers are
// {"code":"0","messgin":...,"data":...}. Uploaded files and placeholder images are served under /uploads/.
// Start: mvn -q -o compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args=8080
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {
    private static final Map<String, String> SMS_SENT = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    /** Starts on the port given as the first argument (default 8080) and runs until the process ends. */
    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** Starts a server with fresh state from seed.json on localhost; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        try (Reader seed = Files.newBufferedReader(seedFile(), StandardCharsets.UTF_8)) {
            store = new Store(JsonParser.parseReader(seed).getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        System.out.println("backend listening on http://localhost:" + port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to a phone (by ems_login_check), or null. */
    public static String lastSmsCode(String phone) {
        return SMS_SENT.get(phone);
    }

    /**
     * Nothing is sent here. The code is only kept for lastSmsCode and printed to the console,
     * where the app's real server would send it to the phone as a text message.
     */
    static void smsSent(String phone, String code) {
        SMS_SENT.put(phone, code);
        System.out.println("backend sms to " + phone + ": " + code);
    }

    /** The version banben answers (the app asks to update when vercode is above its own versionCode, 1). */
    public void setVersion(long vercode, String vername) {
        store.setVersion(vercode, vername);
    }

    /** The clock for order times, flash-sale slots and package end dates. */
    public void setClock(Clock clock) {
        store.setClock(clock);
    }

    /** Accepts a pending top-up (payrecid from recharge / mempayrec) and credits its amount, as a back office would. */
    public void approveRecharge(String payrecid) {
        store.approveRecharge(payrecid);
    }

    /** A field of an account (by phone) as the server holds it now, "" when unknown. */
    public String account(String phone, String key) {
        return store.account(phone, key);
    }

    /** Sets the watched-video count (curlooknum) of a package order, as a back office would. */
    public void setLookCount(String shoporderd, int count) {
        store.setLookCount(shoporderd, count);
    }

    /** The bytes of an uploaded file ("/uploads/..." path), or null. */
    public byte[] uploaded(String path) {
        return store.upload(path);
    }

    private static Path seedFile() {
        String configured = System.getProperty("backend.seed");
        if (configured != null) return Paths.get(configured);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path seed = dir.resolve("stubs/backend/seed.json");
            if (Files.isRegularFile(seed)) return seed;
        }
        throw new IllegalStateException("stubs/backend/seed.json not found above " + Paths.get("").toAbsolutePath());
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/uploads/")) {
                byte[] file = path.startsWith("/uploads/seed/") && path.endsWith(".png") ? placeholder(path) : store.upload(path);
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                }
                return;
            }
            if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Store.Req req = new Store.Req(ex.getRequestHeaders().getFirst("usertoken"),
                    "http://" + (host == null ? "localhost:" + port() : host));
            form(ex.getRequestURI().getRawQuery(), req);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/") && boundary.find()) {
                multipart(body, boundary.group(1), req);
            } else {
                form(new String(body, StandardCharsets.UTF_8), req);
            }
            JsonObject answer = store.call(path.substring("/api/".length()), req);
            System.out.println("backend " + ex.getRequestMethod() + " " + path + " -> " + answer.get("code").getAsString()
                    + " " + answer.get("messgin").getAsString());
            send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** application/x-www-form-urlencoded fields (also a GET query). */
    private static void form(String text, Store.Req req) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty()) req.form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become fields, the (first) part with a filename is the uploaded file. */
    private static void multipart(byte[] body, String boundary, Store.Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, Math.max(headEnd, start));
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                if (req.fileBytes == null) {
                    req.fileName = file.group(1);
                    req.fileBytes = content;
                }
            } else if (name.find()) {
                req.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static final Map<String, byte[]> PLACEHOLDERS = new ConcurrentHashMap<>();
    private static final int[] COLOURS = {0xE53935, 0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0x00897B, 0x6D4C41, 0x3949AB};

    /** A plain one-colour PNG for a seed image path (banners wide, others square), the colour picked by the name. */
    private static byte[] placeholder(String path) {
        return PLACEHOLDERS.computeIfAbsent(path, p -> {
            String name = p.substring(p.lastIndexOf('/') + 1);
            boolean banner = name.startsWith("banner");
            return png(banner ? 640 : 240, banner ? 280 : 240, COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)]);
        });
    }

    private static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
