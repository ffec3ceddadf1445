/*
 * Wraps an H5 ad from the plugin API. Unlike the other wrappers, a missing API leaves the object
 * null without calling any listener, so the caller gets no error.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IH5;

/**
 * H5广告
 */
public class ZjH5Ad {
    private IH5 h5;

    public ZjH5Ad(Activity context, ZjUser zjUser, ZjH5ContentListener zjH5ContentListener, String spaceId) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            h5 = api.h5(context, spaceId, zjUser, zjH5ContentListener);
        }
    }

    /**
     * Forwards to the ad's onDestroy; does nothing if creation failed.
     */
    public void onDestory() {
        if (h5 != null) {
            h5.onDestroy();
        }
    }
}
