// Stand-in for the Sigmob SDK class of this name: plain behaviour (README.md, Stand-ins).
// (its presence tells the plug-in which Sigmob generation is there: the one with WindAdOptions(String, String, boolean))
package com.sigmob.sdk.common;

public class Constants {
    public static final String SDK_VERSION = "4.0-standin";
}
