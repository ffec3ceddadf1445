/*
 * Keeps daily per-ad-slot counters that decide whether an ad item may still be requested.
 * recordWithError turns each reported state into an increment of one counter in the slot's
 * SlotRecord, and isLimited compares those counters with the item's configured caps and its freeze
 * time. Both go through the RecordStore singleton. It caches one SlotState per adId in memory,
 * replaces it when the day string changes, and persists it as JSON to MMKV, or to
 * SharedPreferences when MMKV is unavailable. Fetch a record through getRecord before changing and
 * saving it, because the object returned is the cached instance.
 */
package com.zj.zjsdkplug.core.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjsdkplug.core.strategy.ErrorClassifier;
import com.zj.zjsdkplug.core.strategy.ErrorFrequencyLimiter;
import com.zj.zjsdkplug.core.strategy.FrequencyRecord;
import com.zj.zjsdkplug.core.strategy.LoadFrequencyLimiter;
import com.zj.zjsdkplug.core.strategy.SlotRecord;
import com.zj.zjsdkplug.core.strategy.SlotState;
import com.zj.zjsdkplug.util.DateUtil;
import com.zj.zjsdkplug.util.KeyValueStore;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zmmkv.ZMMKV;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记载器
 */
public class AdLoader {
    private static final String LOG_TAG = "Loader";

    /**
     * @title: 记录广告状态并保存
     * @description 记录广告状态并保存到缓存中
     * @param adItem 广告项信息
     * @param state 广告状态
     **/
    public static void record(AdItem adItem, int state) {
        // Passes error code 0 and a null message, which only the state 4 branch reads.
        recordWithError(adItem, state, 0, null);
    }

    /**
     * @title: 根据广告记录状态记录广告还是错误
     * @description 根据广告状态更新对应的计数，状态 4 按错误码和错误信息处理，随后保存到缓存中
     * @param adItem 广告项信息
     * @param state 广告状态
     * @param errorCode 广告异常码
     * @param errMsg 广告异常信息
     **/
    public static void recordWithError(AdItem adItem, int state, int errorCode, String errMsg) {
        // A call without an adId is logged and dropped, and nothing is stored.
        if (adItem == null || TextUtils.isEmpty(adItem.adId)) {
            Logger.logChunked(LOG_TAG, "onRecord.. adId is null");
            return;
        }

        // getRecord hands back the cached instance, zeroed if the day has changed, so the
        // increments below change the in-memory state directly and saveRecord then persists that
        // same object.
        SlotState adBN = RecordStore.INSTANCE.getRecord(adItem.adId).second;
        switch (state) {
            case 0:
                {
                    // State 0 raises fetchType, which isLimited compares with startNum, and raises
                    // loadCount until a state 1 resets it.
                    adBN.slotRecord.fetchType++;
                    adBN.slotRecord.loadCount++;
                    break;
                }
            case 1:
                {
                    adBN.slotRecord.sortPriority++;
                    // State 1 raises sortPriority, which is checked against loadedNum, and clears
                    // loadCount, so loadCount counts the state 0 calls since the last state 1; for
                    // example, states 0, 0, 1, 0 leave loadCount at 1.
                    adBN.slotRecord.loadCount = 0;
                    break;
                }
            case 2:
                {
                    // State 2 counter, checked against exposedNum in isLimited.
                    adBN.slotRecord.weight++;
                    break;
                }
            case 3:
                {
                    // State 3 counter, checked against limitNum in isLimited.
                    adBN.slotRecord.loadState++;
                    break;
                }
            case 4:
                {
                    // Errors are classified per platform, so an item without a platform records
                    // nothing for state 4, although its record is still saved below.
                    if (StringHelper.isNotBlank(adItem.platform)) {
                        int category = ErrorClassifier.classifyByPlatform(adItem.platform, errorCode, errMsg);
                        ErrorFrequencyLimiter.applyErrorStrategy(adItem, adBN.slotRecord, category);
                    }
                    break;
                }
            default:
                {
                    // Unknown states change no counter but still reach saveRecord.
                    break;
                }
        }
        RecordStore.INSTANCE.saveRecord(adItem.adId, adBN);
    }

