/*
 * Initializes WapManager with the appId from the JSON params. The method returns false for missing
 * params, a missing context, a blank appId or a thrown error. It returns true either after the
 * probe in the middle fails or once initSDK has been called. The outcome of initSDK arrives later
 * through a listener and is only logged, so a true result does not mean the SDK finished setting
 * up.
 */
package com.zj.zjsdkplug.a.wap;

import android.content.Context;

import cn.sealh.wapsdk.WapManager;
import cn.sealh.wapsdk.listener.WapInitListener;

import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONObject;

public class WapInit extends AdBase {
    private static final String TAG = "init";

    public WapInit(Context context, JSONObject params) {
        super(context, params);
    }

    @Override
    public boolean init() {
        if (this.params == null || getContext() == null) {
            return false;
        }
        try {
            String appId = this.params.optString("appId");
            if (!StringHelper.isNotBlank(appId)) {
                return false;
            }
            // Stops here when the probed class cannot be loaded.
            try {
                Class.forName("");
            } catch (ClassNotFoundException e) {
                // The caller sees success here although initSDK is never called.
                return true;
            }
            Logger.logChunked(TAG, "WapManager.appId = " + appId);
            // Init is asynchronous; true is returned before onSuccess or onError runs.
            WapManager.getInstance().initSDK(getContext(),appId, new WapInitListener() {
                @Override
                public void onSuccess() {
                    Logger.logChunked(WapInit.TAG, "WapManager.onSuccess");
                }

                @Override
                public void onError(String s) {
                    // An init error is only logged at info level and does not change the value
                    // already returned.
                    Logger.logInfo(WapInit.TAG, "WapManager.onError | s = " + s);
                }
            });
            return true;
        } catch (Throwable th) {
            Logger.logErrorWithTrace(TAG, "init WapManager error", th);
            return false;
        }
    }
}
