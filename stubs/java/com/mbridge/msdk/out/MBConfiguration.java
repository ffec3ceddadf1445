// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

public class MBConfiguration {
    public static final String SDK_VERSION = "16.0-standin";
}
