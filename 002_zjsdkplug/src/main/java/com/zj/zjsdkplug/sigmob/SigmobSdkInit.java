/*
 * Starts the Sigmob SDK through reflection and gives the ad adapters a shared error converter.
 * isEnabled reads appId and appKey from the config into static fields and calls initSdk. initSdk
 * picks one of two startup paths according to which SDK marker class checkSdkPresent finds. The
 * static fields and the cached probe result are shared by every instance in the process, so the
 * first non-empty credentials and the first successful probe stick.
 */
package com.zj.zjsdkplug.sigmob;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.util.KeyValueStore;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class SigmobSdkInit extends AdBase {
    /**
     * Shared across instances; isEnabled fills it only when it is empty, and initSdk does nothing
     * while it or appKey is blank.
     */
    public static String appId;
    public static String appKey;
    // true if com.sigmob.sdk.common.Constants exists, false if only com.sigmob.sdk.Sigmob exists, null if neither
    private static Boolean sdkPresent = null;

    public SigmobSdkInit(Context context, JSONObject config) {
        super(context, config);
    }

    /**
     * Turns the first argument of an SDK error callback into a (code, message) pair by calling
     * getErrorCode and getMessage as declared on WindAdError. It falls back to (20000, "unknown
     * error") for a null array, an empty array, a null first element, a null code or any
     * exception. A code with an empty message keeps its code: code 5 with message "" gives (5,
     * "null").
     */
    static Pair<Integer, String> toErrorPair(Object[] paramArgs) {
        Pair<Integer, String> error = new Pair<>(20000, "unknown error");
        try {
            if (paramArgs == null) {
                return error;
            }
            Object errorObject = paramArgs[0];
            if (errorObject == null) {
                return error;
            }
            Class<?> adError = Class.forName("com.sigmob.windad.WindAdError");
            Integer errorCode = (Integer) adError.getDeclaredMethod("getErrorCode").invoke(errorObject);
            String errorMessage = (String) adError.getDeclaredMethod("getMessage").invoke(errorObject);
            if (errorCode != null) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "null";
                }
                error = new Pair<>(errorCode, errorMessage);
                return error;
            }
        } catch (Throwable e) {
            Logger.printTrace(e);
            return error;
        }
        return error;
    }

    /**
     * Does nothing unless both appId and appKey are non-blank. Throws when neither SDK marker
     * class is found. Otherwise it gets the WindAds shared instance, sets personalized ads and
     * calls startWithOptions.
     */
    public static void initSdk(Context activity, boolean forceReset) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (StringHelper.isNotBlank(appId)
                && StringHelper.isNotBlank(appKey)) {
            if (checkSdkPresent() == null) {
                throw new IllegalAccessException("SigMob env error");
            }
            Class<?> windAds = Class.forName("com.sigmob.windad.WindAds");
            Object windAdsDesc = windAds.getDeclaredMethod("sharedAds").invoke(null);
            try {
                // A stored personalized_state of 1 passes false; any other value, including the
                // zero default, passes true. A failure here is logged and startup continues.
                windAds.getDeclaredMethod("setPersonalizedAdvertisingOn", boolean.class)
                        .invoke(windAdsDesc, KeyValueStore.getInstance(activity).getIntOrZero("personalized_state") != 1);
            } catch (Throwable e) {
                Logger.printTrace(e);
            }
            // sdkPresent is non-null here because checkSdkPresent returned non-null above, so the
            // unboxing cannot throw.
            if (sdkPresent) {
                if (forceReset) {
                    // With forceReset, fields on the shared instance and on a second SDK class are
                    // overwritten through reflection before startup. A failure is logged and
                    // startWithOptions still runs.
                    try {
                        Field f1 = windAds.getDeclaredField("c");
                        f1.setAccessible(true);
                        f1.set(windAdsDesc, false);
                        Class<?> sdkClass = Class.forName("com.sigmob.sdk.common.a");
                        Object cls = sdkClass.getDeclaredMethod("n").invoke(null);
                        f1 = sdkClass.getDeclaredField("o");
                        f1.setAccessible(true);
                        f1.set(cls, null);
                    } catch (Throwable e) {
                        Logger.printTrace(e);
                    }
                }
                Class<?> windAdOptions = Class.forName("com.sigmob.windad.WindAdOptions");
                // This path uses the three-argument options constructor with false as its last
                // argument; the other path passes only the id and the key.
                Object adOptions = windAdOptions.getConstructor(String.class, String.class, boolean.class)
                        .newInstance(appId, appKey, false);
                windAds.getDeclaredMethod("startWithOptions", Context.class, windAdOptions)
                        .invoke(windAdsDesc, activity, adOptions);
            } else {
                if (forceReset) {
                    try {
                        Field f1 = windAds.getDeclaredField("b");
                        f1.setAccessible(true);
                        f1.set(windAdsDesc, false);
                        Class<?> sdkClass = Class.forName("com.sigmob.sdk.b");
                        f1 = sdkClass.getDeclaredField("b");
                        f1.setAccessible(true);
                        f1.set(null, null);
                    } catch (Throwable e) {
                        Logger.printTrace(e);
                    }
                }
                Class<?> windAdOptions = Class.forName("com.sigmob.windad.WindAdOptions");
                Object adOptions = windAdOptions.getConstructor(String.class, String.class).newInstance(appId,appKey);
                windAds.getDeclaredMethod("startWithOptions", Context.class, windAdOptions)
                        .invoke(windAdsDesc, activity, adOptions);
            }
        }
    }

    /**
     * Probes once and caches the answer. When neither class exists, sdkPresent stays null, so each
     * later call probes again. Only ClassNotFoundException is caught, so other class-loading
     * errors propagate.
     */
    public static Boolean checkSdkPresent() {
        if (sdkPresent == null) {
            try {
                Class.forName("com.sigmob.sdk.common.Constants");
                sdkPresent = true;
            } catch (ClassNotFoundException e) {
                try {
                    Class.forName("com.sigmob.sdk.Sigmob");
                    sdkPresent = false;
                } catch (ClassNotFoundException e1) {
                }
            }
        }
        return sdkPresent;
    }

    @Override
    public boolean isEnabled() {
        boolean result = false;
        // Without config or context, reports disabled without touching the SDK.
        if (params == null || getContext() == null) {
            return result;
        }
        try {
            if (TextUtils.isEmpty(appId)) {
                // getString throws JSONException on a missing key, which lands in the catch and
                // returns false.
                appId = params.getString("appId");
            }
            if (TextUtils.isEmpty(appKey)) {
                appKey = params.getString("appKey");
            }
            Logger.logChunked("init", "sig.appId=" + appId);
            // forceReset is false, so this call never overwrites SDK fields.
            initSdk(getContext(), false);
            result = true;
        } catch (Throwable e) {
            // Any failure, including the missing-SDK exception from initSdk, leaves the result
            // false.
            Logger.logWarningWithTraceIfDebug("main", "init sig " + sdkPresent + " error", e);
        }
        return result;
    }
}
