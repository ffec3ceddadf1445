/*
 * Wraps a mini program ad from the plugin API, passing both the space id and the program id at
 * construction. If no API exists it reports error 999992, and loadAd then does nothing.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IMiniProgram;

/**
 * 小程序广告
 */
public class ZjMiniPrograms {
    private IMiniProgram miniProgram;

    public ZjMiniPrograms(Activity activity, String spaceId, String programId, ZjMiniListener zjMiniListener) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            miniProgram = api.miniProgram(activity, spaceId, programId, zjMiniListener);
        } else {
            zjMiniListener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void loadAd() {
        if (miniProgram != null) {
            miniProgram.loadAd();
        }
    }
}
