/*
 * Holds four device identifiers in static fields that stay null until init reads them from
 * KeyValueStore; oaid is read from the key "oaId", the others from keys matching their names.
 */
package com.zj.zjsdkplug.core.deviceId;

import android.content.Context;

import com.zj.zjsdkplug.util.KeyValueStore;

/**
 * 设备标识（OAID 等），init 时从本地缓存读取
 */
public class DeviceIds {
    public static String mdid;
    public static String oaid;
    public static String vaid;
    public static String aaid;

    public static void init(Context context) {
        KeyValueStore store = KeyValueStore.getInstance(context);
        mdid = store.getString("mdid");
        oaid = store.getString("oaId");
        vaid = store.getString("vaid");
        aaid = store.getString("aaid");
    }
}
