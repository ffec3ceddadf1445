/*
 * Hands out one lazily created VideoCacheProxy per process; the synchronized getter keeps
 * concurrent first calls from creating two, and passing the application context avoids holding on
 * to an Activity.
 */
package com.kc.openset.videocache;

import android.content.Context;

public class VideoCacheProxyProvider {
    public static VideoCacheProxy proxy;

    public static synchronized VideoCacheProxy getProxy(Context context) {
        if (proxy == null) {
            proxy = new VideoCacheProxy(context.getApplicationContext());
        }
        return proxy;
    }
}