    // 当日计数达到配置上限或仍在封禁时间内时返回 true
    public static boolean isLimited(AdItem adItem) {
        // Any Throwable makes the item count as not limited, so a storage or parsing failure does
        // not block loading.
        try {
            if (adItem == null || TextUtils.isEmpty(adItem.adId)) {
                Logger.logChunked(LOG_TAG, "onGetAD.. adId is null");
                return false;
            }

            Pair<Boolean, SlotState> adRecord = RecordStore.INSTANCE.getRecord(adItem.adId);
            // A record created fresh for today (nothing stored, a stored date other than today, or
            // JSON that fails to parse) counts as unlimited and skips LoadFrequencyLimiter. The
            // entry stays cached, so the next call for the same adId gets false here and runs the
            // full check.
            if (adRecord.first) {
                return false;
            }
            SlotRecord slotRecord = adRecord.second.slotRecord;
            // checkAndUpdateLoad runs on every call that gets past the fresh-record check, even
            // when a later condition alone would limit the item.
            boolean noLoad = LoadFrequencyLimiter.checkAndUpdateLoad(adItem, slotRecord);
            // A cap of 0 or less turns its check off, and a positive cap limits once its counter
            // reaches it; for example, startNum 5 with fetchType 5 gives true. freezeUntil is in
            // epoch milliseconds, like System.currentTimeMillis().
            boolean isLimited = noLoad || slotRecord.frequencyRecord.freezeUntil > System.currentTimeMillis() ||
                    ((adItem.startNum > 0 && adItem.startNum <= slotRecord.fetchType) ||
                            (adItem.loadedNum > 0 && adItem.loadedNum <= slotRecord.sortPriority) ||
                            (adItem.exposedNum > 0 && adItem.exposedNum <= slotRecord.weight) ||
                            (adItem.limitNum > 0 && adItem.limitNum <= slotRecord.loadState));

            if (isLimited) {
                // bt is the remaining freeze in whole seconds and is zero or negative when no
                // freeze is active.
                Logger.logChunked(LOG_TAG, adItem.adId + "is limited...bt = " +
                        (slotRecord.frequencyRecord.freezeUntil - System.currentTimeMillis()) / 1000 +
                        " s = " + slotRecord.fetchType +
                        " l = " + slotRecord.sortPriority +
                        " e = " + slotRecord.weight +
                        " f = " + slotRecord.loadState +
                        " nl = " + noLoad
                );
            }
            return isLimited;
        } catch (Throwable t) {
            Logger.logWarningWithTraceIfDebug(LOG_TAG, "onGetAD error", t);
            return false;
        }
    }

    /**
     * records is created on the first getRecord and holds one SlotState per adId, whose key field
     * is the day string it belongs to.
     */
    enum RecordStore {
        INSTANCE;
        private ConcurrentHashMap<String, SlotState> records;
        private static final String SP_KEY = "ZJ_AD_SP";
        private static final String KV_KEY = "ZJ_AD_KV";
        private SharedPreferences sharedPrefs;

        private SharedPreferences getPrefs() {
            // Resolved lazily from AdManager's context; while that context is null or
            // getSharedPreferences throws, this returns null and is tried again on the next call.
            if (sharedPrefs == null) {
                Context context = AdManager.getInstance().getContext();
                if (context != null) {
                    try {
                        sharedPrefs = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
                    } catch (Throwable e) {
                        Logger.logWarningWithTraceIfDebug(LOG_TAG, "getSp error", e);
                    }
                }
            }
            return sharedPrefs;
        }

