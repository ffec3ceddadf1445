// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "4.0-standin";
    }
}
