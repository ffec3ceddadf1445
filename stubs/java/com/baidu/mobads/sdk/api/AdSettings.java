// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

public class AdSettings {
    /**
     * Returns a fixed string here, not the SDK's own version.
     */
    public static String getSDKVersion() {
        return "9.3-standin";
    }
}
