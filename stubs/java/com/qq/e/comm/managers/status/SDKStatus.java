// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour, see stubs/README.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "4.0-standin";
    }
}
