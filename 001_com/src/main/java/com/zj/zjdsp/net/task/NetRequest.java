/*
 * Sends a GET through the bundled x.http client, adding each map entry as a query parameter, and
 * passes the reply to one listener. Replies that succeed are reported as code 200. HttpException
 * errors pass their own code, message and body, with the body parsed as JSON where possible. Any
 * other error goes to onFailure. setRetryCount must be called before get, because get reads the
 * count while it builds the request.
 */
package com.zj.zjdsp.net.task;

import org.json.JSONObject;

import java.util.Map;

import zj.xuitls.common.Callback;
import zj.xuitls.ex.HttpException;
import zj.xuitls.http.HttpMethod;
import zj.xuitls.http.RequestParams;
import zj.xuitls.x;

/**
 * 广告请求：每个 HTTP 应答（含非 2xx）都经 onSuccess 带着状态码回来，网络失败走 onFailure
 */
public class NetRequest {

    private final NetRequestListener listener;
    /**
     * Zero unless setRetryCount is given a positive count, so by default there are no retries.
     */
    private int retryCount = 0;

    public NetRequest(NetRequestListener listener) {
        this.listener = listener;
    }

    public NetRequest setRetryCount(int count) {
        // Counts of zero or below are ignored and the previous value is kept.
        if (count > 0) {
            retryCount = count;
        }
        return this;
    }

    public NetRequest get(String url, Map<String, String> paramsMap) {
        RequestParams params = new RequestParams(url);
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        params.setMaxRetryCount(retryCount);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    // Code and message are fixed here; result is null when the body is not a JSON
                    // object.
                    listener.onSuccess(200, "OK", parse(result), result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (listener == null) {
                    return;
                }
                if (ex instanceof HttpException) {
                    HttpException e = (HttpException) ex;
                    listener.onSuccess(e.getCode(), e.getMessage(), parse(e.getResult()), e.getResult());
                } else {
                    // Errors that are not HttpException carry no exception object; rawData holds
                    // only the error's string form.
                    listener.onFailure(null, String.valueOf(ex));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        return this;
    }

    /**
     * Returns null for null text, for text that is not JSON and for a JSON array, since the
     * JSONObject constructor throws on anything that is not an object.
     */
    private static JSONObject parse(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (Throwable t) {
            return null;
        }
    }

    public interface NetRequestListener {
        void onSuccess(int httpCode, String httpMessage, JSONObject result, String rawData);

        void onFailure(HttpException e, String rawData);
    }
}
