/*
 * Sends the SDK's network traffic with OkHttp. Ad lifecycle events (request start, request
 * success, show, error) go out as fire-and-forget GET requests. Their query strings carry the app
 * id, request and spot ids, ad type, platform and device id. postJson and reportReward post JSON
 * bodies instead. Each call builds a fresh client through createClient, whose interceptor passes
 * every request URL through resolve before sending. All requests are enqueued, so their callbacks
 * run on OkHttp's background threads, not on the caller's thread.
 */
package cj.mobile.net;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import cj.mobile.base.BaseApi;

public class ApiService extends BaseApi {

    /**
     * Each call returns a new client with its own pool (up to 20 idle connections, kept 15
     * seconds) and a 5-second connect timeout. Every request method here builds its own client, so
     * connections are not shared between calls.
     */
    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The interceptor points the request at the host set for it (see resolve).
                        Request request = chain.request()
                                .newBuilder()
                                .url(resolve(chain.request().url().toString()))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .connectionPool(new ConnectionPool(20, 15, TimeUnit.SECONDS))
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Each host named in this SDK can be pointed elsewhere with the system property
     * "cj.host.&lt;host&gt;" (for example -Dcj.host.api.adsdk.example=http://127.0.0.1:8080); without
     * it the URL stays as written.
     */
    public static String resolve(String url) {
        int start = url.indexOf("://") + 3;
        int end = start;
        // The host runs up to the first '/', '?' or '#', or to the end of the string. In the
        // example, end stops at the '/' before report, so the host is api.adsdk.example. Because
        // ':' does not stop the scan, a port stays part of the host key.
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        // The property name is cj.host. followed by the host, for example
        // cj.host.api.adsdk.example.
        String base = System.getProperty("cj.host." + url.substring(start, end));
        return base == null ? url : base + url.substring(end);
    }

    /**
     * Values go into the query exactly as given, with no encoding. A null String appends as the
     * text null, and DeviceInfo.appId must be set beforehand.
     */
    public static void reportRequestStart(Context context, int adType, String plat, String requestId, String adSpotId) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://api.adsdk.example/report/request/start?appId=");
        urlBuilder.append(DeviceInfo.appId);
        urlBuilder.append("&requestId=");
        urlBuilder.append(requestId);
        urlBuilder.append("&adSpotId=");
        urlBuilder.append(adSpotId);
        urlBuilder.append("&adType=");
        urlBuilder.append(adType);
        urlBuilder.append("&plat=");
        urlBuilder.append(plat);
        urlBuilder.append("&deviceId=");
        // getDeviceId runs on the calling thread and may read preferences and external storage
        // before the request is queued.
        urlBuilder.append(DeviceInfo.getDeviceId(context));
        sendGet(urlBuilder.toString());
    }

    /**
     * Builds the same query as reportRequestStart plus errorCode. A null errorCode throws
     * NullPointerException at toString, before anything is sent.
     */
    public static void reportError(Context context, int adType, String plat, String requestId, String adSpotId, Object errorCode) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://api.adsdk.example/report/error/log?appId=");
        urlBuilder.append(DeviceInfo.appId);
        urlBuilder.append("&requestId=");
        urlBuilder.append(requestId);
        urlBuilder.append("&adSpotId=");
        urlBuilder.append(adSpotId);
        urlBuilder.append("&adType=");
        urlBuilder.append(adType);
        urlBuilder.append("&plat=");
        urlBuilder.append(plat);
        urlBuilder.append("&deviceId=");
        urlBuilder.append(DeviceInfo.getDeviceId(context));
        urlBuilder.append("&errorCode=");
        urlBuilder.append(errorCode.toString());

