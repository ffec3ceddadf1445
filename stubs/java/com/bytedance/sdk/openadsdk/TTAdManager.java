// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return "5.0-standin";
    }
}
