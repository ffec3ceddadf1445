/*
 * Holds one slot's freeze state: three JSON arrays of millisecond timestamps maintained by
 * ErrorFrequencyLimiter, and freezeUntil, an epoch-millisecond time that stays 0 until a limiter
 * sets it. All three arrays start empty.
 */
package com.zj.zjsdkplug.core.strategy;

import com.zj.zjsdkplug.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("WeakerAccess")
public class FrequencyRecord {

    public JSONArray firstWindowTimes; // 第一类错误的滑动窗口
    public JSONArray limitTimes; // 定长队列频率
    public JSONArray secondWindowTimes; // 第二类错误的滑动窗口
    public long freezeUntil; // 冻结时间戳

    public FrequencyRecord() {
        this.firstWindowTimes = createEmptyArray();
        this.limitTimes = createEmptyArray();
        this.secondWindowTimes = createEmptyArray();
    }

    /**
     * Each call returns a fresh array, so records never share one; it returns null only if parsing
     * "[]" throws, which callers check for.
     */
    public static JSONArray createEmptyArray() {
        try {
            return new JSONArray("[]");
        } catch (JSONException e) {
            Logger.logWarningWithTraceIfDebug("Error", "ret JSONArray error", e);
            return null;
        }
    }

}