        sendGet(urlBuilder.toString());
    }

    /**
     * Puts deviceId into the caller's own map, so the map is changed and any existing deviceId
     * entry is overwritten.
     */
    public static void postJson(Context context, String url, Map<String, Object> jsonMap, ResponseCallback callback) {
        OkHttpClient client = ApiService.createClient();
        jsonMap.put("deviceId", DeviceInfo.getDeviceId(context));
        JSONObject metadata = new JSONObject(jsonMap);
        // FormBody.create is RequestBody's static create, so the body is the JSON text sent with
        // content type application/json, not form encoding.
        RequestBody postBody =
                FormBody.create(
                        MediaType.parse("application/json"), metadata.toString());


        Request request =
                new Request.Builder()
                        .url(url)
                        .post(postBody)
                        .addHeader("token", DeviceInfo.getToken())
                        .build();

        client
                .newCall(request)
                .enqueue(
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                callback.onError(e);
                            }

                            @Override
                            public void onResponse(Call call, Response response)
                                    throws IOException {
                                // Every HTTP response, including error statuses, goes to onSuccess
                                // with the whole body as a string. Only transport failures reach
                                // onError.
                                callback.onSuccess(response.body().string());
                                response.close();
                            }
                        });
    }

    /**
     * This is fire-and-forget: both the failure and the response are ignored. The response is
     * closed unread.
     */
    public static void sendGet(String url) {
        // The URL still passes through resolve, because the client comes from createClient.
        OkHttpClient client = createClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Builds the same query as reportRequestStart but sends it to the show endpoint.
     */
    public static void reportShow(Context context, int adType, String plat, String requestId, String adSpotId) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://api.adsdk.example/report/show?appId=");
        urlBuilder.append(DeviceInfo.appId);
        urlBuilder.append("&requestId=");
        urlBuilder.append(requestId);
        urlBuilder.append("&adSpotId=");
        urlBuilder.append(adSpotId);
        urlBuilder.append("&adType=");
        urlBuilder.append(adType);
        urlBuilder.append("&plat=");
        urlBuilder.append(plat);
        urlBuilder.append("&deviceId=");
        urlBuilder.append(DeviceInfo.getDeviceId(context));

        sendGet(urlBuilder.toString());
    }

    /**
     * Builds the same query as reportRequestStart but sends it to the request-success endpoint.
     * PageLoader.loadAd calls it with adType 5 and plat "sup".
     */
    public static void reportRequestSuccess(Context context, int adType, String plat, String requestId, String adSpotId) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://api.adsdk.example/report/request/success?appId=");
        urlBuilder.append(DeviceInfo.appId);
        urlBuilder.append("&requestId=");
        urlBuilder.append(requestId);
        urlBuilder.append("&adSpotId=");
        urlBuilder.append(adSpotId);
        urlBuilder.append("&adType=");
        urlBuilder.append(adType);
        urlBuilder.append("&plat=");
        urlBuilder.append(plat);
        urlBuilder.append("&deviceId=");
        urlBuilder.append(DeviceInfo.getDeviceId(context));

        sendGet(urlBuilder.toString());
    }

    /**
     * Unlike the static reporters, this needs an instance, because its token header is the
     * appToken set in the BaseApi constructor. No device id is added to this body.
     */
    public void reportReward(long timestamp, String advId, String userId, String extend, String requestId, String sign) {
        OkHttpClient client = ApiService.createClient();
        Map<String, Object> jsonMap  = new HashMap<>();
        jsonMap.put("adv_id", advId);
        jsonMap.put("user_id", userId);
        jsonMap.put("request_id", requestId);
        jsonMap.put("extend", extend);
        // timestamp goes into the JSON as a number; the other five fields are strings.
        jsonMap.put("timestamp", timestamp);
        jsonMap.put("sign", sign);
        JSONObject metadata = new JSONObject(jsonMap);
        RequestBody postBody =
                FormBody.create(
                        MediaType.parse("application/json"), metadata.toString());
        Request request =
                new Request.Builder()
                        .url("https://api.adsdk.example/reward/callback")
                        .post(postBody)
                        .addHeader("token", appToken)
                        .build();
        client
                .newCall(request)
                .enqueue(
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // The outcome is only logged; nothing reaches the caller in either
                                // case.
                                Logger.logVerbose("reward-service", "网络请求失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response)
                                    throws IOException {
                                Logger.logVerbose("reward-service", response.body().string());
                            }
                        });
    }
}
