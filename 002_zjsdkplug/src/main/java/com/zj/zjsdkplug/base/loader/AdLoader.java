/*
 * Base for ad-type loaders. It holds the host activity weakly and keeps one AdParams record that
 * every event report reads. A slot's config is looked up through AdManager, and the notify* and
 * report* helpers pass lifecycle events through sendEvent and reportEvent into sendReport.
 * sendReport builds a flat string map of ad, user, app and device fields and posts it with a new
 * EventReporter. The static init* methods resolve a per-platform app id from the item's config, an
 * already stored value or the AdManager platform list, then start that platform's SDK on the
 * application context. Subclasses set stats and activityRef before using the helpers, and
 * markRequestTime's value becomes the trade_id of every later report.
 */
package com.zj.zjsdkplug.base.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.base.event.EventReporter;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.baidu.BaiduSdkInitializer;
import com.zj.zjsdkplug.ad.SdkInitializer;
import com.zj.zjsdkplug.sigmob.SigmobSdkInit;
import com.zj.zjsdkplug.ad.adapter.TTSdkInitializer;
import com.zj.zjsdkplug.util.AppInfo;
import com.zj.zjsdkplug.util.DeviceIds;
import com.zj.zjsdkplug.util.KeyValueStore;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdLoader {
    private static final String LOG_TAG = "Loader";

    /**
     * A weak reference does not keep the activity alive; once it has been collected, get() yields
     * null and sendReport returns without posting.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * Mutable per-request record shared by every report: sendEvent overwrites its placement
     * fields, and notifyLoadedCode and notifyRewardValues store extra values in it that stay for
     * all later reports from this loader.
     */
    protected AdParams stats;

    // -1 for a missing slot, otherwise the sizes of both item lists
    private Pair<Integer, Integer> countConfigItems(AdSlot2 slot) {
        // Example: a slot with 3 pd items and a null hb list gives (3, 0), and a null slot gives
        // (-1, -1).
        int pdCount = -1;
        int hbCount = -1;
        if (slot != null) {
            pdCount = slot.pdItems == null ? 0 : slot.pdItems.size();
        }
        if (slot != null) {
            hbCount = slot.hbItems == null ? 0 : slot.hbItems.size();
        }
        return new Pair<>(Integer.valueOf(pdCount), Integer.valueOf(hbCount));
    }

    /**
     * Returns AdManager's slot for this placement and type, which may be null; the counts are only
     * logged, so callers still check for null and empty lists themselves.
     */
    protected AdSlot2 fetchAdConfig(String adPlacement, String adType) {
        AdSlot2 slot = AdManager.getInstance().findSlot(adPlacement, adType);
        Pair<Integer, Integer> count = countConfigItems(slot);
        Logger.logChunked(
                LOG_TAG + ":" + adPlacement,
                "onGetAdConfig...adType = " + adType + " & p.size = " + count.first + " & h.size = " + count.second
        );
        return slot;
    }

    /**
     * sendReport sends this millisecond time as trade_id, so every report after this call shares
     * one id until the next call.
     */
    protected void markRequestTime() {
        stats.startTime = System.currentTimeMillis();
    }

    /**
     * With an item, its platform and pmId are reported and also written into stats; with a null
     * item, empty strings are reported and stats keeps its earlier placement values.
     */
    protected void sendEvent(final AdItem adItem, final String event, final String message) {
        String pm = "";
        String pmId = "";
        if (adItem != null) {
            pm = adItem.platform;
            pmId = adItem.pmId;
            stats.placement = pm;
            stats.placementId = pmId;
        }
        reportEvent(pmId, pm, event, message);
    }

    /**
     * All event helpers reach sendReport through here; nothing is sent when activityRef was never
     * set, and a collected activity passes null, which sendReport drops.
     */
    private void reportEvent(String pmId, String pm, String event, String message) {
        if (activityRef != null) {
            sendReport(activityRef.get(), stats, pm, pmId, event, message);
        }
    }

    protected void notifyStart(AdItem adItem) {
        sendEvent(adItem, "Event_Start", "onZjAdStart");
    }

    /**
     * For callers that have ids but no AdItem; stats is left unchanged.
     */
    protected void notifyStartByIds(String pmId, String pm) {
        reportEvent(pmId, pm, "Event_Start", "onZjAdStart");
    }

    /**
     * The code goes into stats.channel, which sendReport does not put into the map, and then the
     * same load event as notifyAdLoaded is reported.
     */
    protected void notifyLoadedCode(AdItem adItem, int code) {
        stats.channel = String.valueOf(code);
        sendEvent(adItem, "Event_Load", "onZjAdLoaded");
    }

    protected void notifyAdLoaded(AdItem adItem) {
        sendEvent(adItem, "Event_Load", "onZjAdLoaded");
    }

    protected void notifyShowStart(AdItem adItem) {
        sendEvent(adItem, "Event_Start_Show", "onZjShowAd");
    }

    protected void notifyShow(AdItem adItem) {
        sendEvent(adItem, "Event_Show", "onZjAdShow");
    }

    protected void notifyClick(String pmId, String pm) {
        reportEvent(pmId, pm, "Event_Click", "onZjAdClick");
    }

    protected void notifyClicked(AdItem adItem) {
        sendEvent(adItem, "Event_Click", "onZjAdClick");
    }

    /**
     * Reward and video completion share the "Event_finish" event and differ only in the message.
     */
    protected void notifyReward(AdItem adItem) {
        sendEvent(adItem, "Event_finish", "onZjAdReward");
    }

    protected void notifyVideoComplete(AdItem adItem) {
        sendEvent(adItem, "Event_finish", "onZjAdVideoComplete");
    }

    /**
     * These values reach the report as yy_reward and yy_step, e.g. reward 10 and count 2 give "10"
     * and "2". They stay in stats, so later reports from this loader still carry them.
     */
    protected void notifyRewardValues(AdItem adItem, int reward, int count) {
        stats.platform = String.valueOf(reward);
        stats.source = String.valueOf(count);
        sendEvent(adItem, "Event_finish", "onZjAdReward");
    }

    /**
     * The message joins code and text with a colon, e.g. code 999999 with text "x" gives
     * "999999:x".
     */
    protected void notifyError(AdItem adItem, ZjAdError zjAdError) {
        sendEvent(adItem, "Event_Error", zjAdError.getErrorCode() + ":" + zjAdError.getErrorMsg());
    }

    /**
     * Builds the same error message as notifyError, for callers with only ids; stats is left
     * unchanged.
     */
    protected void reportError(final String pmId, final String pm, final ZjAdError zjAdError) {
        reportEvent(pmId, pm, "Event_Error", zjAdError.getErrorCode() + ":" + zjAdError.getErrorMsg());
    }

    /**
     * Returns silently without a context or params. Each call builds one event map and posts it
     * once.
     */
    protected void sendReport(Context context, AdParams params, String pm, String pmId, String event, String message) {
        if (context == null || params == null) return;
        HashMap<String, String> eventData = new HashMap<>();
        String userId = params.userId;
        boolean isValidUserId = !TextUtils.isEmpty(userId);
        // A blank user id falls back to the stored "zjuserid" value, which is written back into
        // params so later reports skip this lookup; if the stored value is also blank, user_id is
        // left out.
        if (!isValidUserId) {
            String userIdFromStorage = KeyValueStore.getInstance(context).getString("zjuserid");
            if (StringHelper.isNotBlank(userIdFromStorage)) {
                params.userId = userIdFromStorage;
            }
        }
        eventData.put("zjad_id", params.adId);
        eventData.put("ad_type", params.adType);
        eventData.put("zj_pm", pm);
        eventData.put("zj_pm_id", pmId);
        eventData.put("zj_id", AdManager.getInstance().appId);
        eventData.put("event", event);
        eventData.put("message", message);
        // The optional keys reward_trade_id, user_id, yy_reward and yy_step are added only when
        // non-blank, so an unset value leaves its key out of the map instead of sending it empty.
        if (StringHelper.isNotBlank(params.tradeId)) {
            eventData.put("reward_trade_id", params.tradeId);
        }
        eventData.put("trade_id", String.valueOf(params.startTime));
        eventData.put("zj_sdkver", ZjSdk.getSdkVersion(null));
        eventData.put("plug_ver", String.valueOf(2040700));
        if (StringHelper.isNotBlank(params.userId)) {
            eventData.put("user_id", params.userId);
        }
        if (StringHelper.isNotBlank(params.platform)) {
            eventData.put("yy_reward", params.platform);
        }
        if (StringHelper.isNotBlank(params.source)) {
            eventData.put("yy_step", params.source);
        }

        // extra info
        try {
            eventData.put("oaid", DeviceIds.getOaid(context));
            eventData.put("imei", DeviceIds.getImei(context));
            eventData.put("uuid", DeviceIds.getUuid(context));
            eventData.put("brand", Build.BRAND);
            eventData.put("model", Build.MODEL);
            eventData.put("systemVer", Build.VERSION.RELEASE);
            eventData.put("vc", AppInfo.getVersionCode(context));
            eventData.put("vn", AppInfo.getVersionName(context));
            eventData.put("pn", AppInfo.getPackageName(context));
        } catch (Throwable ignored) {
        }

        // Each report uses a new EventReporter named by a random UUID with its dashes removed,
        // giving 32 hex characters.
        EventReporter reporter = new EventReporter(UUID.randomUUID().toString().replace("-", ""));
        reporter.post(eventData);
    }

    public void sendMessage(Handler handler, int msgWhat) {
        sendMessage(handler, msgWhat, null);
    }

    /**
     * A null handler is ignored, and any failure while obtaining or sending the message is logged
     * instead of thrown, so callers on adapter threads are not interrupted.
     */
    public void sendMessage(Handler handler, int msgWhat, Object object) {
        try {
            if (handler != null) {
                handler.obtainMessage(msgWhat, object).sendToTarget();
            }
        } catch (Throwable error) {
            Logger.logErrorWithTrace("ZLoader", "handler.obtainMessage error", error);
        }
    }

    /**
     * Runs only when the config's init_switch is 1 and a context exists. A non-blank pm_app_id
     * overwrites SdkInitializer.appId. Otherwise a stored id is kept, and only when none is stored
     * is the platform list searched for the first "gdt" or "GDT2" entry. initSdk runs whenever an
     * id is present afterwards, so each call starts it again.
     */
    public static void initGdt(Context context, AdItem adItem) {
        if (adItem.config == null || adItem.config.getInt("init_switch") != 1) return;
        if (context == null) return;
        // The SDK is started with the application context, not the activity.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) return;

        try {
            String appId = adItem.config.getString("pm_app_id");
            if (StringHelper.isNotBlank(appId)) {
                SdkInitializer.appId = appId;
            } else if (TextUtils.isEmpty(SdkInitializer.appId)) {
                JSONArray appList = AdManager.getInstance().getPlatforms();
                if (appList == null) return;
                // An entry that is not an object or lacks a field is skipped by the inner catch,
                // so one bad entry does not end the search.
                for (int i = 0; i < appList.length(); i++) {
                    try {
                        JSONObject adAppObj = appList.getJSONObject(i);
                        String adPlatform = adAppObj.getString("platform");
                        if ("gdt".equals(adPlatform) || "GDT2".equals(adPlatform)) {
                            SdkInitializer.appId = adAppObj.getString("appId");
                            break;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            if (StringHelper.isNotBlank(SdkInitializer.appId)) {
                SdkInitializer.initSdk(applicationContext);
            } else {
                Logger.logError("init", "gdt.config is empty");
            }
        } catch (Throwable error) {
            Logger.logWarningWithTraceIfDebug("init", "gdt error", error);
        }
    }

    /**
     * Follows the same order as initGdt, but the id and key are handled as a pair. Config values
     * replace the stored ones only when both are non-blank, and the list is searched for "sig"
     * when either stored value is empty. Example: config with an id but a blank key and nothing
     * stored leads to a list search.
     */
    public static void initSigmob(Context context, AdItem adItem) {
        if (adItem.config == null || adItem.config.getInt("init_switch") != 1) return;
        if (context == null) return;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) return;

        try {
            String appId = adItem.config.getString("pm_app_id");
            String appKey = adItem.config.getString("pm_app_key");
            if (StringHelper.isNotBlank(appId) && StringHelper.isNotBlank(appKey)) {
                SigmobSdkInit.appId = appId;
                SigmobSdkInit.appKey = appKey;
            } else if (TextUtils.isEmpty(SigmobSdkInit.appId) || TextUtils.isEmpty(SigmobSdkInit.appKey)) {
                JSONArray appList = AdManager.getInstance().getPlatforms();
                if (appList == null) return;
                for (int i = 0; i < appList.length(); i++) {
                    try {
                        JSONObject adAppObj = appList.getJSONObject(i);
                        String adPlatform = adAppObj.getString("platform");
                        if ("sig".equals(adPlatform)) {
                            SigmobSdkInit.appId = adAppObj.getString("appId");
                            SigmobSdkInit.appKey = adAppObj.getString("appKey");
                            break;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            if (StringHelper.isNotBlank(SigmobSdkInit.appId) && StringHelper.isNotBlank(SigmobSdkInit.appKey)) {
                SigmobSdkInit.initSdk(applicationContext, true);
            } else {
                Logger.logError("init", "sigmob.config is empty");
            }
        } catch (Throwable error) {
            Logger.logWarningWithTraceIfDebug("init", "sigmob error", error);
        }
    }

    /**
     * Same resolution as initGdt, but the id is kept in AdManager.baiduAppId, searched under "BD",
     * and passed to BaiduSdkInitializer.
     */
    public static void initBaidu(Context context, AdItem adItem) {
        if (adItem.config == null || adItem.config.getInt("init_switch") != 1) return;
        if (context == null) return;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) return;

        try {
            String appId = adItem.config.getString("pm_app_id");
            if (StringHelper.isNotBlank(appId)) {
                AdManager.getInstance().baiduAppId = appId;
            } else if (TextUtils.isEmpty(AdManager.getInstance().baiduAppId)) {
                JSONArray appList = AdManager.getInstance().getPlatforms();
                if (appList == null) return;
                for (int i = 0; i < appList.length(); i++) {
                    try {
                        JSONObject adAppObj = appList.getJSONObject(i);
                        String adPlatform = adAppObj.getString("platform");
                        if ("BD".equals(adPlatform)) {
                            AdManager.getInstance().baiduAppId = adAppObj.getString("appId");
                            break;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            if (StringHelper.isNotBlank(AdManager.getInstance().baiduAppId)) {
                BaiduSdkInitializer.initSdk(applicationContext, AdManager.getInstance().baiduAppId);
            } else {
                Logger.logError("init", "bg.config is empty");
            }
        } catch (Throwable error) {
            Logger.logWarningWithTraceIfDebug("init", "bg error", error);
        }
    }

    /**
     * Resolves the id without starting the SDK: config key "pm_appid" first, then
     * AdManager.baiduAppId, then the first "BD" list entry, and a found entry is cached in
     * baiduAppId. A null item or config skips straight to the stored id.
     */
    public static String resolveBaiduAppId(Context context, AdItem adItem) {
        String appId = null;
        if (adItem != null && adItem.config != null) {
            appId = adItem.config.getString("pm_appid");
        }
        if (TextUtils.isEmpty(appId)) {
            appId = AdManager.getInstance().baiduAppId;
            if (TextUtils.isEmpty(appId)) {
                // without a readable platform list the result is null
                String savedAppId = appId;
                appId = null;
                if (context != null && context.getApplicationContext() != null) {
                    JSONArray appList = AdManager.getInstance().getPlatforms();
                    if (appList != null) {
                        // With a list present, the earlier empty value is restored, so a list
                        // without a "BD" entry returns that empty value and not null.
                        appId = savedAppId;
                        for (int i = 0; i < appList.length(); i++) {
                            try {
                                JSONObject adAppObj = appList.getJSONObject(i);
                                String adPlatform = adAppObj.getString("platform");
                                if ("BD".equals(adPlatform)) {
                                    appId = adAppObj.getString("appId");
                                    AdManager.getInstance().baiduAppId = appId;
                                    break;
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            }
        }

        return appId;
    }

    /**
     * Order is config "pm_appid", then AdManager.ksAppId, then the first "ks" list entry. A found
     * entry is not written back to ksAppId, so each call without a config id searches again. A
     * null list returns before any init, and a blank result skips init without logging.
     */
    public static void initKs(Context context, AdItem adItem) {
        if (adItem.config == null || adItem.config.getInt("init_switch") != 1) return;
        if (context == null) return;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) return;

        com.zj.zjsdkplug.adapter.kuaishou.SdkInitializer ksInit = new com.zj.zjsdkplug.adapter.kuaishou.SdkInitializer(applicationContext, null);
        String appId = adItem.config.getString("pm_appid");
        if (TextUtils.isEmpty(appId)) {
            appId = AdManager.getInstance().ksAppId;
            if (TextUtils.isEmpty(appId)) {
                JSONArray appList = AdManager.getInstance().getPlatforms();
                if (appList == null) return;
                for (int i = 0; i < appList.length(); i++) {
                    try {
                        JSONObject adAppObj = appList.getJSONObject(i);
                        String adPlatform = adAppObj.getString("platform");
                        if ("ks".equals(adPlatform)) {
                            appId = adAppObj.getString("appId");
                            break;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        if (StringHelper.isNotBlank(appId)) {
            ksInit.initSdk(appId);
        }
    }

    /**
     * Does nothing once TTSdkInitializer.initialized is set. Unlike the other init methods, the
     * config id is passed straight through with no platform-list fallback, and the initializer's
     * result is logged.
     */
    protected static void reInitTt(Context context, AdItem adItem) {
        if (TTSdkInitializer.initialized) return;
        if (adItem.config == null || adItem.config.getInt("init_switch") != 1) return;
        if (context == null) return;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) return;

        String appId = adItem.config.optString("pm_app_id");
        try {
            Logger.logChunked(LOG_TAG, "reInit tt result: " + TTSdkInitializer.init(applicationContext, null, appId));
        } catch (Throwable error) {
            Logger.logWarningWithTraceIfDebug(LOG_TAG, "reInit tt error", error);
        }
    }
}
