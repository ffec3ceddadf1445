// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean readDeviceId = true;
    private static boolean location = true;
    private static boolean storage = true;
    private static boolean appList = true;
    private static boolean limitPersonalAds;

    /**
     * These flags are stored but never read here, whereas the Baidu SDK obeys them.
     */
    public static void setPermissionReadDeviceID(boolean b) {
        readDeviceId = b;
    }

    public static void setPermissionLocation(boolean b) {
        location = b;
    }

    public static void setPermissionStorage(boolean b) {
        storage = b;
    }

    public static void setPermissionAppList(boolean b) {
        appList = b;
    }

    public static void setLimitPersonalAds(boolean b) {
        limitPersonalAds = b;
    }
}
