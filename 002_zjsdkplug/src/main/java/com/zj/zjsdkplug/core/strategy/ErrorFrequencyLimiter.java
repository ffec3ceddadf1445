/*
 * Records ad load errors on a slot's FrequencyRecord so the slot can be frozen until a timestamp.
 * applyErrorStrategy parses six semicolon-separated integers from the AdItem's "error_strategy"
 * config, then acts on the mode that ErrorClassifier produced. Modes 2 and 3 freeze for a fixed 1
 * or 24 hours. Mode 4 counts into limitTimes, and modes 1 and 5 keep sliding windows of error
 * timestamps that trigger the configured cooldown once their count is reached. The passed
 * SlotRecord is changed in place.
 */
package com.zj.zjsdkplug.core.strategy;

import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONArray;

public class ErrorFrequencyLimiter {

    /**
     * Expects
     * "firstCount;firstWindowMinutes;firstCooldownMinutes;secondCount;secondWindowMinutes;secondCooldownMinutes",
     * e.g. "3;10;30;5;1;1". A blank string, a field count other than six, or a non-integer field
     * yields ErrorStrategy defaults: the first window off and the second at 5 errors per minute.
     */
    private static ErrorStrategy parseErrorStrategy(String string) {
        if (StringHelper.isNotBlank(string)) {
            try {
                String[] strings = string.split(";");
                if (strings.length == 6) {
                    ErrorStrategy errorStrategy = new ErrorStrategy();
                    errorStrategy.firstCount = Integer.parseInt(strings[0]);
                    errorStrategy.firstWindowMinutes = Integer.parseInt(strings[1]);
                    errorStrategy.firstCooldownMinutes = Integer.parseInt(strings[2]);
                    errorStrategy.secondCount = Integer.parseInt(strings[3]);
                    errorStrategy.secondWindowMinutes = Integer.parseInt(strings[4]);
                    errorStrategy.secondCooldownMinutes = Integer.parseInt(strings[5]);
                    return errorStrategy;
                }
            } catch (Throwable t) {
                Logger.logWarningWithTraceIfDebug("Error", "parse string error", t);
            }
        }
        return new ErrorStrategy();
    }

