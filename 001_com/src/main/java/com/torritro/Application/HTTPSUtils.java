/*
 * Lazily builds one OkHttpClient with a 15 s connect timeout and 30 s read and write timeouts, and
 * returns that same client from every HTTPSUtils object. The activities create a new HTTPSUtils
 * for each request but still share this one client.
 */
package com.torritro.Application;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求客户端：全应用共用一个OkHttpClient（连接池、线程池共享）
 */
public class HTTPSUtils {
    private static OkHttpClient client;
    private Context context;

    public HTTPSUtils(Context context) {
        this.context = context;
    }

    public OkHttpClient getInstance() {
        // Locks on the class, not the object, because the client is static and each activity
        // creates its own HTTPSUtils.
        synchronized (HTTPSUtils.class) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
            }
            return client;
        }
    }
}
