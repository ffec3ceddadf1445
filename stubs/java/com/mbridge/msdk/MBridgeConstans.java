// Stand-in for the Mintegral SDK class of this name: plain behaviour, see stubs/README.
package com.mbridge.msdk;

public class MBridgeConstans {
    public static boolean DEBUG = false;
}
