/*
 * Static helpers that link an app to H5 game pages. register creates an H5Callback and registers
 * it for H5Callback.ACTION, unregister removes it, and startGame opens the page through
 * WebLauncher. The callback returned by register must be kept and passed to unregister with the
 * same context.
 */
package com.zj.zjsdkplug.core.h5;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdkplug.core.web.WebLauncher;
import com.zj.zjsdkplug.util.Logger;

/**
 * H5 游戏：打开游戏页并接收页面事件
 */
public class H5Bridge {

    public static H5Callback register(Context context, H5Callback.H5EventListener listener) {
        H5Callback callback = new H5Callback(listener);
        try {
            IntentFilter filter = new IntentFilter(H5Callback.ACTION);
            // From API 33 a receiver registered at runtime must say whether it is exported;
            // NOT_EXPORTED keeps broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(callback, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(callback, filter);
            }
        } catch (Throwable e) {
            // A failed registration is only logged and the callback is still returned, so the
            // caller gets no sign that no events will arrive.
            Logger.logErrorWithTrace("H5Ad", "register error", e);
        }
        return callback;
    }

    public static void unregister(Context context, H5Callback callback) {
        if (context == null || callback == null) {
            return;
        }
        try {
            context.unregisterReceiver(callback);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("H5Ad", "unregister error", e);
        }
    }

    /**
     * 打开游戏页：gameId 为配置中的游戏地址，sId 为广告位id
     */
    public static void startGame(Context context, ZjUser user, String gameId, String sId, String adId) {
        WebLauncher.open(context, user, gameId, sId, adId);
    }
}
