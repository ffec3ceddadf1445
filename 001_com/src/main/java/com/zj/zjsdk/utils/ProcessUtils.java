/*
 * Finds the current process name by matching this pid among the activity manager's running
 * processes, and stores the match in a static field. The stored value is reused only when it is
 * not empty. A thrown error is logged and gives an empty string, and the lookup runs again on the
 * next call.
 */
package com.zj.zjsdk.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 进程工具
 */
public class ProcessUtils {
    private static String processName;

    /**
     * 当前进程名，取不到时返回空串
     */
    public static String getProcessName(Context context) {
        if (processName != null && !processName.isEmpty()) {
            return processName;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == android.os.Process.myPid()) {
                        processName = info.processName;
                        return processName;
                    }
                }
            }
        } catch (Throwable t) {
            LogUtil.logError("ProcessUtils", "getProcessName error: " + t);
        }
        return "";
    }
}
