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

    public YwInit(Context context, JSONObject jSONObject) {
        super(context, jSONObject);
    }

    @Override
    public boolean init() {
        if (this.params == null || getContext() == null) {
            return false;
        }
        try {
            String optString = this.params.optString("appId");
            String optString2 = this.params.optString("appKey");
            Logger.logChunked(TAG, optString + "&key=***");
            if (!StringHelper.isNotBlank(optString) || !StringHelper.isNotBlank(optString2)) {
                return false;
            }
            YwSDK.Companion.init((Application) getContext(), optString2, optString, "", "");
            return true;
        } catch (Throwable th) {
            Logger.logErrorWithTrace(TAG, "init YW error", th);
            return false;
        }
    }
}
