// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.standin.ad.StandIn;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /**
     * Init always succeeds here: fail is never called.
     */
    public static void init(Context context, TTAdConfig c, final InitCallback callback) {
        config = c;
        StandIn.track(context);
        if (callback == null) return;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    /**
     * Once a config is set, later updates are dropped in this stub, unlike the SDK, which applies
     * them.
     */
    public static void updateAdConfig(TTAdConfig c) {
        if (config == null) config = c;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