    /**
     * Builds a new array holding only timestamps strictly after triggerTime; non-numeric entries
     * read as 0 and are dropped. It returns null on any failure, and callers then leave the record
     * unchanged.
     */
    private static JSONArray filterRecent(JSONArray jsonArray, long triggerTime) {
        JSONArray newJsonArray;
        try {
            newJsonArray = new JSONArray("[]");
            for (int i = 0; i < jsonArray.length(); i++) {
                long time = jsonArray.optLong(i, 0);
                if (time > triggerTime)
                    newJsonArray.put(time);
            }
            return newJsonArray;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * @param mode ErrorClassifier 得出的处理方式，0 表示不处理
     */
    public static void applyErrorStrategy(AdItem adItem, SlotRecord slotRecord, int mode) {
        // The config is parsed on every call, even for mode 0, so a changed strategy applies from
        // the next error.
        ErrorStrategy errorStrategy = parseErrorStrategy(adItem.config.getString("error_strategy"));
        if (mode != 0) {

            FrequencyRecord frequencyRecord = slotRecord.frequencyRecord;
            long currentTime = System.currentTimeMillis();
            switch (mode) {
                case 2: {
                    // Math.max keeps any longer freeze already in place instead of shortening it
                    // to one hour.
                    frequencyRecord.freezeUntil = Math.max(frequencyRecord.freezeUntil, currentTime + (60 * 60 * 1000L));
                }
                break;
                case 1: {
                    // A firstCount of 0 or less, the default, turns mode 1 off entirely.
                    if (errorStrategy.firstCount > 0) {
                        if (frequencyRecord.firstWindowTimes == null) // JSON 如果为 null，修复它！
                            frequencyRecord.firstWindowTimes = FrequencyRecord.createEmptyArray();
                        // Checked again because createEmptyArray can itself return null.
                        if (frequencyRecord.firstWindowTimes != null) {
                            // 过滤最近信息
                            long windowMs = errorStrategy.firstWindowMinutes * 60 * 1000L;
                            JSONArray jsonArray = filterRecent(frequencyRecord.firstWindowTimes, currentTime - windowMs);
                            if (jsonArray != null) {
                                // 阈值数目
                                if ((jsonArray.length() + 1) >= errorStrategy.firstCount) {
                                    long cooldownMs = errorStrategy.firstCooldownMinutes * 60 * 1000L;
                                    frequencyRecord.freezeUntil = Math.max(frequencyRecord.freezeUntil, currentTime + cooldownMs);
                                    frequencyRecord.firstWindowTimes = FrequencyRecord.createEmptyArray();
                                    // Zeroing loadCount makes LoadFrequencyLimiter start its count
                                    // afresh after this freeze.
                                    slotRecord.loadCount = 0; // 重置加载计数
                                } else {
                                    frequencyRecord.firstWindowTimes = jsonArray;
                                    frequencyRecord.firstWindowTimes.put(currentTime);
                                }
                            }
                        }
                    }
                }
                break;
                case 4: {
                    if (frequencyRecord.limitTimes == null) // JSON 如果为 null，修复它！
                        frequencyRecord.limitTimes = FrequencyRecord.createEmptyArray();
                    if (frequencyRecord.limitTimes != null) {
                        // limitTimes is not filtered by time. Empty to four entries each get one
                        // more, so the fifth mode-4 error is the first to freeze for two hours;
                        // the array is not cleared here, so each later mode-4 error also pushes
                        // the freeze to two hours from then.
                        if (frequencyRecord.limitTimes.length() > 3) {
                            long cooldownMs = 2 * 60 * 60 * 1000L;
                            frequencyRecord.freezeUntil = Math.max(frequencyRecord.freezeUntil, currentTime + cooldownMs);
                        } else {
                            frequencyRecord.limitTimes.put(currentTime);
                        }
                    }
                }
                break;
                case 3: {
                    // Assigned without Math.max, so the freeze becomes exactly 24 hours from now
                    // even if a later time was already set.
                    frequencyRecord.freezeUntil = currentTime + (24 * 60 * 60 * 1000L);
                }
                break;
                case 5: {
                    // Same windowing as mode 1 using the second fields, but loadCount is left
                    // alone; with defaults, four errors in the last minute plus this one freeze
                    // the slot for one minute.
                    if (errorStrategy.secondCount > 0) {
                        if (frequencyRecord.secondWindowTimes == null) // JSON 如果为 null，修复它！
                            frequencyRecord.secondWindowTimes = FrequencyRecord.createEmptyArray();
                        // 过滤最近信息
                        long windowMs = errorStrategy.secondWindowMinutes * 60 * 1000L;
                        // If the array is still null, filterRecent's catch returns null and the
                        // record stays as it was.
                        JSONArray jsonArray = filterRecent(frequencyRecord.secondWindowTimes, currentTime - windowMs);
                        if (jsonArray != null) {
                            // 阈值数目
                            if ((jsonArray.length() + 1) >= errorStrategy.secondCount) {
                                long cooldownMs = errorStrategy.secondCooldownMinutes * 60 * 1000L;
                                frequencyRecord.freezeUntil = Math.max(frequencyRecord.freezeUntil, currentTime + cooldownMs);
                                frequencyRecord.secondWindowTimes = FrequencyRecord.createEmptyArray();
                            } else {
                                frequencyRecord.secondWindowTimes = jsonArray;
                                frequencyRecord.secondWindowTimes.put(currentTime);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Defaults used whenever the config is missing or malformed.
     */
    private static class ErrorStrategy {
        int firstCount = 0;
        int firstWindowMinutes = 0;
        int firstCooldownMinutes = 0;
        int secondCount = 5;
        int secondWindowMinutes = 1;
        int secondCooldownMinutes = 1;
    }

}
