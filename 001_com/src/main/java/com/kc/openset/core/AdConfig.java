package com.kc.openset.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.kc.openset.n.PrefsStore;

import java.util.UUID;

/**
 * SDK-wide settings filled by OSETSDK.init, and the device id helpers.
 */
public class AdConfig {
    public static String appKey;
    // true until OSETSDK.init has passed its checks
    public static boolean notInitialized = true;
    public static int screenWidth;
    public static int screenHeight;
    public static String openDspKey;
    public static String feimaKey;
    public static String feimaToken;
    public static String dspFallbackKey;

    /**
     * An empty stored id means no device id has been saved yet.
     */
    public static boolean hasDeviceId(Context context) {
        return !PrefsStore.getDeviceId(context).equals("");
    }

    /**
     * Stores the Android id (or, when there is none, a random id) as the device id.
     */
    public static void useFallbackDeviceId(Context context) {
        // ANDROID_ID can be null or empty. Then a random UUID is saved, and since it is stored,
        // later calls reuse it.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.equals("")) {
            PrefsStore.saveDeviceId(context, id);
            PrefsStore.saveDeviceType(context, "androidid");
        } else {
            PrefsStore.saveDeviceId(context, UUID.randomUUID().toString());
            PrefsStore.saveDeviceType(context, "uuid");
        }
    }

    /**
     * The stored OAID, or "" when the device id is of another type.
     */
    public static String getOaid(Context context) {
        // Only an id stored with type "oaid" is returned. An imei, androidid or uuid id gives "".
        return "oaid".equals(PrefsStore.getDeviceType(context)) ? PrefsStore.getDeviceId(context) : "";
    }

    /**
     * The device id, read from the phone (READ_PHONE_STATE) when none is stored yet, else the
     * fallback id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Only the first call reads the phone. Once an id is stored, its value and type never
        // change here.
        if (!hasDeviceId(context)) {
            String imei = null;
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // getDeviceId can throw even when the permission is granted. Any exception
                    // leaves imei null, and the fallback id is used.
                    imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } catch (Exception ignored) {
                }
            }
            if (imei != null && !imei.equals("")) {
                PrefsStore.saveDeviceId(context, imei);
                PrefsStore.saveDeviceType(context, "imei");
            } else {
                useFallbackDeviceId(context);
            }
        }
        return PrefsStore.getDeviceId(context);
    }
}
