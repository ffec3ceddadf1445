/*
 * Process-wide key-value store for settings, backed by ZMMKV when that class is present and valid,
 * and otherwise by the private SharedPreferences file HZ_ZJ_Config. getInstance builds the single
 * instance, and its constructor moves any old SharedPreferences data into ZMMKV once. Every getter
 * and putter rechecks the cached backend flag and uses the matching backend; getters fall back to
 * their defaults when the SharedPreferences path fails.
 */
package com.zj.zjsdkplug.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zj.zmmkv.ZMMKV;

import java.lang.reflect.Field;

public class KeyValueStore {
    private static final String CONFIG_NAME = "HZ_ZJ_Config";
    private static final String CONFIG_KV_NAME = "HZ_ZJ_Config_KV";
    /**
     * Null until the first isMmkvAvailable() call, then caches that answer for the rest of the
     * process.
     */
    private static Boolean mmkvAvailable = null;
    private static KeyValueStore instance = null;
    /**
     * Set only on the SharedPreferences path; if it stays null, getters return their defaults and
     * putters silently do nothing through the caught exceptions.
     */
    private SharedPreferences prefs;

    private KeyValueStore(Context context) {
        if (isMmkvAvailable()) {
            // 首次使用时把SharedPreferences中的旧数据迁移到ZMMKV
            boolean hasImport = ZMMKV.mmkvWithID(CONFIG_KV_NAME).decodeBool("has_import", false);
            // The has_import flag lives in the ZMMKV store itself and is written even when context
            // is null, in which case no old data is imported.
            if (!hasImport) {
                if (context != null) {
                    SharedPreferences oldPrefs = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
                    ZMMKV.mmkvWithID(CONFIG_KV_NAME).importFromSharedPreferences(oldPrefs);
                    // Old entries are cleared after the copy so the SharedPreferences file no
                    // longer holds a second set of values.
                    oldPrefs.edit().clear().apply();
                }
                ZMMKV.mmkvWithID(CONFIG_KV_NAME).encode("has_import", true);
            }
        } else {
            if (prefs == null && context != null) {
                try {
                    prefs = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
                } catch (Throwable ex) {
                }
            }
        }
    }

    /**
     * Double-checked locking; ctx matters only on the call that creates the instance, and later
     * calls ignore it.
     */
    public static KeyValueStore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (KeyValueStore.class) {
                if (instance == null) {
                    instance = new KeyValueStore(ctx);
                }
            }
        }
        return instance;
    }

    public static boolean isMmkvAvailable() {
        if (mmkvAvailable == null) {
            try {
                // A missing ZMMKV class gives false; IS_VALID is read as a static field,
                // NoSuchFieldError counts as available, and any other error is logged and gives
                // false.
                Class<?> mmkvClass = Class.forName("com.zj.zmmkv.ZMMKV");
                try {
                    Field isValid = mmkvClass.getField("IS_VALID");
                    mmkvAvailable = isValid.getBoolean(null);
                } catch (NoSuchFieldError ex) {
                    mmkvAvailable = true;
                } catch (Throwable ex) {
                    Logger.logErrorWithTrace("ZMMKV", "getBoolean error", ex);
                    mmkvAvailable = false;
                }
            } catch (Throwable ex) {
                mmkvAvailable = false;
            }
        }
        return mmkvAvailable;
    }


    public int getInt(String key, int defaultValue) {
        int value = defaultValue;
        if (isMmkvAvailable()) {
            value = ZMMKV.mmkvWithID(CONFIG_KV_NAME).decodeInt(key, defaultValue);
        } else {
            try {
                value = prefs.getInt(key, defaultValue);
            } catch (Throwable ex) {
            }
        }
        return value;
    }

    public String getString(String key) {
        String value = "";
        if (isMmkvAvailable()) {
            // Missing keys give "" on both backends, and a SharedPreferences failure is logged
            // only in debug mode.
            value = ZMMKV.mmkvWithID(CONFIG_KV_NAME).decodeString(key, "");
        } else {
            try {
                value = prefs.getString(key, "");
            } catch (Throwable ex) {
                Logger.logWarningWithTraceIfDebug("SP", "sp.getString(" + key + ") error", ex);
            }
        }
        return value;
    }

    public boolean getBoolean(String key) {
        boolean value = false;
        if (isMmkvAvailable()) {
            value = ZMMKV.mmkvWithID(CONFIG_KV_NAME).decodeBool(key, false);
        } else {
            try {
                value = prefs.getBoolean(key, false);
            } catch (Throwable ex) {
            }
        }
        return value;
    }

    public long getLong(String key) {
        long value = 0;
        if (isMmkvAvailable()) {
            // The ZMMKV path uses that library's own default for a missing key, while the
            // SharedPreferences path returns 0.
            value = ZMMKV.mmkvWithID(CONFIG_KV_NAME).decodeLong(key);
        } else {
            try {
                value = prefs.getLong(key, 0);
            } catch (Throwable ex) {
            }
        }
        return value;
    }

    public void putLong(String key, long value) {
        // A null key is ignored before either backend is touched; the other put methods do the
        // same.
        if (key == null) {
            return;
        }
        if (isMmkvAvailable()) {
            ZMMKV.mmkvWithID(CONFIG_KV_NAME).encode(key, value);
        } else {
            try {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putLong(key, value);
                ed.apply();
            } catch (NullPointerException ex) {
            }
        }
    }

    public int getIntOrZero(String key) {
        if (isMmkvAvailable()) {
            // As in getLong, ZMMKV's own default applies here, and getInt(key, 0) applies
            // otherwise.
            return ZMMKV.mmkvWithID(CONFIG_KV_NAME).decodeInt(key);
        } else {
            return getInt(key, 0);
        }
    }

    public void putInt(String key, int value) {
        if (key == null) {
            return;
        }
        if (isMmkvAvailable()) {
            ZMMKV.mmkvWithID(CONFIG_KV_NAME).encode(key, value);
        } else {
            try {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putInt(key, value);
                ed.apply();
            } catch (NullPointerException ex) {
            }
        }
    }

    public void putString(String key, String value) {
        if (key == null) {
            return;
        }
        if (isMmkvAvailable()) {
            // On the ZMMKV path a null value is passed to encode as is, while the
            // SharedPreferences path stores "" instead.
            ZMMKV.mmkvWithID(CONFIG_KV_NAME).encode(key, value);
        } else {
            try {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString(key, value != null ? value : "");
                ed.apply();
            } catch (NullPointerException ex) {
            }
        }
    }

    public void putBoolean(String key, boolean value) {
        if (key == null) {
            return;
        }
        if (isMmkvAvailable()) {
            ZMMKV.mmkvWithID(CONFIG_KV_NAME).encode(key, value);
        } else {
            try {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean(key, value);
                ed.apply();
            } catch (NullPointerException ex) {
            }
        }
    }
}
