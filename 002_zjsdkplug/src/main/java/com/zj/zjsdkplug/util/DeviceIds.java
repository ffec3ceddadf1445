/*
 * Gathers device identifiers, deciding on each call whether to read them from the system or from
 * the host delegate in CustomControllerHolder. IMEI and OAID are read from KeyValueStore, and an
 * IMEI is saved there once found; getUuid keeps a random id in MMKV or SharedPreferences.
 * getSerialNumber tries SIM serial, build serial and Android ID, then hands over to
 * getDeviceIdentifier, which tries OAID, IMEI and finally the stored UUID.
 */
package com.zj.zjsdkplug.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zj.zmmkv.ZMMKV;

import java.util.UUID;

public class DeviceIds {

    /**
     * 获取 IMEI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String deviceId = null;
        try {
            // A saved non-blank IMEI is returned at once, so the system and delegate are consulted
            // only until one has been stored.
            deviceId = KeyValueStore.getInstance(context).getString("imei");
            if (StringHelper.isNotBlank(deviceId)) {
                return deviceId;
            }
            CustomControllerHolder.CustomControllerDelegate customController =
                    CustomControllerHolder.getInstance().getCustomController();
            // With phone-state access the system TelephonyManager is asked; without it the
            // delegate's getImei is used, then the first entry of getImeis if that is empty.
            if (customController.canUsePhoneState()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else {
                deviceId = customController.getImei();
                if (TextUtils.isEmpty(deviceId)) {
                    final String[] imeis = customController.getImeis();
                    if (imeis != null && imeis.length > 0) {
                        deviceId = imeis[0];
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Only non-blank results are stored; a null or blank result is returned unsaved, so the
        // next call looks again.
        if (StringHelper.isNotBlank(deviceId)) {
            KeyValueStore.getInstance(context).putString("imei", deviceId);
        }
        return deviceId;
    }

    public static String getUuid(Context context) {
        String sEPKVCache = "";
        // A UUID string has 36 characters including four hyphens, so removing them leaves 32
        // lowercase hex characters.
        String sUuidTmp = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        if (KeyValueStore.isMmkvAvailable()) {
            try {
                // 合并SP序列化
                if (!ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").decodeBool("has_import", false)) {
                    // The has_import flag limits this migration to one run: old preferences are
                    // imported, then cleared, and only then is the flag set, so an interrupted run
                    // is repeated.
                    SharedPreferences preferences = context.getSharedPreferences("ZJ_CONFIG_UUID", Context.MODE_PRIVATE);
                    ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").importFromSharedPreferences(preferences);
                    preferences.edit().clear().apply();
                    ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").encode("has_import", true);
                }
                sEPKVCache = ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").decodeString("ZJ_UUID_VALUE", "");
            } catch (Throwable ignored) {
            }
            // No stored value, or the read threw: the new UUID is saved and returned, so later
            // calls get the same id as long as the write succeeds.
            if ((sEPKVCache == null) || (sEPKVCache.length() <= 0)) {
                try {
                    ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").encode("ZJ_UUID_VALUE", sUuidTmp);
                } catch (Throwable ignored) {
                }
                sEPKVCache = sUuidTmp;
            }
        } else {
            SharedPreferences preferences = null;
            try {
                preferences = context.getSharedPreferences("ZJ_CONFIG_UUID", Context.MODE_PRIVATE);
                String sEPCache = preferences.getString("ZJ_UUID_VALUE", "");
                sEPKVCache = sEPCache;
            } catch (Throwable ignored) {
            }
            // sEPKVCache starts as "", so this check holds even when reading the preferences
            // threw.
            if (sEPKVCache.length() <= 0) {
                if (preferences != null) {
                    try {
                        preferences.edit().putString("ZJ_UUID_VALUE", sUuidTmp).apply();
                    } catch (Throwable ignored) {
                    }
                }
                sEPKVCache = sUuidTmp;
            }
        }
        return sEPKVCache;
    }

    /**
     * 获取设备唯一标识
     */
    @SuppressLint({"HardwareIds", "MissingPermission", "NewApi"})
    public static synchronized String getSerialNumber(Context context) {
        // Holds whichever identifier is found first: SIM serial, build serial, Android ID or the
        // getDeviceIdentifier result.
        String imei = "";
        try {
            CustomControllerHolder.CustomControllerDelegate customController =
                    CustomControllerHolder.getInstance().getCustomController();
            if (customController.canUsePhoneState()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The SIM serial is read only when the delegate allows phone state and
                // READ_PHONE_STATE is granted to this process.
                if (telephonyManager != null && context.checkPermission("android.permission.READ_PHONE_STATE", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                    imei = telephonyManager.getSimSerialNumber();
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            CustomControllerHolder.CustomControllerDelegate customController =
                    CustomControllerHolder.getInstance().getCustomController();
            // "unknown" is treated like an empty value, since that is what Build reports when the
            // serial is unavailable.
            if (TextUtils.isEmpty(imei) || "unknown".equals(imei)) {
                try {
                    if (customController.canUsePhoneState()) {
                        try {
                            imei = Build.SERIAL;
                        } catch (Throwable th) {
                            imei = Build.getSerial();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            if (TextUtils.isEmpty(imei) || "unknown".equals(imei)) {
                // Android ID comes from Settings.Secure when phone state is allowed, otherwise
                // from the delegate.
                if (customController.canUsePhoneState()) {
                    try {
                        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (Throwable ignored) {
                    }
                } else {
                    imei = customController.getAndroidId();
                }
            }
            if (TextUtils.isEmpty(imei) || "unknown".equals(imei)) {
                imei = getDeviceIdentifier(context);
            }
            return imei;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * 获取设备唯一标识
     */
    public static synchronized String getDeviceIdentifier(Context context) {
        // Each step runs only if the previous one gave nothing usable: a missing OAID leads to
        // IMEI only below API 29, and anything still blank ends with the UUID.
        String deviceId = getOaid(context);
        // The literal text "null" counts as missing, as does an empty string.
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("null")) {
            if (Build.VERSION.SDK_INT < 29) {
                deviceId = getImei(context);
            }
        }
        if (!StringHelper.isNotBlank(deviceId)) {
            deviceId = getUuid(context);
        }

        return deviceId;
    }

    public static String getOaid(Context context) {
        // Only reads the value saved under "oaId"; nothing in this class writes it, so it may be
        // null or empty.
        String oaId = KeyValueStore.getInstance(context).getString("oaId");
        return oaId;
    }

}
