/*
 * Public entry point for starting and configuring the SDK. Every init overload ends up in the
 * four-argument form, which runs only in the app's main process. That form initializes ZMMKV
 * storage, then on the main thread passes the appId and listener to PlugManager and applies the
 * user id. If ZMMKV initialization throws, ZMMKV.IS_VALID is cleared and the same PlugManager
 * setup still runs. The remaining methods forward debug, personalization and user-id settings to
 * the PlugManager singleton.
 */
package com.zj.zjsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.utils.ProcessUtils;
import com.zj.zmmkv.ZMMKV;

/**
 * sdk入口类
 */
public class ZjSdk {
    private static final String EMPTY = "";

    /**
     * 获取sdk当前版本名称
     */
    public static String getSdkVersion(Context context) {
        return EMPTY;
    }


    /**
     * 初始化sdk
     */
    public static void init(Context context, String appId) {
        init(context, appId, (ZjSdkInitListener) null);
    }

    public static void init(Context context, String appId, ZjSdkInitListener listener) {
        init(context, appId, null, listener);
    }

    public static void init(Context context, String appId, String userId) {
        init(context, appId, userId, null);
    }

    public static void init(Context context, String appId, String userId, ZjSdkInitListener listener) {
        // Compares the current process name with the application's declared main process name; any
        // other process returns here without touching storage or plugins.
        if (!ProcessUtils.getProcessName(context).equals(context.getApplicationInfo().processName)) {
            // 如果不是主进程，不初始化sdk，返回
            return;
        }
        try {
            com.zj.zmmkv.ZMMKV.initialize(
                    context.getApplicationContext(), new ZMMKV.InitCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            // The callback may arrive on another thread, so plugin init and user
                            // id setup are posted to the main looper; they run whatever the
                            // success flag is.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    PlugManager.INSTANCE.init(context.getApplicationContext(), appId, listener);
                                    ZjSdk.setUserId(context, userId);
                                }
                            });
                        }
                    });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Cleared before PlugManager.init runs, so the store is already marked
                    // unusable when plugins start.
                    ZMMKV.IS_VALID = false;
                    PlugManager.INSTANCE.init(context.getApplicationContext(), appId, listener);
                    ZjSdk.setUserId(context, userId);
                }
            });
        }
    }

    public static void isDebug(Context context, boolean debug) {
        PlugManager.INSTANCE.setDebug(context, debug);
    }

    /**
     * 设置是否允许SDK使用个性化广告策略
     */
    public static boolean setPersonalizedState(int mode) {
        return PlugManager.INSTANCE.setPersonalizedState(mode);
    }

    /**
     * 设置用户id，为空时忽略
     */
    public static void setUserId(Context context, String userId) {
        // Null or empty ids are dropped, so init overloads without a user id can pass null through
        // here.
        if (userId != null && !userId.isEmpty()) {
            PlugManager.INSTANCE.setUserId(context, userId);
        }
    }

    /**
     * 初始化回调
     */
    public interface ZjSdkInitListener {
        void initSuccess();

        void initFail();
    }
}
