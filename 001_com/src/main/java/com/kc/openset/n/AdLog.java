/*
 * Thin wrappers over android.util.Log that prefix each tag with "adset---", so the tag "oaid" logs
 * as "adset---oaid".
 */
package com.kc.openset.n;

import android.util.Log;

public class AdLog {

    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
    }

    public static void logError(String tag, String msg) {
        Log.e("adset---" + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i("adset---" + tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d("adset---" + tag, msg);
    }
}
