// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour, see stubs/README.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
