package com.zj.zjsdkplug.core.ad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告参数
 */
public class AdParams {
    /**
     * @title: 原始JSON对象，包含所有广告配置参数
     **/
    private JSONObject json;
    /**
     * @title: 缓存权重值，避免重复解析
     **/
    private int weight = -1;
    /**
     * @title: 确认对话框标识，缓存对话框配置状态
     **/
    private Boolean confirmDialog = null;

    /**
     * @title: 构造方法，解析 JSON 字符串为 JSONObject 对象
     * @description 接受广告参数的 JSON 字符串，解析为 JSONObject 以供后续取值；解析失败时不保存任何参数
     * @param jsonStr 广告参数的 JSON 字符串
     **/
    public AdParams(String jsonStr) {
        // A null or malformed string leaves json null, so every getter below falls back to its
        // default value.
        try {
            json = jsonStr != null ? new JSONObject(jsonStr) : null;
        } catch (JSONException e) {
        }
    }

    /**
     * @title: 获取广告权重值，默认为 1，不能小于 1
     * @description 从广告参数中获取权重值，若不存在则默认为 1，不能小于 1
     * @return int
     **/
    public int getWeight() {
        // 缓存权重值，避免重复解析
        if (weight == -1) {
            // A missing key or an unparseable JSON gives 1; zero or negative values are raised to
            // 1, e.g. weight 0 becomes 1.
            weight = getIntOr("weight", 1);
            // Because the result is at least 1, the -1 sentinel can never come back and the value
            // is parsed only once.
            weight = Math.max(1, weight);
        }
        return weight;
    }

    /**
     * @title: 根据指定的键名从广告参数中获取整型值
     * @description 根据指定的键名从广告参数中获取整型值，若不存在则返回 -1
     * @param key 需要获取值的键名
     * @return int
     **/
    public int getInt(String key) {
        return getIntOr(key, -1);
    }

    /**
     * @title: 根据指定的键名从广告参数中获取整型值，若不存在则返回指定的默认值
     * @description 根据指定的键名从广告参数中获取整型值，若不存在则返回指定的默认值
     * @param key 需要获取值的键名
     * @param orValue 不存在时返回的默认值
     * @return int
     **/
    public int getIntOr(String key, int orValue) {
        return json != null ? json.optInt(key, orValue) : orValue;
    }

    /**
     * @title: 根据指定的键名从广告参数中获取字符串值，若不存在则返回指定的默认值
     * @description 根据指定的键名从广告参数中获取字符串值，若不存在则返回指定的默认值
     * @param key 需要获取值的键名
     * @param orValue 不存在时返回的默认值
     * @return java.lang.String
     **/
    public String getStringOr(String key, String orValue) {
        return json != null ? json.optString(key, orValue) : orValue;
    }

    /**
     * @title: 根据指定的键名从广告参数中获取字符串值，若不存在则返回 null
     * @description 根据指定的键名从广告参数中获取字符串值，若不存在则返回 null
     * @param key 需要获取值的键名
     * @return java.lang.String
     **/
    public String getStringOrNull(String key) {
        return getStringOr(key, null);
    }

    /**
     * @title: 是否为确认对话框
     * @description 检查广告参数中是否包含确认对话框标识
     * @return boolean
     **/
    public boolean isConfirmDialog() {
        // 缓存确认对话框标识，避免重复解析
        if (confirmDialog == null) {
            // Only the exact value 1 counts as enabled; a missing key yields -1 and so false.
            confirmDialog = getInt("confirm_dialog") == 1;
        }
        return confirmDialog;
    }

    /**
     * @title: 根据指定的键名从广告参数中获取字符串值，若不存在则返回空字符串
     * @description 根据指定的键名从广告参数中获取字符串值，若不存在则返回空字符串
     * @param key 需要获取值的键名
     * @return java.lang.String
     **/
    public String getStringOrEmpty(String key) {
        return getStringOr(key, "");
    }

    public int getInt(String key, int orValue) {
        return getIntOr(key, orValue);
    }

    public String getString(String key) {
        return getStringOrEmpty(key);
    }

    public String optString(String key) {
        return getStringOrEmpty(key);
    }

    public String get(String key, String orValue) {
        return getStringOr(key, orValue);
    }

    public boolean needConfirm() {
        return isConfirmDialog();
    }

    public boolean needDownloadConfirm() {
        return isConfirmDialog();
    }

    public boolean isDownloadConfirm() {
        return isConfirmDialog();
    }

    public boolean isDownloadConfirmEnabled() {
        return isConfirmDialog();
    }

    public boolean useDownloadFrame() {
        return getInt("download_frame") == 1;
    }

    public boolean isClickableParts() {
        return getInt("clickable_parts") == 1;
    }
}
