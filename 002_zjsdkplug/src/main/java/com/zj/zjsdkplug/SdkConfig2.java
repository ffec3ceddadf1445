/*
 * Keeps process-wide SDK settings in static fields and runs startup. initSdk and its wrappers
 * start logging and optionally store the user id. Only in the app's main process do they detect
 * bundled ad SDKs, set up device ids and hand off to CoreSdkManager. setPersonalizedState saves
 * the choice, then pushes it into each detected ad network, each inside its own try so one missing
 * or failing library does not stop the others. getExecutor lazily builds one shared, bounded
 * thread pool.
 */
package com.zj.zjsdkplug;

import android.content.Context;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.glide.c;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sigmob.windad.WindAds;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.mintegral.MBridgeInitializer;
import com.zj.zjsdkplug.core.CoreSdkManager;
import com.zj.zjsdkplug.core.deviceId.DeviceIds;
import com.zj.zjsdkplug.util.AdSdkRegistry;
import com.zj.zjsdkplug.util.CurrentProcess;
import com.zj.zjsdkplug.util.KeyValueStore;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.SdkThreadFactory;
import com.zj.zjsdkplug.util.StringHelper;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkConfig2 {
    private volatile static boolean httpsOnly = false;
    /**
     * debug starts true, so Logger starts in debug mode unless setDebug(false) runs before
     * initSdk.
     */
    private volatile static boolean debug = true;
    public final static int SDK_VERSION = 2040700;

    public static Executor getExecutor() {
        // The pool keeps 15 core threads. Further tasks queue up to 60, and only then do extra
        // threads start, up to 60 in total. With 60 running and 60 queued, the 121st task is
        // silently dropped by DiscardPolicy. Idle extra threads end after 10 seconds.
        if (executor == null) {
            // 预先申请以控制并发量
            LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(60);
            executor = new ThreadPoolExecutor(15, 60,
                    10, TimeUnit.SECONDS,
                    queue, new SdkThreadFactory(ZjSdk.class.getSimpleName()), new ThreadPoolExecutor.DiscardPolicy());
        }
        return executor;
    }

    private static Executor executor;

    public static void setUserId(Context context, String userId) {
        if (StringHelper.isNotBlank(userId)) {
            // Blank ids are not saved under "zjuserid". Any earlier stored id is kept.
            KeyValueStore.getInstance(context).putString("zjuserid", userId);
        }

        try {
            // Invokes method b on class c reflectively with the context. If that throws, it calls
            // c.bS directly. Both failures are swallowed, so this step never throws and runs
            // whatever userId is.
            Class.forName("com.kwad.sdk.glide.c").getMethod("b", Context.class).invoke(null, context);
        } catch (Throwable ignored) {
            try {c.bS(context);} catch (Throwable ignored2) {}
        }
    }

    public static void init(Context context, String appId, ZjSdk.ZjSdkInitListener events) {
        // The wrappers differ only in which of userId and events they pass. Each passes null
        // variants, so only direct initSdk callers can supply variants.
        initSdk(context, appId, null, null, events);
    }

    public static void initWithUserId(Context context, String appId, String userId) {
        initWithUserIdAndListener(context, appId, userId, null);
    }

    public static void initWithUserIdAndListener(Context context, String appId, String userId, ZjSdk.ZjSdkInitListener events) {
        initSdk(context, appId, userId, null, events);
    }

    public static void initWithAppId(Context context, String appId) {
        initSdk(context, appId, null, null, null);
    }

    public static void initSdk(Context context, String appId, String userId, String[] variants, ZjSdk.ZjSdkInitListener events) {
        // The application context is used so that nothing stored here keeps a passed-in Activity
        // alive.
        final Context appContext = context.getApplicationContext();
        Logger.init(appContext, isDebug());

        // The user id is stored before the process check, so it is saved in every process even
        // where the rest of init is skipped.
        if (StringHelper.isNotBlank(userId)) {
            setUserId(appContext, userId);
        }

        String processName = CurrentProcess.getProcessName(appContext);
        // A secondary process, for example one named app:push, only logs and returns. Only the
        // process whose name equals the application's processName runs detection, device ids and
        // core init.
        if (!processName.equals(appContext.getApplicationInfo().processName)) {
            Logger.logVerbose("ignore init on process: " + processName);
        } else {
            // The isSupported checks in setPersonalizedState read the registry that this call
            // fills.
            AdSdkRegistry.INSTANCE.detectSdks();
            DeviceIds.init(appContext);
            CoreSdkManager.getInstance().init(appContext, appId, variants, events);
        }
    }

    public static void setHttpsOnly(boolean httpsOnly) {
        SdkConfig2.httpsOnly = httpsOnly;
    }

    public static boolean setPersonalizedState(int state) {
        // Saved before any network call, so the value is kept even when every per-network step
        // below fails.
        KeyValueStore.getInstance(null).putInt("personalized_state", state);
        // GDT2 or GDT
        if (AdSdkRegistry.INSTANCE.isSupported("gdt") || AdSdkRegistry.INSTANCE.isSupported("GDT2")) {
            try {
                // Each getMethod call throws if the class or method is absent. The throw lands in
                // the catch and is logged, so the direct call after it runs only when the library
                // provides that API.
                Class.forName("com.qq.e.comm.managers.setting.GlobalSetting").getMethod("setPersonalizedState", int.class);
                GlobalSetting.setPersonalizedState(state);
            } catch (Throwable error) {
                Logger.logErrorWithTrace("setPersonalizedState", "GDT", error);
            }
        }

        if (AdSdkRegistry.INSTANCE.isSupported("ks")) {
            try {
                Class.forName("com.kwad.sdk.api.KsAdSDK").getMethod("setPersonalRecommend", boolean.class);
                // Polarity differs by network. KS and sig take an "on" flag, so they get state !=
                // 1; BD and MTG take a limit or do-not-track flag, so they get state == 1. For
                // state 1: KS false, TT "0", MTG true, BD true, sig false. Any other state gives
                // the opposite values.
                KsAdSDK.setPersonalRecommend(state != 1);
            } catch (Throwable error) {
                Logger.logErrorWithTrace("setPersonalizedState", "KS", error);
            }
        }

        if (AdSdkRegistry.INSTANCE.isSupported("TT")) {
            // json stays null if building it fails, and the isNotBlank check below then skips the
            // TT update.
            String json = null;
            try {
                JSONArray array = new JSONArray();
                JSONObject personalAds = new JSONObject();
                personalAds.put("name", "personal_ads_type");
                personalAds.put("value", state == 1 ? "0" : "1");
                array.put(personalAds);

                json = array.toString();
            } catch (Throwable error) {
                Logger.logWarningWithTraceIfDebug("setPersonalizedState", "TT.data error", error);
            }

            try {
                if (StringHelper.isNotBlank(json)) {
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdConfig");
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk").getMethod("updateAdConfig", TTAdConfig.class);
                    TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(json).build());
                }
            } catch (Throwable error) {
                Logger.logErrorWithTrace("setPersonalizedState", "TT error", error);
            }
        }

        // MTG is updated only once MBridgeInitializer holds appId and appKey and CoreSdkManager
        // has a context. Both are needed because mBridgeSDK.init is run again with that config
        // before the flag is set.
        if (AdSdkRegistry.INSTANCE.isSupported("MTG") && StringHelper.isNotBlank(MBridgeInitializer.appId) && StringHelper.isNotBlank(MBridgeInitializer.appKey) && CoreSdkManager.getInstance().context != null) {
            try {
                Class.forName("com.mbridge.msdk.MBridgeSDK").getMethod("setDoNotTrackStatus", boolean.class);
                MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
                Map<String, String> map = mBridgeSDK.getMBConfigurationMap(MBridgeInitializer.appId, MBridgeInitializer.appKey);
                mBridgeSDK.init(map, CoreSdkManager.getInstance().context.getApplicationContext());
                mBridgeSDK.setDoNotTrackStatus(state == 1);
            } catch (Throwable error) {
                Logger.logErrorWithTrace("setPersonalizedState", "MTG error", error);
            }
        }

        if (AdSdkRegistry.INSTANCE.isSupported("BD")) {
            try {
                Class.forName("com.baidu.mobads.sdk.api.MobadsPermissionSettings").getMethod("setLimitPersonalAds", boolean.class);
                MobadsPermissionSettings.setLimitPersonalAds(state == 1);
            } catch (Throwable error) {
                Logger.logErrorWithTrace("setPersonalizedState", "BD error", error);
            }
        }

        if (AdSdkRegistry.INSTANCE.isSupported("sig")) {
            try {
                Class.forName("com.sigmob.windad.WindAds").getMethod("setPersonalizedAdvertisingOn", boolean.class);
                WindAds.sharedAds().setPersonalizedAdvertisingOn(state != 1);
            } catch (Throwable error) {
                Logger.logErrorWithTrace("setPersonalizedState", "Sigmob error", error);
            }
        }

        // Every path that gets this far returns true; per-network errors only reach the log.
        return true;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        Logger.init(null, debug);
    }

    public static boolean isHttpsOnly() {return httpsOnly;}
    public static boolean isDebug() {return debug;}
}
