/*
 * Wraps one private SharedPreferences file in a single instance created on first use, with int and
 * string getters and setters. Setters write with apply, so readers see a change at once while the
 * disk write happens later.
 */
package com.zj.zjsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ZMMKV 不可用时的键值存储
 */
public class SPUtil {
    private static final String SP_NAME = "zj_sdk_sp";
    private static SPUtil instance;
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized SPUtil instance(Context context) {
        if (instance == null) {
            instance = new SPUtil(context);
        }
        return instance;
    }

    public int getIntValueWhitKey(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setIntValueWhitKey(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
