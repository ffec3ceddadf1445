/*
 * Starts MBridge SDK initialization from the app's JSON params when asked whether this network is
 * enabled. appId and appKey are cached in static fields that all instances share. isEnabled
 * returns true once init has been started, not once it succeeds; the init callback only logs the
 * result.
 */
package com.zj.zjsdkplug.mintegral;

import android.content.Context;
import android.text.TextUtils;

import com.zj.zjsdkplug.SdkConfig2;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.util.Logger;

import org.json.JSONObject;

public class MBridgeInitializer extends AdBase {

    private static final String TAG = "init";

    public MBridgeInitializer(Context context, JSONObject params) {
        super(context, params);
    }

    @Override
    public boolean isEnabled() {
        // Without params or a context, nothing is started and the network counts as disabled.
        if (params == null || getContext() == null) {
            return false;
        }
        try {
            // 初始化
            if (TextUtils.isEmpty(appId)) {
                appId = params.getString("appId");
            }
            if (TextUtils.isEmpty(appKey)) {
                appKey = params.getString("appKey");
            }
            Logger.logChunked(TAG, "MBridge.appId=" + appId);
            if (appId != null) {
                MBridgeSdkManager.getInstance().init(getContext(), appKey, appId, SdkConfig2.isDebug(), null, new MBridgeSdkManager.InitCallback() {
                    @Override
                    public void onSuccess(String s, String s1) {
                        Logger.logChunked(TAG, "MBridge.initSuccess");
                    }
                    @Override
                    public void onFailure(String s) {
                        Logger.logInfo(TAG, "MBridge.onInitFail: " + s);
                    }
                });
                return true;
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "init mBridge error", e);
        }
        return false;
    }

    public static String appId;

    public static String appKey;
}
