/*
 * Initializes the novel feature of the Ym SDK from a JSON config. isEnabled reads appId and, when
 * it is not blank and a context is available, logs it and calls initNovel, returning whether
 * initialization completed without throwing.
 */
package com.zj.zjsdkplug.reward;

import android.content.Context;

import com.iBookStar.views.YmConfig;
import com.zj.zjsdkplug.base.AdBase;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONObject;

public class YmInitializer extends AdBase {

    private static final String TAG = "init";

    public YmInitializer(Context context, JSONObject params) {
        super(context, params);
    }

    /**
     * Returns true only if YmConfig.initNovel returns normally; any throwable is swallowed and
     * gives false.
     */
    public static boolean initNovel(Context context, String appId) {
        boolean ret = false;
        try {
            YmConfig.initNovel(context, appId);
            ret = true;
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * Missing params, a null context or a blank appId return false without calling the SDK;
     * optString yields an empty string for a missing key.
     */
    @Override
    public boolean isEnabled() {
        boolean ret = false;
        if(params != null && getContext() != null) {
            try {
                String appId = params.optString("appId");
                if(StringHelper.isNotBlank(appId)) {
                    Logger.logChunked(TAG, "" + appId);
                    ret = initNovel(getContext(), appId);
                }
            } catch (Throwable e) {
                Logger.logErrorWithTrace(TAG, "init ym error", e);
            }
        }
        return ret;
    }
}
