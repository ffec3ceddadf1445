// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
        com.standin.ad.StandIn.track(context);
    }

    public static String getAppId() {
        return appId;
    }
}
