/*
 * Initializes the Ximalaya CommonRequest singleton with the app key, the app's package name and
 * the secret. It returns at once if OSETLoadCommon.isLoadXMLY is already true. The device info
 * provider is subclassed so that the SDK takes its oaid from AdConfig.getOaid(context).
 */
package com.kc.openset.ad;

import android.content.Context;

import com.kc.openset.core.AdConfig;
import com.kc.openset.util.OSETLoadCommon;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.DeviceInfoProviderDefault;

public class XimalayaInitHelper {
    public static void init(final Context context, String appKEY, String appSecert) {
        if (OSETLoadCommon.isLoadXMLY) return;
        String packname = context.getPackageName();
        CommonRequest mXimalaya = CommonRequest.getInstanse();
        mXimalaya.setAppkey(appKEY);
        mXimalaya.setPackid(packname);
        mXimalaya.init(context, appSecert, new DeviceInfoProviderDefault(context) {
            public String oaid() {
                return AdConfig.getOaid(context);
            }
        });
    }
}
