/*
 * Initializes the DSP SDK with the appId from this adapter's JSON params, and reports through
 * isEnabled whether the SDK is usable. isEnabled first marks the DSP init singleton as
 * initialized. It then skips initialization when the SDK already runs with the same appId, and
 * otherwise calls init.
 */
package com.zj.zjsdkplug.adapter;

import android.content.Context;

import com.zj.zjdsp.ZjDspSdk;
import com.zj.zjdsp.core.init.DspInit;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONObject;

/**
 * 根据配置中的appId初始化zj dsp sdk
 */
public class SdkInitAdapter extends AdBase {

    private static final String TAG = "init";

    public SdkInitAdapter(Context context, JSONObject params) {
        super(context, params);
    }

    @Override
    public boolean isEnabled() {
        try {
            // A failure here is only logged and does not stop the initialization below.
            DspInit.getSingleton().hasInit = true;
        } catch (Throwable t1) {
            Logger.logErrorWithTrace(TAG, "zj.init error", t1);
        }
        if (params != null && getContext() != null) {
            try {
                String appId = params.optString("appId");
                // A blank or missing appId makes the method fall through and return false.
                if (StringHelper.isNotBlank(appId)) {
                    if (ZjDspSdk.hasInit() && appId.equals(ZjDspSdk.appId())) {
                        return true;
                    } else {
                        AdManager mgr = AdManager.getInstance();
                        // Passes the manager's appId, the host SDK version and the configured
                        // appId. A configured appId that differs from the running one leads to
                        // init being called again.
                        ZjDspSdk.init(getContext(), mgr.appId, ZjSdk.getSdkVersion(null), appId);
                        return true;
                    }
                }
            } catch (Throwable t1) {
                Logger.logErrorWithTrace(TAG, "init zj error", t1);
            }
        }
        // Reached when params or the context is null, when appId is blank, or when any step above
        // throws.
        return false;
    }
}
