// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk;

public class MBridgeConstans {
    public static boolean DEBUG = false;
}
