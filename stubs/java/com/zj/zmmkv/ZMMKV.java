/*
 * Stand-in for the SDK's repackaged MMKV key-value store (com.zj.zmmkv). Keeps the values for real,
 * each store (id) in its own SharedPreferences file.
 */
package com.zj.zmmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ZMMKV {
    public static boolean IS_VALID = true;

    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, ZMMKV> STORES = new HashMap<>();
    private static Context appContext;

    private final SharedPreferences sp;

    private ZMMKV(SharedPreferences sp) {
        this.sp = sp;
    }

    public interface InitCallback {
        void onFinish(boolean success);
    }

    public static String initialize(Context context, InitCallback callback) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String root = appContext.getFilesDir().getAbsolutePath() + "/zmmkv";
        if (callback != null) {
            callback.onFinish(true);
        }
        return root;
    }

    public static ZMMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static ZMMKV mmkvWithID(String id) {
        return mmkvWithID(id, 1, null);
    }

    /**
     * The mode and cryptKey are ignored, so values are kept unencrypted in SharedPreferences. MMKV
     * encrypts a store opened with a crypt key and uses the mode for single- or multi-process
     * access.
     */
    public static synchronized ZMMKV mmkvWithID(String id, int mode, String cryptKey) {
        ZMMKV kv = STORES.get(id);
        if (kv == null) {
            kv = new ZMMKV(context().getSharedPreferences("zmmkv_" + id, Context.MODE_PRIVATE));
            STORES.put(id, kv);
        }
        return kv;
    }

    /**
     * If initialize was never called, this falls back to the running application, found through
     * ActivityThread. It throws only when that lookup fails too, while MMKV throws at once.
     */
    private static Context context() {
        if (appContext == null) {
            // not initialized yet: take the running application
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                appContext = (Context) app;
            } catch (Throwable ignored) {
            }
        }
        if (appContext == null) {
            throw new IllegalStateException("You should Call ZMMKV.initialize() first.");
        }
        return appContext;
    }

    public boolean encode(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return sp.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public String decodeString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long decodeLong(String key) {
        return sp.getLong(key, 0L);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Copies every entry of preferences into this store; returns how many were copied.
     */
    @SuppressWarnings("unchecked")
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        if (all == null || all.isEmpty()) {
            return 0;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object v = entry.getValue();
            String k = entry.getKey();
            if (v instanceof Boolean) {
                editor.putBoolean(k, (Boolean) v);
            } else if (v instanceof Integer) {
                editor.putInt(k, (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(k, (Long) v);
            } else if (v instanceof Float) {
                editor.putFloat(k, (Float) v);
            } else if (v instanceof String) {
                editor.putString(k, (String) v);
            } else if (v instanceof Set) {
                editor.putStringSet(k, (Set<String>) v);
            }
        }
        editor.commit();
        return all.size();
    }
}
