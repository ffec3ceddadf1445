/*
 * Finds the current process's name by matching this process id against the running processes that
 * ActivityManager lists. The first non-blank result is cached for later calls.
 */
package com.zj.zjsdkplug.util;

import android.app.ActivityManager;
import android.content.Context;

public class CurrentProcess {
    /**
     * Set only on a successful match, so blank results are never cached and the next call tries
     * again.
     */
    private static String cachedProcessName;

    public static String getProcessName(Context app) {
        if (StringHelper.isNotBlank(cachedProcessName)) {
            return cachedProcessName;
        }

        if (app == null) {
            return "";
        }

        try {
            android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                for (android.app.ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                    // Matching on pid picks the entry for this process, not for other processes of
                    // the same app.
                    if (p.pid == android.os.Process.myPid()) {
                        cachedProcessName = p.processName;
                        return cachedProcessName;
                    }
                }
            }
            return "";
        } catch (Throwable ex) {
            Logger.logErrorWithTrace("Init", "getRunningAppProcesses error", ex);
            return "";
        }
    }
}
