/*
 * Static save and get helpers over several private SharedPreferences files. Each file is named by
 * a prefix followed by the app's package name, so the prefix "openset_deviceId" in package
 * com.example.app gives the file "openset_deviceIdcom.example.app". With a null context, every
 * setter returns without writing and every getter returns its default: "" for strings and 0 for
 * ints. Writes use commit, which writes synchronously and blocks the calling thread.
 */
package com.kc.openset.n;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsStore {

    /**
     * Stores any key in the adx file. clearAdxPrefs wipes all of these keys together.
     */
    public static void putAdxString(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("adxintegration" + context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getAdxString(Context context, String key) {
        if (context == null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("adxintegration" + context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * The user id has a file of its own, separate from the device files.
     */
    public static void saveUserId(Context context, String UserId) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("openset_Alipy" + context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserId", UserId);
        editor.commit();
    }

    public static void saveDeviceId(Context context, String DeviceId) {
        if (context == null) return;
        // Shares its file with saveDeviceType, under the key DeviceId, so one pair of calls
        // records both the id and its kind.
        SharedPreferences sharedPreferences = context.getSharedPreferences("openset_deviceId" + context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DeviceId", DeviceId);
        editor.commit();
    }


    public static void saveDeviceType(Context context, String DeviceId) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("openset_deviceId" + context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DeviceType", DeviceId);
        editor.commit();
    }

    /**
     * Removes every key in the adx file only. The device, user, index and counter files are left
     * untouched.
     */
    public static void clearAdxPrefs(Context context) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("adxintegration" + context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public static String getDeviceId(Context context) {
        if (context == null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("openset_deviceId" + context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("DeviceId", "");
    }


    public static void saveAdxIndex(Context context, String key, int DeviceId) {
        if (context == null) return;
        // Indexes live in their own file, each under the caller's key. getAdxIndex reads them back
        // with 0 as the default.
        SharedPreferences sharedPreferences = context.getSharedPreferences("openadx_index"+context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, DeviceId);
        editor.commit();
    }


    public static void saveXmlyNum(Context context, int num) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("openset_xmly_num"+context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("num", num);
        editor.commit();
    }


    public static String getDeviceType(Context context) {
        if (context == null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("openset_deviceId" + context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("DeviceType", "");
    }

    public static int getDialNum(Context context) {
        if (context == null) return 0;
        Date date = new Date();
        // The file name embeds the current date in yyyy_MM_dd form, using the device's default
        // time zone. Each day therefore gets a new file, and the count reads 0 on its first read
        // of a day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        SharedPreferences sharedPreferences = context.getSharedPreferences("openset_dial_num"+sdf.format(date)+context.getPackageName(), Context.MODE_PRIVATE);
        // The key "DeviceType" matches the one written by saveDialNum, so the two calls pair up.
        return sharedPreferences.getInt("DeviceType", 0);
    }

    public static int getXmlyNum(Context context) {
        if (context == null) return 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("openset_xmly_num"+context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getInt("num", 0);
    }

    /**
     * Returns a boxed Integer. Both the null-context case and an absent key give 0.
     */
    public static Integer getAdxIndex(Context context,String key) {
        if (context == null) return 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("openadx_index"+context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    public static String getUserId(Context context) {
        if (context == null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("openset_Alipy" + context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("UserId", "");
    }


    /**
     * Overwrites rather than increments, so a caller that counts must read with getDialNum, add
     * one and save. The value lands in the current day's file, as derived in getDialNum.
     */
    public static void saveDialNum(Context context,int DeviceType) {
        if (context == null) return;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        SharedPreferences sharedPreferences = context.getSharedPreferences("openset_dial_num"+sdf.format(date)+context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("DeviceType", DeviceType);
        editor.commit();
    }

}
