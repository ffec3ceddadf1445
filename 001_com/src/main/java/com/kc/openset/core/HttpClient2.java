/*
 * Sends every request on one shared OkHttpClient with a 5 s connect and 10 s read timeout, always
 * asynchronously through enqueue, after passing each URL through resolve. Bodies are JSON objects
 * built from maps. post and event add the stored device id, and the report calls add
 * AdConfig.appKey. The many same-signature wrappers each forward to one of trackEvent,
 * sendErrorEvent, sendGet or reportReward. Reports use the ignore callback, so their outcome is
 * only logged.
 */
package com.kc.openset.core;

import android.content.Context;

import com.kc.openset.n.AdLog;
import com.kc.openset.n.PrefsStore;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's requests to its servers: the sequence and init requests (answered through the
 * caller's Callback) and the fire-and-forget event, error and reward reports. Every host named
 * by a caller can be pointed elsewhere with the system property "oset.host.&lt;host&gt;" (for
 * example -Doset.host.api.adserver.example=http://127.0.0.1:8080); without it the URL stays as
 * written.
 */
public class HttpClient2 {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client, so all calls reuse its connection pool and share these timeouts.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static String resolve(String url) {
        int start = url.indexOf("://") + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String base = System.getProperty("oset.host." + url.substring(start, end));
        return base == null ? url : base + url.substring(end);
    }

    public static void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(resolve(url)).get().build()).enqueue(callback);
    }

    /**
     * Copies params so adding deviceId leaves the caller's map unchanged; a deviceId already in
     * params is overwritten. OkHttp calls the callback on its own thread, not the UI thread.
     */
    public static void post(Context context, String url, Map<String, Object> params, Callback callback) {
        Map<String, Object> body = new HashMap<>(params);
        body.put("deviceId", PrefsStore.getDeviceId(context));
        client.newCall(new Request.Builder().url(resolve(url))
                .post(RequestBody.create(JSON, new JSONObject(body).toString())).build()).enqueue(callback);
    }

    public static void sendRequest(Context context, String url, Map<String, Object> params, Callback callback) {
        post(context, url, params, callback);
    }

    /**
     * Unlike post, adds no device id.
     */
    public static void sendRequest(String url, Map<String, Object> params, Callback callback) {
        client.newCall(new Request.Builder().url(resolve(url))
                .post(RequestBody.create(JSON, new JSONObject(params).toString())).build()).enqueue(callback);
    }

    /**
     * Device report (track/user, track/init).
     */
    public static void report(Context context, String url, Map<String, String> params) {
        // The copy leaves the caller's map unchanged and widens the String values to Object.
        Map<String, Object> body = new HashMap<>(params);
        body.put("app\u212aey", AdConfig.appKey);
        body.put("package", context.getPackageName());
        send(url, body);
    }

    /**
     * Ad event (request_all, request, request_success, imp, click, close) of one request.
     */
    public static void trackEvent(String url, Context context, String requestId, String advertId, int type, String agency) {
        // The event name is in url, and the body comes from event().
        send(url, event(context, requestId, advertId, type, agency));
    }

    public static void sendEvent(String url, Context context, String requestId, String advertId, int type, String agency) {
        trackEvent(url, context, requestId, advertId, type, agency);
    }

    public static void reportEvent(String url, Context context, String requestId, String advertId, int type, String agency) {
        trackEvent(url, context, requestId, advertId, type, agency);
    }

    public static void report(String url, Context context, String requestId, String advertId, int type, String agency) {
        trackEvent(url, context, requestId, advertId, type, agency);
    }

    /**
     * Error of one network for one request.
     */
    public static void sendErrorEvent(String url, Context context, String requestId, String advertId, int type, String agency, String errorCode) {
        // Same body as an event, plus errorCode.
        Map<String, Object> body = event(context, requestId, advertId, type, agency);
        body.put("errorCode", errorCode);
        send(url, body);
    }

    public static void reportError(String url, Context context, String requestId, String advertId, int type, String agency, String errorCode) {
        sendErrorEvent(url, context, requestId, advertId, type, agency, errorCode);
    }

    public static void report(String url, Context context, String requestId, String advertId, int type, String agency, String errorCode) {
        sendErrorEvent(url, context, requestId, advertId, type, agency, errorCode);
    }

    /**
     * Reward input: a GET of url followed by data (the request id, with "?userId=" when set).
     */
    public static void sendGet(String url, String data) {
        // url and data are joined before resolve, so the host is always taken from url.
        client.newCall(new Request.Builder().url(resolve(url + data)).get().build()).enqueue(ignore);
    }

    public static void report(String url, String data) {
        sendGet(url, data);
    }

    public static void reportRewardInput(String url, String data) {
        sendGet(url, data);
    }

    /**
     * Server-side reward of a user for one request.
     */
    public static void reportReward(String userId, String requestId) {
        Map<String, Object> body = new HashMap<>();
        body.put("app\u212aey", AdConfig.appKey);
        body.put("userId", userId);
        body.put("requestId", requestId);
        // Fixed endpoint, which can still be redirected through resolve.
        send("https://api.adserver.example/reward/verify", body);
    }

    public static void reportRewardVerify(String userId, String requestId) {
        reportReward(userId, requestId);
    }

    /**
     * Common body of events and errors. type is the format code the adapters pass (0 splash, 3
     * full video, 4 reward, 5 feed).
     */
    public static Map<String, Object> event(Context context, String requestId, String advertId, int type, String agency) {
        Map<String, Object> body = new HashMap<>();
        body.put("app\u212aey", AdConfig.appKey);
        body.put("deviceId", PrefsStore.getDeviceId(context));
        body.put("requestId", requestId);
        body.put("advertId", advertId);
        body.put("type", type);
        body.put("advertisingAgency", agency);
        return body;
    }

    public static void send(String url, Map<String, Object> body) {
        client.newCall(new Request.Builder().url(resolve(url))
                .post(RequestBody.create(JSON, new JSONObject(body).toString())).build()).enqueue(ignore);
    }

    /**
     * Shared callback for reports. A failure is only logged. A response is closed without reading
     * its body, which returns the connection to OkHttp.
     */
    public static final Callback ignore = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            AdLog.logDebug("report", "上报失败:" + e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) {
            response.close();
        }
    };
}
