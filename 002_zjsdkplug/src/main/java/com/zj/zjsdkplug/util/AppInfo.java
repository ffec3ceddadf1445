/*
 * Caches the host app's version name and code, package name, process name and label in static
 * fields, loading each one lazily on first request. Every getter is synchronized on the class,
 * treats an empty cache as not loaded, and falls back to a placeholder when the Context or
 * PackageManager lookup fails. Both version getters share loadVersionInfo, which fills the two
 * version fields in one pass.
 */
package com.zj.zjsdkplug.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInfo {
    /**
     * Shared by all callers; these stay null until the matching getter first runs.
     */
    private static String versionName;
    private static String versionCode;
    private static String packageName;
    private static String processName;
    private static String appName;

    /**
     * A null versionName from the package info counts as empty, so for such an app the package
     * info is reloaded on every call.
     */
    public synchronized static String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionName)) {
            loadVersionInfo(context);
        }
        return versionName;
    }

    public synchronized static String getVersionCode(Context context) {
        if (TextUtils.isEmpty(versionCode)) {
            loadVersionInfo(context);
        }
        return versionCode;
    }

    public synchronized static String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            try {
                if (context != null) {
                    packageName = context.getPackageName();
                    return packageName;
                }
            } catch (Throwable e) {
                Logger.logWarningWithTrace("AppInfo", "getPackageName error", e);
            }
            // The fallback is itself empty, so after a failure the next call with a usable context
            // tries again instead of keeping the blank.
            packageName = "";
        }
        return packageName;
    }

    public synchronized static String getProcessName(Context context) {
        if (TextUtils.isEmpty(processName)) {
            try {
                if (context != null) {
                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    if (applicationInfo != null) {
                        processName = applicationInfo.processName;
                        return processName;
                    }
                }
            } catch (Throwable e) {
                Logger.logWarningWithTrace("AppInfo", "get processName error", e);
            }
            // Same retry-on-empty rule as the package name.
            processName = "";
        }
        return processName;
    }

    public synchronized static String getAppName(Context context) {
        // The placeholder "AppName" counts as unloaded, so a label lookup that failed earlier is
        // retried on the next call.
        if (TextUtils.isEmpty(appName) || appName.equals("AppName")) {
            try {
                if (context != null) {
                    PackageManager manager = context.getPackageManager();
                    if (manager != null) {
                        PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                        if (packageInfo != null) {
                            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                            if (applicationInfo != null) {
                                appName = applicationInfo.loadLabel(manager).toString();
                                return appName;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.logWarningWithTrace("AppInfo", "get label error", e);
            }
            appName = "AppName";
        }
        return appName;
    }

    /**
     * Fills versionName and versionCode together, which is why either getter can populate both; if
     * the lookup fails or the context is null, both become "1".
     */
    private static void loadVersionInfo(Context context) {
        try {
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                if (manager != null) {
                    PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        try {
                            versionName = packageInfo.versionName;
                        } catch (Throwable ignored) {
                        }
                        // The int versionCode is stored as its decimal string, so 42 becomes "42".
                        versionCode = String.valueOf(packageInfo.versionCode);
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logWarningWithTrace("AppInfo", "get version error", e);
        }
        versionName = "1";
        versionCode = "1";
    }

}
