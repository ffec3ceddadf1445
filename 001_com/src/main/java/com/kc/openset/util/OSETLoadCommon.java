package com.kc.openset.util;

/**
 * Which networks OSETSDK.init has started (set from the server's init list), and whether loading
 * resumes at the saved position (isSort).
 */
public class OSETLoadCommon {
    /**
     * These are plain static fields without synchronization. All of them start false until they
     * are set.
     */
    public static boolean isSort;
    public static boolean isLoadGDT;
    public static boolean isLoadCSJ;
    public static boolean isLoadSIG;
    public static boolean isLoadDSP;
    public static boolean isLoadKS;
    public static boolean isLoadXY;
    public static boolean isLoadXF;
    public static boolean isLoadFM;
    public static boolean isLoadXMLY;
    public static boolean isLoadALI;
    public static boolean isLoadYM;
}
