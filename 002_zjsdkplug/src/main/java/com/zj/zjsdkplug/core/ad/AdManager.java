/*
 * Holds one app's ad configuration and turns it into slots of usable ad items. init stores the
 * context, appId and listener and opens KeyValueStore. refreshConfig then either reuses the cached
 * config or starts an InitConfigLoader request, which answers through onResult. onResult persists
 * the platforms and ads arrays and the version and time stamps that govern reuse, and notifies the
 * ConfigListener in its finally block. findSlot and findAdId search the cached ads array, and
 * findSlot filters each item through AdLoader.isLimited; init must come first, because storage is
 * set only there.
 */
package com.zj.zjsdkplug.core.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.core.network.InitConfigLoader;
import com.zj.zjsdkplug.core.deviceId.DeviceIds;
import com.zj.zjsdkplug.core.hotfix.HotfixLoader;
import com.zj.zjsdkplug.util.AdSdkRegistry;
import com.zj.zjsdkplug.util.AppInfo;
import com.zj.zjsdkplug.util.KeyValueStore;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager implements InitConfigLoader.InitCallback {
    private static final String LOG_TAG = "Loader:";
    /**
     * Compared with the stored conf_ver in refreshConfig; raising it forces a refetch even inside
     * the 15-minute reuse window.
     */
    private static final int CONF_VERSION = 2410;
    WeakReference<Context> contextRef;
    public String appId;
    /**
     * Counts InitConfigLoader requests since the last init; requestConfig stops at 3.
     */
    int retryCount;
    private KeyValueStore storage;
    private JSONArray platforms;
    private JSONArray ads;
    private ConfigListener listener;
    private String token = "xToken";
    /**
     * Set while a request is in flight and cleared at the start of onResult, so overlapping
     * refreshes start only one load.
     */
    private boolean requesting = false;
    private static AdManager instance = null;
    public static String currentAppId;
    public static String sdkKey = "YOUR_SDK_KEY";
    public String extraF = null;
    public String extraG = null;
    public String baiduAppId;
    public String ksAppId;

    /**
     * Uses storage, which is only set in init, so the stored token is read again once init sets
     * storage.
     */
    private AdManager() {
        readStoredToken();
    }

    /** Keeps the default token unless a non-empty one is stored. */
    private void readStoredToken() {
        // getStringPref returns an empty string when storage is null or the lookup throws, and in
        // that case the default token is kept.
        String token = getStringPref("token");
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
        }
    }

    /**
     * Result meanings: (item, null) is a usable item, (null, true) is a supported platform capped
     * by AdLoader.isLimited, and (null, false) is a null object or a platform unknown to
     * AdSdkRegistry. Callers read the Boolean only when the item is null.
     */
    private Pair<AdItem, Boolean> parseItem(JSONObject obj, boolean is_hb) {
        if (obj != null) {
            AdItem item = new AdItem();
            item.bidding = is_hb;
            item.adId = item.posId = item.codeId = item.placementId = item.pmId = item.appId = item.resourceId = obj.optString("adId");
            item.platform = obj.optString("platform");
            // is_enable defaults to 1, and the four caps default to 0, which isLimited treats as
            // no limit.
            item.status = obj.optInt("is_enable", 1);
            item.price = obj.optInt("pd_price", 0);
            item.startNum = obj.optInt("start_num", 0);
            item.loadedNum = obj.optInt("loaded_num", 0);
            item.exposedNum = obj.optInt("exposed_num", 0);
            item.limitNum = obj.optInt("limit_num", 0);

            JSONObject po = obj.optJSONObject("params");
            // All seven config fields alias one AdParams instance, so its cached weight and
            // confirm flag are shared between them.
            item.params = item.config = item.extras = item.settings = item.downloadConfig = item.policy = item.weightConfig = new AdParams(po != null ? po.toString() : "");
            item.url = item.params.getStringOrEmpty("url");

            if (AdSdkRegistry.INSTANCE.isSupported(item.platform)) {
                // isLimited is consulted only for supported platforms and may update the item's
                // load-frequency state.
                if (!AdLoader.isLimited(item)) {
                    return new Pair<>(item, null);
                } else {
                    return new Pair<>(null, true);
                }
            }
        }
        return new Pair<>(null, false);
    }

    /**
     * Creates the instance on first call, without synchronization.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private void saveArray(String key, JSONArray array) {
        if (key != null && array != null) {
            storage.putString(key, array.toString());
        }
    }

    private void setPlatforms(JSONArray platforms) {
        this.platforms = platforms;
        saveArray("platforms", platforms);
    }

    private void saveString(String key, String value) {
        if (key != null && value != null) {
            storage.putString(key, value);
        }
    }

    /**
     * Besides the ads array, it stores conf_ver and zj_init_date, the two values refreshConfig
     * uses to decide whether the cached ads can be reused.
     */
    private void setAds(JSONArray ads) {
        this.ads = ads;

        // 设置配置版本
        storage.putInt("conf_ver", CONF_VERSION);
        // 记录开始广告配置的时间
        storage.putLong("zj_init_date", System.currentTimeMillis());
        // 保存广告数据信息
        saveArray("ads", ads);
    }

    private JSONArray loadArray(String key) {
        try {
            String val = storage.getString(key);
            if (StringHelper.isNotBlank(val)) {
                return new JSONArray(val);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private void refreshConfig() {
        // Reuse is possible only when the stored zj_id equals this appId and ads are available
        // from memory or storage.
        if (storage.getString("zj_id").equals(appId) && getAds() != null) {
            boolean overview = CONF_VERSION > storage.getIntOrZero("conf_ver");
            // Refetches when the stored version is older or at least 15 minutes (900000 ms) have
            // passed since setAds. For example, ads saved at time T and an init at T plus 10
            // minutes reuse the cache and hand the cached platforms to the listener.
            if (overview || System.currentTimeMillis() >= storage.getLong("zj_init_date") + 15 * 60 * 1000) {
                Logger.logChunked("init", "update config");
            } else {
                Logger.logChunked("init", "ignore update");
                if (listener != null) {
                    listener.onLoaded(getPlatforms());
                }
                return;
            }
        }
        requestConfig();
    }

    private void requestConfig() {
        // After three attempts since init, no further request is made, and the listener receives
        // whatever platforms are cached, possibly null.
        if (retryCount < 3) {
            // A call while a request is pending does nothing, and the pending onResult notifies
            // the listener instead.
            if (!requesting) {
                requesting = true;
                InitConfigLoader initConfig = new InitConfigLoader(appId, this);
                initConfig.load();
                retryCount++;
            }
        } else {
            if (listener != null) {
                listener.onLoaded(getPlatforms());
            }
        }
    }

    private JSONArray getAds() {
        if (ads == null) {
            // Loaded from storage lazily; a null result is loaded again on the next call.
            ads = loadArray("ads");
        }
        return ads;
    }

    /**
     * Returns null when no ads are cached or no entry matches both zj_adID and type. Otherwise the
     * slot's hbItems and pdItems hold only items that passed parseItem.
     */
    public AdSlot2 findSlot(String adId, String type) {
        JSONArray ads = getAds();
        if (ads != null) {
            JSONObject obj = null;
            for (int i = 0; i < ads.length(); ++i) {
                try {
                    obj = ads.optJSONObject(i);
                    if (obj != null) {
                        String zj_adId = obj.optString("zj_adID");
                        String obj_type = obj.optString("type");
                        if (zj_adId.equals(adId) && obj_type.equals(type)) {
                            break;
                        }
                    }
                } catch (Throwable ignored) {
                    Logger.logWarningWithTraceIfDebug(LOG_TAG, "opsJSONObject error", ignored);
                }
                // Reached only for a non-matching entry, because break skips it, so obj is
                // non-null after the loop only for a match.
                obj = null;
            }
            if (obj != null) {
                AdSlot2 sBean = new AdSlot2();
                sBean.adId = adId;
                sBean.type = type;
                // is_service counts as true only when it is exactly 1.
                sBean.isService = obj.optInt("is_service", 0) == 1;
                try {
                    // Bidding items (items_hb) and price-group items (items_pd) are parsed in
                    // separate try blocks, so a failure in one still leaves the other filled.
                    JSONArray h = obj.optJSONArray("items_hb");
                    if (h != null && h.length() > 0) {
                        LinkedList<AdItem> items = new LinkedList<>();

                        for (int i = 0; i < h.length(); ++i) {
                            JSONObject item = h.optJSONObject(i);
                            Pair<AdItem, Boolean> hp = parseItem(item, true);

                            if (hp.first != null) {
                                items.add(hp.first);
                            } else if (hp.second) {
                                // hitLimit records that at least one item was dropped by a cap
                                // rather than by an unsupported platform.
                                sBean.hitLimit = true;
                            }
                        }
                        // Set even when every item was filtered out, giving an empty list rather
                        // than null.
                        sBean.hbItems = items;
                    } else {
                        Logger.logChunked(LOG_TAG + adId, "h.isEmpty = true");
                    }
                } catch (Throwable e) {
                    Logger.logWarningWithTraceIfDebug(LOG_TAG + adId, "unknown h error", e);
                }

                try {
                    JSONArray ps = obj.optJSONArray("items_pd");
                    if (ps != null && ps.length() > 0) {
                        LinkedList<PriceGroup> items = new LinkedList<>();

                        for (int i = 0; i < ps.length(); ++i) {
                            // getJSONObject and getJSONArray throw on a missing entry or tiers
                            // array, which aborts the remaining price groups and leaves pdItems
                            // null.
                            JSONObject item = ps.getJSONObject(i);
                            PriceGroup pg = new PriceGroup();
                            pg.price = item.optInt("pd_price");
                            pg.showGenre = item.optInt("show_genre", 1);
                            pg.timeout = item.optInt("timeout", 0);
                            LinkedList<AdItem> list = null;
                            JSONArray group = item.getJSONArray("tiers");
                            if (group.length() > 0) {
                                list = new LinkedList<>();
                                for (int k = 0; k < group.length(); ++k) {
                                    JSONObject itemObj = group.optJSONObject(k);
                                    Pair<AdItem, Boolean> hp = parseItem(itemObj, false);
                                    if (hp.first != null) {
                                        list.add(hp.first);
                                    } else if (hp.second) {
                                        sBean.hitLimit = true;
                                    }
                                }
                            } else {
                                Logger.logChunked(LOG_TAG + adId, "p[" + i + "].t.size <= 0...");
                            }
                            // A group whose tiers were all filtered out is dropped, so pdItems can
                            // be shorter than items_pd.
                            if (list != null && list.size() > 0) {
                                pg.tiers = list;
                                items.add(pg);
                            }
                        }
                        sBean.pdItems = items;
                    } else {
                        Logger.logChunked(LOG_TAG + adId, "p.isEmpty = true");
                    }
                } catch (Throwable e) {
                    Logger.logWarningWithTraceIfDebug(LOG_TAG + adId, "unknown p error", e);
                }
                return sBean;
            } else {
                Logger.logError(LOG_TAG + adId, "pos: " + adId + " of type: " + type + " not found");
            }
        }
        return null;
    }

    /**
     * Returns the zj_adID of the first entry with this type, or an empty string when the type is
     * blank, no ads are cached or nothing matches.
     */
    public String findAdId(String type) {
        String adId = "";
        JSONArray ads = getAds();
        if (!StringHelper.isNotBlank(type) || ads == null) {
            return adId;
        }

        for (int i = 0; i < ads.length(); ++i) {
            JSONObject obj = ads.optJSONObject(i);
            if (obj != null) {
                String zj_adId = obj.optString("zj_adID");
                if (type.equals(obj.optString("type"))) {
                    adId = zj_adId;
                    break;
                }
            }
        }
        return adId;
    }

    public void init(Context context, String appId, ConfigListener configListener) {
        this.contextRef = new WeakReference<>(context);
        this.appId = appId;
        currentAppId = this.appId;
        this.listener = configListener;
        // storage must be set before readStoredToken and refreshConfig, because both read it.
        this.storage = KeyValueStore.getInstance(context);
        readStoredToken();
        // Resetting the counter gives each init three new request attempts.
        retryCount = 0;
        refreshConfig();
    }

    @Override
    public void onResult(JSONObject result) {
        // Cleared first so that the refreshConfig retry below can start a new request.
        requesting = false;
        if (result == null) {
            // A null result goes back through refreshConfig, which either reuses the cached config
            // or retries while attempts remain.
            refreshConfig();
            return;
        }

        try {
            // The field is overwritten even when the key is absent, and the listener in finally
            // then receives null rather than the stored platforms.
            platforms = result.optJSONArray("platforms");
            if (platforms != null) {
                setPlatforms(platforms);
            }

            JSONArray ads = result.optJSONArray("ads");
            if (ads != null) {
                setAds(ads);
            }

            // zj_id is stored on every non-null result, even one without ads, so refreshConfig's
            // appId check can match later.
            storage.putString("zj_id", appId);

            JSONObject detail = result.optJSONObject("app_detail");
            HotfixLoader.loadHotfix(getContext(), detail);
        } catch (Throwable e) {
            // The finally block still runs afterwards, so the listener can be notified both
            // through refreshConfig here and below.
            refreshConfig();
        } finally {
            if (listener != null) {
                listener.onLoaded(platforms);
            }
        }
    }

    public String getStringPref(String key) {
        try {
            String value = storage.getString(key);
            if (value != null) {
                return value;
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    public JSONArray getPlatforms() {
        if (platforms == null) {
            platforms = loadArray("platforms");
        }
        return platforms;
    }

    /**
     * Builds request parameters from the current context and device ids; each device id falls back
     * to a fixed string when it is empty or the text null.
     */
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appPkgName", AppInfo.getPackageName(getContext()));
        params.put("applicationId", AppInfo.getProcessName(getContext()));
        params.put("appName", AppInfo.getAppName(getContext()));
        params.put("appVer", AppInfo.getVersionName(getContext()));
        params.put("sdkVer", ZjSdk.getSdkVersion(getContext()));
        params.put("plugVer", String.valueOf(2040700));
        if (!TextUtils.isEmpty(DeviceIds.mdid) && !"null".equals(DeviceIds.mdid)) {
            params.put("mdid", DeviceIds.mdid);
        } else {
            params.put("mdid", "12efre63fd");
        }
        if (!TextUtils.isEmpty(DeviceIds.oaid) && !"null".equals(DeviceIds.oaid)) {
            params.put("oaid", DeviceIds.oaid);
        } else {
            params.put("oaid", "2er234536");
        }
        if (!TextUtils.isEmpty(DeviceIds.vaid) && !"null".equals(DeviceIds.vaid)) {
            params.put("vaid", DeviceIds.vaid);
        } else {
            params.put("vaid", "335fg45fwe");
        }
        if (!TextUtils.isEmpty(DeviceIds.aaid) && !"null".equals(DeviceIds.aaid)) {
            params.put("aaid", DeviceIds.aaid);
        } else {
            params.put("aaid", "4sf4sdag");
        }
        params.put("appId", appId);
        // The stored or default token goes under xToken, while the token key carries a constant.
        params.put("xToken", token);
        params.put("token", "token");
        return params;
    }

    public Context getContext() {
        // Returns null before init or after the weakly held context has been collected.
        return contextRef != null ? contextRef.get() : null;
    }

    public interface ConfigListener {
        void onLoaded(JSONArray platforms);
    }
}
