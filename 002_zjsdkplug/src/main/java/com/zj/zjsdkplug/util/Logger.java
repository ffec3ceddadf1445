/*
 * Static logging facade over android.util.Log: public methods wrap the caller's tag and message as
 * "[tag]:message " and log under the simple name of ZjSdk. Two switches gate output. logEnabled,
 * set by every init call, controls info, warning and error logs. debugMode, detected once by init
 * from an installed debug tool, controls verbose-if-debug, debug, chunked and debug-only warning
 * logs, stack trace printing and the rethrow in handleException; logVerbose and logVerboseWithTag
 * ignore both switches.
 */
package com.zj.zjsdkplug.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.zj.zjsdk.ZjSdk;

import java.util.List;

public class Logger {
    /**
     * Null until init runs with a non-null context; every check treats null as off.
     */
    private static Boolean debugMode = null;
    /**
     * Starts true, so info, warning and error logs appear even before init.
     */
    private static boolean logEnabled = true;
    private static final boolean TRACE_ENABLED = false;

    private static String getSuffix() {
        return "";
    }

    private static void logVerboseRaw(String tag, String msg) {
        Log.v(tag, msg);
    }

    private static void logVerboseIfEnabled(String tag, String msg) {
        if (debugMode != null && debugMode) {
            logVerboseRaw(tag, msg);
        }
    }

    private static void logDebugIfEnabled(String tag, String msg) {
        if (debugMode != null && debugMode) {
            Log.d(tag, msg);
        }
    }

    private static void logInfoIfEnabled(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, msg);
        }
    }

    private static void logWarningIfEnabled(String tag, String msg) {
        if (logEnabled) {
            Log.w(tag, msg);
        }
    }

    private static void logWarningIfDebug(String tag, String msg) {
        if (debugMode != null && debugMode) {
            Log.w(tag, msg);
        }
    }

    private static void logErrorIfEnabled(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, msg);
        }
    }

    private static String formatMessage(String tag, String msg) {
        // With the empty suffix, formatMessage("SP", "x") gives "[SP]:x " with a trailing space.
        return "[" + tag + "]:" + msg + " " + getSuffix();
    }

    private static String getTag() {
        return ZjSdk.class.getSimpleName();
    }

    private static void logChunkedRaw(String tag, String longMsg) {
        int longStringChunk = 4000;
        // Splits at 4000 characters recursively, so 9000 characters log as 4000, 4000 and 1000;
        // each piece shows only in debug mode.
        if (longMsg.length() > longStringChunk) {
            String chunk = longMsg.substring(0, longStringChunk);
            logDebugIfEnabled(tag, chunk);
            logChunkedRaw(tag, longMsg.substring(longStringChunk));
        } else {
            logDebugIfEnabled(tag, longMsg);
        }
    }

    public static void printTrace(Throwable ex) {
        if (ex != null) {
            printStackTraceIfDebug(ex);
        }
    }

    public static void handleException(Throwable ex) {
        if (ex != null) {
            printStackTraceIfDebug(ex);
        }
        // In debug mode the exception, even a null one, is rethrown wrapped in a RuntimeException;
        // otherwise it is dropped without any log.
        if (debugMode != null && debugMode) {
            throw new RuntimeException(ex);
        }
    }

    private static void printStackTraceIfDebug(Throwable ex) {
        if (debugMode != null && debugMode && ex != null) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    private static boolean isDebugProviderInstalled(Context ctx) {
        Intent intent = new Intent();
        intent.setAction("com.zj.zjsdk.debug.provider");
        intent.addCategory("com.zj.zjsdk.debug.provider_category");

        // Looks for an activity answering the debug action and category, then compares the MD5 of
        // the first match's app label with a fixed digest; any failure reading the label gives
        // false.
        List<ResolveInfo> ls = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (ls.size() > 0) {
            ResolveInfo resolveInfo = ls.get(0);
            if (resolveInfo != null) {
                try {
                    String toolName = resolveInfo.activityInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
                    return "0149ebcc4d5bfebd0bedbff07d9727cd".equals(StringHelper.md5(toolName));
                } catch (Throwable ex) {
                }
            }
        }
        return false;
    }

    public static void init(Context ctx, boolean logEnabled) {
        // debugMode is detected only once, on the first call with a non-null context, while
        // logEnabled is overwritten on every call.
        if (Logger.debugMode == null) {
            if (ctx != null) {
                debugMode = isDebugProviderInstalled(ctx);
            }
        }
        Logger.logEnabled = logEnabled;
    }

    public static void logVerbose(String message) {
        // Logs the raw message with no formatting and no switch check.
        logVerboseRaw(getTag(), message);
    }

    public static void logChunked(String tag, String message) {
        logChunkedRaw(getTag(), formatMessage(tag, message));
    }

    public static void logVerboseWithTag(String tag, String message) {
        logVerboseRaw(getTag(), formatMessage(tag, message));
    }

    public static void logVerboseIfDebug(String tag, String message) {
        logVerboseIfEnabled(getTag(), formatMessage(tag, message));
    }

    public static void logWarningWithTraceIfDebug(String tag, String message, Throwable ex) {
        // The stack trace is appended on a new line after the message, inside the formatted text.
        logWarningIfDebug(getTag(), formatMessage(tag, message + "\n" + Log.getStackTraceString(ex)));
    }

    public static void logWarningTraceIfDebug(String tag, Throwable ex) {
        logWarningIfDebug(getTag(), formatMessage(tag, Log.getStackTraceString(ex)));
    }

    public static void logWarningWithTrace(String tag, String message, Throwable ex) {
        logWarningIfEnabled(getTag(), formatMessage(tag, message + "\n" + Log.getStackTraceString(ex)));
    }

    public static void logErrorWithTrace(String tag, String message, Throwable ex) {
        logErrorIfEnabled(getTag(), formatMessage(tag, message + "\n" + Log.getStackTraceString(ex)));
    }

    public static void logInfo(String tag, String message) {
        logInfoIfEnabled(getTag(), formatMessage(tag, message));
    }

    public static void logWarning(String tag, String message) {
        logWarningIfEnabled(getTag(), formatMessage(tag, message));
    }

    public static void logError(String tag, String message) {
        logErrorIfEnabled(getTag(), formatMessage(tag, message));
    }
}
