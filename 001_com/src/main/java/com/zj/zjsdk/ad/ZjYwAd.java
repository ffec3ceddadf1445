package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IYw;

/**
 * Wraps a task list ad from the plugin API, or reports error 999992 when no API exists. The stored
 * user id is read by loadAd and loadAdTasks, so set it first. clickTask passes only its own count
 * and type.
 */
public class ZjYwAd {
    private IYw yw;
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ZjYwAd(Activity activity, ZjYwTaskListener listener, String spaceId) {
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            yw = api.yw(activity, spaceId, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void loadAd() {
        if (yw != null) {
            yw.loadAd(userId);
        }
    }

    public void loadAdTasks(int count) {
        if (yw != null) {
            // Passes the requested count unchanged, together with the user id, which may still be
            // null.
            yw.loadAdTasks(userId, count);
        }
    }

    public void clickTask(int count, int type) {
        if (yw != null) {
            yw.clickTask(count, type);
        }
    }
}
