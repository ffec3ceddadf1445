/*
 * Runs a GET or POST against a fixed URL on the SdkConfig2 executor and reports the outcome
 * through Callback2 on the main thread. Each call queues its own task, so one instance can run
 * several requests at once with the same callback. A 200 response sends the whole body to
 * onSuccess as a string. Any other status calls onError with the HTTP code and message, and any
 * exception calls it with code -1 and the throwable.
 */
package com.zj.zjsdkplug.core.network;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.zj.zjsdkplug.SdkConfig2;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest
{
    private final String tag;
    private final String url;

    /**
     * May be null; the request still runs, but its outcome then reaches only the log.
     */
    private final Callback2 callback;

    public interface Callback2 {
        void onSuccess(String result);
        /**
         * err is null for non-200 responses and non-null for exceptions, which always come with
         * code -1.
         */
        void onError(int code, String message, @Nullable Throwable err);
    }

    /**
     * Lets callers implement only onSuccess; errors are silently dropped.
     */
    public static abstract class SimpleCallback implements Callback2 {
        @Override
        public void onError(int code, String message, @Nullable Throwable err) {
        }
    }

    public HttpRequest(String tag, String url, Callback2 callback) {
        this.tag = tag;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Null or empty params send the bare URL; otherwise the string from
     * StringHelper.buildQueryString is appended after "?".
     */
    public void httpGet(final Map<String, String> params) {

        SdkConfig2.getExecutor().execute(new Runnable() { @Override public void run() {

            final StringBuilder result = new StringBuilder();

            try {
                String q = null;
                if (params != null && !params.isEmpty()) {
                    q = StringHelper.buildQueryString(tag, params);
                }
                URL url = new URL(HttpRequest.this.url + (StringHelper.isNotBlank(q) ? "?" + q : ""));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connecting and reading each give up after 15 seconds; a timeout is thrown and
                // reported as onError(-1, ...).
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // Only exactly 200 counts as success; other 2xx codes such as 204 go to onError.
                if (connection.getResponseCode() == 200) {
                    InputStream iStream = connection.getInputStream();
                    byte[] bytes = new byte[1024];
                    int len;
                    while ((len = iStream.read(bytes)) != -1) {
                        // Each chunk of up to 1024 bytes is turned into a String with the platform
                        // default charset and appended.
                        result.append(new String(bytes, 0, len));
                    }
                    if (callback != null) {
                        // The body is fully read on the worker thread, and onSuccess runs later on
                        // the main thread through a Handler on the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {

                            callback.onSuccess(result.toString());

                        }});
                    }
                } else {

                    Logger.logInfo(tag, "HTTP GET request failed with code : " + connection.getResponseCode());
                    if (callback != null) {
                        final int code = connection.getResponseCode();
                        final String message = connection.getResponseMessage();
                        new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {

                            callback.onError(code, message, null);

                        }});
                    }
                }
            } catch (final Throwable e) {
                Logger.logWarningTraceIfDebug(tag, e);

                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {

                        callback.onError(-1, "get error", e);

                    }});
                }
            }
        }});
    }

    /**
     * The body is form-encoded as key=value pairs joined by "&". Values are encoded with
     * URLEncoder in UTF-8, with "+" replaced by "%20"; keys are written unchanged, and a blank
     * value leaves just "key=". Example: {q: "a b", e: ""} gives "q=a%20b&e=", in the map's
     * iteration order.
     */
    public void httpPost(final Map<String, String> params) {

        SdkConfig2.getExecutor().execute(new Runnable() { @Override public void run() {

            final StringBuilder result = new StringBuilder();

            try {
                StringBuilder postParams = new StringBuilder();
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> p : params.entrySet()) {
                        postParams.append(p.getKey()).append("=");
                        if (StringHelper.isNotBlank(p.getValue())) {
                            postParams.append(URLEncoder.encode(p.getValue(), "utf-8").replaceAll("\\+", "%20"));
                        }
                        postParams.append("&");
                    }
                }
                if (postParams.length() > 0) {
                    // Drops the trailing "&" the loop adds; the length check stops an empty body
                    // from reaching deleteCharAt(-1).
                    postParams.deleteCharAt(postParams.lastIndexOf("&"));
                }
                String postParamsStr = postParams.toString();

                URL url = new URL(HttpRequest.this.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // Content-Length is taken from the same byte array that is written, so the two
                // match; the bytes use the default charset.
                byte[] bypes = postParamsStr.getBytes();
                connection.setRequestProperty("Content-Length", String.valueOf(bypes.length));
                OutputStream outStream = connection.getOutputStream();
                outStream.write(bypes);

                // Asking for the response code sends the request and waits for the reply, so the
                // body must already be written at this point.
                if (connection.getResponseCode() == 200) {
                    InputStream iStream = connection.getInputStream();
                    byte[] bytes = new byte[1024];
                    int len;
                    while ((len = iStream.read(bytes)) != -1) {
                        result.append(new String(bytes, 0, len));
                    }
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {

                            callback.onSuccess(result.toString());

                        }});
                    }
                } else {

                    Logger.logInfo(tag, "HTTP POST request failed with code : " + connection.getResponseCode());
                    if (callback != null) {
                        final int code = connection.getResponseCode();
                        final String message = connection.getResponseMessage();
                        new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {

                            callback.onError(code, message, null);

                        }});
                    }
                }

            } catch (final Throwable e) {
                Logger.logWarningTraceIfDebug(tag, e);

                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {

                        callback.onError(-1, "post error", e);

                    }});
                }
            }
        }});
    }

}
