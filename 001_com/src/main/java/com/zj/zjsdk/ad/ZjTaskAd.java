/*
 * Wraps a task ad from the plugin API, or reports error 999992 when no API exists. The plugin gets
 * an adapter listener that passes only errors to the caller's listener. A loaded result comes back
 * from loadTaskAd's return value, not through a callback. The user id is stored and read at load
 * time.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.ITask;

public class ZjTaskAd {
    private ITask task;
    private String userId;
    private final ZjTaskAdListener listener;

    public ZjTaskAd(Activity activity, ZjTaskAdListener zjTaskAdListener, String spaceId) {
        listener = zjTaskAdListener;
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            // The adapter ignores load, show and click events; only onZjAdError reaches the
            // caller's listener.
            task = api.task(activity, spaceId, new ZjAdListener() {
                @Override
                public void onZjAdLoaded() {

                }

                @Override
                public void onZjAdShow() {

                }

                @Override
                public void onZjAdClicked() {

                }

                @Override
                public void onZjAdError(ZjAdError error) {
                    listener.onZjAdError(error);
                }
            });
        } else {
            zjTaskAdListener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void loadTaskAd() {
        if (task != null) {
            // The result is untyped and may be anything; only a Fragment is delivered, through
            // onZjAdLoaded, while other results and null are dropped silently.
            Object object = task.loadAd(userId);
            if (listener != null) {
                if (object instanceof Fragment) {
                    listener.onZjAdLoaded((Fragment) object);
                }
            }
        } else {
            // Reached when creation failed; the caller gets a second 999992 error with a different
            // message.
            listener.onZjAdError(new ZjAdError(999992, "加载异常"));
        }
    }

    public void loadTaskRecords(Activity activity) {
        if (task != null) {
            // A null Activity is reported as error 999992 instead of being passed on.
            if (activity != null) {
                task.openTaskList(activity);
            } else {
                listener.onZjAdError(new ZjAdError(999992, "Activity不能为空"));
            }
        } else {
            listener.onZjAdError(new ZjAdError(999992, "加载异常"));
        }
    }
}
