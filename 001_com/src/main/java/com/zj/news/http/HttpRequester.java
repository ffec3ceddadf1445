/*
 * Sends GET, POST or PUT requests through the x.http() client and reports each outcome to a single
 * ResponseListener. Each of get, post and put first stores the URL in the shared url field. It
 * then calls buildParams, which reads that field and retryCount, and passes the result to execute,
 * which runs the request with a callback. Call setRetryCount before the request methods, because
 * the retry count is read only while the params are built.
 */
package com.zj.news.http;

import android.util.Log;

import java.util.Map;

import zj.xuitls.common.Callback;
import zj.xuitls.ex.HttpException;
import zj.xuitls.http.HttpMethod;
import zj.xuitls.http.RequestParams;
import zj.xuitls.x;

public class HttpRequester {

    ResponseListener listener;
    String url;
    /**
     * Starts at 0 and is passed to setMaxRetryCount for every request; setRetryCount ignores
     * values of 0 or less, so once raised it cannot be set back to 0.
     */
    int retryCount = 0;

    public HttpRequester(ResponseListener listener) {
        this.listener = listener;
    }

    private boolean canHandleOtherError() {
        return true;
    }

    /**
     * Places each map entry by method: POST as a body parameter, GET as a query-string parameter,
     * PUT through addParameter. For any other method the entries are dropped, so the request
     * carries only the URL.
     */
    private RequestParams buildParams(HttpMethod method, Map<String, String> paramsMap) {
        RequestParams params = new RequestParams(url);
        java.util.Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (method.equals(HttpMethod.POST)) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            } else if (method.equals(HttpMethod.GET)) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            } else if (method.equals(HttpMethod.PUT)) {
                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        params.setMaxRetryCount(retryCount);
        return params;
    }

    /**
     * Returns this so calls can be chained, for example setRetryCount(3).get(url, map).
     */
    public HttpRequester setRetryCount(int count) {
        if (count > 0) {
            retryCount = count;
        }
        return this;
    }

    public HttpRequester get(String url, final Map<String, String> params) {
        // Must come before buildParams, since the RequestParams is built from this field rather
        // than from the argument.
        this.url = url;
        final RequestParams rparams = buildParams(HttpMethod.GET, params);
        Log.d("main", "mapparams=" + rparams);
        execute(HttpMethod.GET, rparams);
        return this;
    }

    public HttpRequester post(String url, final Map<String, String> paramsMap) {
        this.url = url;
        final RequestParams params = buildParams(HttpMethod.POST, paramsMap);
        execute(HttpMethod.POST, params);
        return this;
    }

    public HttpRequester put(String url, final Map<String, String> paramsMap) {
        this.url = url;
        final RequestParams params = buildParams(HttpMethod.PUT, paramsMap);
        execute(HttpMethod.PUT, params);
        return this;
    }


    private void execute(HttpMethod method, RequestParams params) {
        x.http()
                .request(method, params, new Callback.CommonCallback() {
                    @Override
                    public void onSuccess(Object result) {

                        handleSuccess((String) result);
                    }

                    private void handleSuccess(String result) {

                        listener.onSuccess2(result);

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        if (listener != null) {
                            // canHandleOtherError returns true, so the first branch runs only for
                            // an HttpException; any other Throwable reports a null exception with
                            // the generic message.
                            if (!canHandleOtherError() || ex instanceof HttpException) {
                                // If the cast or the first onFailure call throws, the listener is
                                // called again, this time with null.
                                try {
                                    HttpException hExc = (HttpException) ex;
                                    listener.onFailure(hExc, "网络错误");
                                } catch (Throwable ignored) {
                                    listener.onFailure(null, "网络错误11");
                                }
                            } else {
                                listener.onFailure(null, "其他请求错误");
                            }
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });

    }

    public interface ResponseListener {

        void onSuccess2(String result);

        void onFailure(HttpException hExc, String error);
    }

}
