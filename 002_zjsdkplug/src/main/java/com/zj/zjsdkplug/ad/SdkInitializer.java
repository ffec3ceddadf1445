/*
 * Initializes the ad SDK with an app id taken from the plugin parameters. isEnabled reads appId
 * into the static field and calls initSdk. initSdk tries the public init call; if that throws, it
 * falls back to reflective initialization, which skips the work when the SDK already runs with the
 * same app id.
 */
package com.zj.zjsdkplug.ad;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.util.CustomControllerHolder;
import com.zj.zjsdkplug.util.Logger;

import org.json.JSONObject;

import lombok.SneakyThrows;

public class SdkInitializer extends AdBase {

    private static final String TAG = "init";

    public static String appId;

    public SdkInitializer(Context context, JSONObject params) {
        super(context, params);
    }

    @SneakyThrows
    public static void initSdk(Context context) {
        // Throws through SneakyThrows when appId is empty, so isEnabled must store it first.
        if (TextUtils.isEmpty(appId)) throw new IllegalAccessException("gdt id error");

        //加载广告前，需要初始化一次广告SDK
        try {
            GDTAdSdk.init(context, appId);
        } catch (Throwable er) {
            // 通过反射初始化，已用相同appId初始化过则跳过
            Class<?> adManagerCls = Class.forName("com.qq.e.comm.managers.GDTADManager");
            Class<?> appStatusCls = Class.forName("com.qq.e.comm.managers.status.APPStatus");

            Object ga = adManagerCls.getDeclaredMethod("getInstance").invoke(null);
            Object appObj = adManagerCls.getDeclaredMethod("getAppStatus").invoke(ga);
            boolean is = (boolean) adManagerCls.getDeclaredMethod("isInitialized").invoke(ga);

            // Returning here also skips the privacy setting below.
            if (is && appId.equals(appStatusCls.getDeclaredMethod("getAPPID").invoke(appObj))) return;
            MultiProcessFlag.setMultiProcess(true);
            adManagerCls.getDeclaredMethod("initWith", Context.class, String.class)
                    .invoke(ga, context, appId);
        }

        try {
            // Privacy agreement follows the custom controller's location permission; any failure
            // is ignored.
            GlobalSetting.setAgreePrivacyStrategy(CustomControllerHolder.getInstance()
                    .getCustomController().canReadLocation());
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean isEnabled() {
        if (params == null) return false;
        if (getContext() == null) return false;

        try {
            appId = params.optString("appId");
            Logger.logChunked(TAG, "GDT.appId=" + appId);

            initSdk(getContext());
        } catch (Throwable ee) {
            Logger.logErrorWithTrace(TAG, "init gdt error", ee);
        }

        // Returns false on every path, whatever the outcome of initialization.
        return false;
    }

}
