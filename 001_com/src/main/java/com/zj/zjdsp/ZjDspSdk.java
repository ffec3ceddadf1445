/*
 * Holds the ad platform's global state in static fields: init stores the application context, the
 * app ids and the host version and marks DspInit as initialised.
 */
package com.zj.zjdsp;

import android.content.Context;

import com.zj.zjdsp.core.config.SdkConfig;
import com.zj.zjdsp.core.init.DspInit;

/**
 * 自有广告平台入口
 */
public class ZjDspSdk {
    private static final String VERSION = "1.0.0";

    private static Context context;
    private static String appId;
    private static String hostSdkVersion;

    /**
     * @param zjAppId        聚合 SDK 的 appId
     * @param hostSdkVersion 聚合 SDK 的版本
     * @param appId          本平台分配的 appId
     */
    public static void init(Context ctx, String zjAppId, String hostSdkVersion, String appId) {
        // The application context is kept instead of the caller's, so the static field does not
        // hold an Activity.
        context = ctx.getApplicationContext();
        ZjDspSdk.appId = appId;
        ZjDspSdk.hostSdkVersion = hostSdkVersion;
        SdkConfig.zjAppId = zjAppId;
        DspInit.getSingleton().hasInit = true;
    }

    public static boolean hasInit() {
        // Needs both the init flag and a non-null appId, so init with a null appId still reports
        // not initialised.
        return DspInit.getSingleton().hasInit && appId != null;
    }

    public static String appId() {
        return appId;
    }

    public static String getVer() {
        return VERSION;
    }

    public static Context getContext() {
        return context;
    }
}
