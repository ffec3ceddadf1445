/*
 * Initializes the YwSDK from the appId and appKey entries of the JSON params and returns true only
 * when both are non-blank and init does not throw.
 */
package com.zj.zjsdkplug.a.speech;

import android.app.Application;
import android.content.Context;

import com.component.dly.xzzq_ywsdk.YwSDK;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONObject;

public class YwInit extends AdBase {
    private static final String TAG = "init";

    public YwInit(Context context, JSONObject params) {
        super(context, params);
    }

    @Override
    public boolean init() {
        if (this.params == null || getContext() == null) {
            return false;
        }
        try {
            // optString yields an empty string for a missing key, so absent keys fail the blank
            // check below rather than throwing.
            String appId = this.params.optString("appId");
            String appKey = this.params.optString("appKey");
            Logger.logChunked(TAG, appId + "&key=***");
            if (!StringHelper.isNotBlank(appId) || !StringHelper.isNotBlank(appKey)) {
                return false;
            }
            // The context is cast to Application; any other context throws ClassCastException,
            // which the catch turns into false.
            YwSDK.Companion.init((Application) getContext(), appKey, appId, "", "");
            return true;
        } catch (Throwable th) {
            Logger.logErrorWithTrace(TAG, "init YW error", th);
            return false;
        }
    }
}