        /**
         * Returns first as true when the stored date differs from date or the JSON fails to parse,
         * together with a zeroed entry for date. Dates are compared as plain strings, so stored
         * dates must use the format DateUtil.formatToday produces, and a missing counter reads as
         * 0 through optInt.
         */
        private Pair<Boolean, SlotState> parseRecord(String date, String val) {
            boolean nil = true;
            SlotState entry = newEntry(date);
            try {
                JSONObject jsonObject = new JSONObject(val);
                String dateStr = jsonObject.optString("date");
                if (date.equals(dateStr)) {
                    nil = false;

                    JSONObject jsonRecord = jsonObject.optJSONObject("record");
                    if (jsonRecord != null) {
                        entry.slotRecord.fetchType = jsonRecord.optInt("s");
                        entry.slotRecord.sortPriority = jsonRecord.optInt("l");
                        entry.slotRecord.weight = jsonRecord.optInt("e");
                        entry.slotRecord.loadState = jsonRecord.optInt("f");
                        entry.slotRecord.loadCount = jsonRecord.optInt("nl");

                        JSONObject err = jsonRecord.optJSONObject("err");
                        if (err != null) {
                            // Absent keys give null for the three arrays and 0 for freezeUntil,
                            // which means no freeze.
                            entry.slotRecord.frequencyRecord.firstWindowTimes = err.optJSONArray("NF");
                            entry.slotRecord.frequencyRecord.limitTimes = err.optJSONArray("NM");
                            entry.slotRecord.frequencyRecord.secondWindowTimes = err.optJSONArray("NE");
                            entry.slotRecord.frequencyRecord.freezeUntil = err.optLong("BET");
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.logWarningWithTraceIfDebug(LOG_TAG, "getPair error", e);
            }
            return new Pair<>(nil, entry);
        }

        /**
         * Writes the layout parseRecord reads: date at the top, the counters under record with
         * short keys, and the error state under record.err. On JSONException it returns the empty
         * string, which saveRecord treats as nothing to write.
         */
        private String serialize(SlotState entry) {
            JSONObject record;
            JSONObject err;
            String res = "";
            try {
                record = new JSONObject();
                record.put("date", entry.key);
                JSONObject json = new JSONObject();
                json.put("s", entry.slotRecord.fetchType);
                json.put("l", entry.slotRecord.sortPriority);
                json.put("e", entry.slotRecord.weight);
                json.put("f", entry.slotRecord.loadState);
                json.put("nl", entry.slotRecord.loadCount);

                err = new JSONObject();
                err.put("NF", entry.slotRecord.frequencyRecord.firstWindowTimes);
                err.put("NM", entry.slotRecord.frequencyRecord.limitTimes);
                err.put("NE", entry.slotRecord.frequencyRecord.secondWindowTimes);
                err.put("BET", entry.slotRecord.frequencyRecord.freezeUntil);
                json.put("err", err);
                record.put("record", json);
                res = record.toString();
            } catch (JSONException e) {
                Logger.logWarningWithTraceIfDebug(LOG_TAG, "new JSONObject error", e);
            }
            return res;
        }

        /**
         * Opens the MMKV instance on every call. The has_import flag, kept in that same store,
         * makes the SharedPreferences copy happen once, after which those prefs are cleared. If no
         * prefs are available yet, the flag stays unset and the import is tried again later.
         */
        private ZMMKV getKv() {
            ZMMKV kv = ZMMKV.mmkvWithID(KV_KEY, 1, KV_KEY);
            // 迁移数据
            if (!kv.decodeBool("has_import", false)) {
                SharedPreferences sp = getPrefs();
                if (sp != null) {
                    kv.importFromSharedPreferences(sp);
                    sp.edit().clear().apply();
                    kv.encode("has_import", true);
                }
            }
            return kv;
        }

        private String readRecord(String key) {
            String val = null;
            // Uses the same isMmkvAvailable branch as saveRecord to pick the backend.
            if (KeyValueStore.isMmkvAvailable()) {
                val = getKv().decodeString(key, null);
            } else {
                try {
                    SharedPreferences preferences = getPrefs();
                    if (preferences != null) {
                        val = preferences.getString(key, null);
                    }
                } catch (Throwable e) {
                    Logger.logWarningWithTraceIfDebug(LOG_TAG, "sp.getString error", e);
                }
            }
            return val;
        }

        private SlotState newEntry(String date) {
            SlotState bn = new SlotState();
            bn.key = date;
            bn.slotRecord = new SlotRecord();
            bn.slotRecord.frequencyRecord = new FrequencyRecord();
            return bn;
        }

        /**
         * A cache hit carrying today's key returns false with the cached entry, while a stale or
         * null cached entry is replaced by a zeroed one and reported as new. On a miss it reads
         * storage: an empty value gives a zeroed entry, and otherwise parseRecord decides. Every
         * path caches the entry it returns.
         */
        public Pair<Boolean, SlotState> getRecord(String adId) {
            if (records == null) {
                records = new ConcurrentHashMap<>();
            }
            String today = DateUtil.formatToday();
            if (records.containsKey(adId)) {
                SlotState stat = records.get(adId);
                if (stat == null || !today.equals(stat.key)) {
                    stat = newEntry(today);
                    records.put(adId, stat);
                    return new Pair<>(true, stat);
                }
                return new Pair<>(false, stat);
            }
            String record = readRecord(adId);
            if (TextUtils.isEmpty(record)) {
                SlotState entry = newEntry(today);
                records.put(adId, entry);
                return new Pair<>(true, entry);
            }
            Pair<Boolean, SlotState> stringSlotStatePair = parseRecord(today, record);
            records.put(adId, stringSlotStatePair.second);
            return stringSlotStatePair;
        }

        /**
         * Writes storage only; an entry obtained from getRecord is already the cached object.
         * SharedPreferences writes use apply, so they complete asynchronously.
         */
        public void saveRecord(String adId, SlotState entry) {
            String jsonValue = serialize(entry);
            if (!TextUtils.isEmpty(jsonValue)) {
                if (KeyValueStore.isMmkvAvailable()) {
                    getKv().encode(adId, jsonValue);
                } else {
                    try {
                        SharedPreferences prefs = getPrefs();
                        if (prefs != null) {
                            prefs.edit().putString(adId, jsonValue).apply();
                        }
                    } catch (Throwable e) {
                        Logger.logWarningWithTraceIfDebug(LOG_TAG, "sp.edit error", e);
                    }
                }
            }
        }
    }
}
