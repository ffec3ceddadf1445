/*
 * Probes the classpath for optional ad SDKs, records a short platform key for each one found, and
 * logs the SDK's version. The enum's single instance holds the key list that isSupported and
 * isUnsupported check, so detectSdks must run first or every lookup returns false. update then
 * narrows the list to the platforms the app names. Every probe catches Throwable, so a missing or
 * broken SDK only drops its key and never stops the scan.
 */
package com.zj.zjsdkplug.util;

import com.baidu.mobads.sdk.api.AdSettings;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.iBookStar.views.YmConfig;
import com.kwad.sdk.KsAdSDKImpl;
import com.qq.e.comm.managers.status.SDKStatus;
import com.sigmob.windad.WindAds;
import com.xlx.speech.voicereadsdk.bean.req.AdStatusParams;
import com.zj.zjdsp.ZjDspSdk;
import com.zj.zjsdk.ZjSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum AdSdkRegistry {

    INSTANCE;

    /**
     * Log tag shared by every message this registry writes.
     */
    private final String TAG = "ZjPlat";

    /**
     * Platform keys that lookups match against; detectSdks appends to it without clearing it
     * first, and update rebuilds it.
     */
    private final ArrayList<String> sdkList = new ArrayList<>();

    /**
     * Keys that do not depend on any probed SDK; both detectSdks and update add them.
     */
    private final List<String> commonSdkList = Arrays.asList("H5AD", "news", "mini", "dy");

    private String getSigmobVersion() {
        // Returned unchanged whenever the version call throws, for example when the SDK class is
        // absent.
        String val = "error";
        try {
            val = WindAds.getVersion();
        } catch (Throwable th) {

        }
        return val;
    }

    private String getMbridgeVersion() {
        String val = "error";
        try {
            // The class is looked up by name at run time, so this compiles and runs without that
            // SDK; a missing class lands in the catch and yields "error".
            Class<?> configClass = Class.forName("com.mbridge.msdk.out.MBConfiguration");
            Field sdkVersionField = configClass.getDeclaredField("SDK_VERSION");
            //对于private的属性，要取消Java对访问权限的检查
            sdkVersionField.setAccessible(true);
            // get(null) works because SDK_VERSION is read as a static field, which needs no
            // instance.
            val = (String) sdkVersionField.get(null);
        } catch (Throwable th) {

        }
        return val;
    }

    private String getVoiceVersion() {
        String val = "error";
        try {
            // Builds a request-params object from empty strings and zeros only to read the
            // appVersion field that its constructor fills in.
            val = new AdStatusParams("", "", "", "", "", 0, 0, 0, "", "", "").appVersion;
        } catch (Throwable th) {

        }
        return val;
    }

    private String getYwVersion() {
        String val = "error";
        try {
            Class<?> configClass = Class.forName("com.component.dly.xzzq_ywsdk.BuildConfig");
            Field sdkVersionField = configClass.getDeclaredField("VERSION_NAME");
            //对于private的属性，要取消Java对访问权限的检查
            sdkVersionField.setAccessible(true);
            // Same reflective static-field read as getMbridgeVersion, but for VERSION_NAME.
            val = (String) sdkVersionField.get(null);
        } catch (Throwable th) {

        }
        return val;
    }

    public void detectSdks() {
        Logger.logVerboseWithTag(TAG, "Support SDK Version = " + ZjSdk.getSdkVersion(null));

        // Common keys go in first, so they are present even when no SDK probe succeeds.
        sdkList.addAll(commonSdkList);

        //gdt
        try {
            // Either of the two class names counts as GDT present; the outer catch runs only when
            // both are missing.
            try {
                Class.forName("com.qq.e.comm.managers.GDTADManager");
            } catch (Throwable th) {
                Class.forName("com.qq.e.comm.managers.GDTAdSdk");
            }
            // Both keys are added before the version lookup, so they stay registered even if that
            // lookup throws and the "not exist" line is logged.
            sdkList.add("gdt");
            sdkList.add("GDT2");
            Logger.logVerboseWithTag(TAG, "GDT Version = " + SDKStatus.getIntegrationSDKVersion());
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "GDTADManager not exist");
        }
        //TT
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            sdkList.add("TT");
            Logger.logVerboseWithTag(TAG, "TT Version = " + TTAdSdk.getAdManager().getSDKVersion());
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "TTAdSdk not exist");
        }
        //dsp
        try {
            Class.forName("com.zj.zjdsp.ZjDspSdk");
            sdkList.add("ZJ");
            Logger.logVerboseWithTag(TAG, "DSP Version = " + ZjDspSdk.getVer());
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "ZjDspSdk not exist");
        }
        //ks
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            sdkList.add("ks");
            String ksName = "ad";
            // The extra content-page class only changes the logged label from "ad" to "all"; the
            // registered key stays "ks".
            try {
                Class.forName("com.kwad.sdk.api.KsContentPage");
                ksName = "all";
            } catch (Throwable ex3) {
            }
            Logger.logVerboseWithTag(TAG, "KS-" + ksName + " Version = " + KsAdSDKImpl.get().getSDKVersion());
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "KsAdSDK not exist");
        }
        //mtg
        try {
            Class.forName("com.mbridge.msdk.MBridgeSDK");
            sdkList.add("MTG");
            Logger.logVerboseWithTag(TAG, "MTG Version = " + getMbridgeVersion());
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "MBridgeSDK not exist");
        }
        //bd
        try {
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
            sdkList.add("BD");
            Logger.logVerboseWithTag(TAG, "BD Version = " + AdSettings.getSDKVersion());
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "BD not exist");
        }
        //sigmob
        try {
            try {
                Class.forName("com.sigmob.sdk.common.Constants");
            } catch (ClassNotFoundException ex) {
                Class.forName("com.sigmob.sdk.Sigmob");
            }
            sdkList.add("sig");
            Logger.logVerboseWithTag(TAG, "sigmob Version = " + getSigmobVersion());
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "sigmob not exist");
        }
        //voice
        try {
            Class.forName("com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk");
            sdkList.add("volice");
            Logger.logVerboseWithTag(TAG, "voice sdk version = " + getVoiceVersion());
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "voice sdk not exist");
        }
        //yw
        try {
            Class.forName("com.component.dly.xzzq_ywsdk.YwSDK");
            sdkList.add("yw");
            Logger.logVerboseWithTag(TAG, "yw sdk version = " + getYwVersion());
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "yw sdk not exist");
        }
        //Task SDK
        try {
            // Registers its key without logging a version.
            Class.forName("com.zj.task.ad.ZjTask");
            sdkList.add("zj_task");
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "task sdk not exist");
        }

        //WeChat
        try {
            // Only logs the version; no key is added, and any failure is ignored silently.
            Class<?> wx_class = Class.forName("com.tencent.mm.opensdk.constants.Build");
            Logger.logVerboseWithTag(TAG, "opensdk version = " + wx_class.getDeclaredField("SDK_VERSION_NAME").get(null));
        } catch (Throwable ex2) {

        }

        //ym
        try {
            // The key is added only when both classes load, so the WebView class alone is not
            // enough.
            Class.forName("com.tencent.smtt.sdk.WebView");
            Class.forName("com.iBookStar.views.YmConfig");
            sdkList.add("jlym");
            String val2 = YmConfig.getSDKVersion();
            try {
                // Appends a further value read reflectively, separated by "-", when it can be
                // read; otherwise the plain version is logged.
                val2 += "-" + Class.forName("com.iBookStar.b.a").getField("b").get(null);
            } catch (Throwable th) {
            }
            Logger.logVerboseWithTag(TAG, "ym sdk version = " + val2);
        } catch (Throwable ex2) {
            Logger.logVerboseWithTag(TAG, "ym sdk not exist");
        }
    }

    public boolean isUnsupported(String sdkName) {
        return !isSupported(sdkName);
    }

    public boolean isSupported(String sdkName) {
        try {
            // A plain list lookup, so the match is exact and case-sensitive: "tt" does not match
            // "TT".
            if (sdkList.contains(sdkName)) {
                return true;
            }
        } catch (Throwable th) {

        }
        Logger.logVerboseWithTag(TAG, "Unknown plat " + sdkName);
        return false;
    }

    // Keeps only the detected platforms that appear in appPlats, plus the common ones
    public void update(ArrayList<String> appPlats) {
        // Keeps detected keys that appAppPlats lists, in detection order, then appends the common
        // keys. For example, [H5AD, news, mini, dy, gdt, TT] with appPlats [TT] becomes [TT, H5AD,
        // news, mini, dy]. A common key that appPlats also lists appears twice.
        ArrayList<String> filterList = new ArrayList<>();
        for (String item : sdkList) {
            if (appPlats.contains(item)) {
                filterList.add(item);
            }
        }
        filterList.addAll(commonSdkList);
        sdkList.clear();
        sdkList.addAll(filterList);
    }
}
