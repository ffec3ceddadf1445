/*
 * Loads a task-list ad for a user through TaskSdkManager and opens that list on demand. loadAd
 * checks the user id and looks up the slot config. It then builds a TaskSdkManager for the first
 * configured tier and returns that manager's loadTask2 result. openTaskList needs that manager and
 * reports 999001 if loadAd has not created one. Failures thrown inside either step go through
 * adCallback, which sanitizes the message before the listener sees it.
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.text.TextUtils;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdk.api.i.ITask;
import com.zj.zjsdkplug.taskad.TaskSdkManager;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.callback.AdEventListener;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.lang.ref.WeakReference;

public class TaskAd extends AdLoader implements ITask {

    private static final String adType = "ZjTaskAd";
    private final ZjAdListener listener;
    /**
     * The constructor's user id serves as the slot key for the config lookup; the id passed to
     * loadAd goes into stats and TaskSdkManager.
     */
    private final String userId;
    /**
     * Assigned only in loadAd, so openTaskList treats null as "not loaded yet".
     */
    private TaskSdkManager taskList;
    private AdItem adItem;

    public TaskAd(Activity activity, String userId, ZjAdListener listener) {
        this.stats = new AdParams(userId, "ZjTask");
        this.userId = userId;
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    public Object loadAd(String userId) {
        // A null or empty id is rejected with 999998 before timing or config work starts.
        if (TextUtils.isEmpty(userId)) {
            listener.onZjAdError(new ZjAdError(999998, "UserId不能为空"));
            return null;
        }
        markRequestTime();
        stats.userId = userId;

        AdSlot2 adSlot = fetchAdConfig(this.userId, adType);
        if (adSlot == null || adSlot.pdItems == null || adSlot.pdItems.size() <= 0) {
            listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
            return null;
        }
        try {
            adItem = adSlot.pdItems.get(0).tiers.get(0);
            // Signals a start and records status 0 for the item before the task manager is built.
            adCallback.onAdClicked(adItem);
            taskList = new TaskSdkManager(activityRef.get(), adItem, userId);
            taskList.loadAd();
            // A null task object is reported as 999997 but still returned, so the caller gets null
            // along with the error.
            Object task2 = taskList.loadTask2();
            if (task2 == null) {
                listener.onZjAdError(new ZjAdError(999997, "配置错误，请联系运营"));
            }
            return task2;
        } catch (Throwable e) {
            Logger.logErrorWithTrace("Task", "open list error", e);
            // The failure message is prefixed with -120 and sent with isTry true, so notifyError
            // also runs for it.
            adCallback.onAdFailed(adItem, 999990, "-120" + ThrowableFormatter.describe(e), true);
        }
        // Reached only after a throwable inside the try block; every successful path returns from
        // inside it.
        listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
        return null;
    }

    @Override
    public void openTaskList(Activity activity) {
        if (taskList != null) {
            try {
                taskList.openTaskList(activity);
            } catch (Throwable e) {
                Logger.logErrorWithTrace("Task", "open list error", e);
                adCallback.onAdFailed(adItem, 999990, "-121" + ThrowableFormatter.describe(e), true);
            }
        } else {
            listener.onZjAdError(new ZjAdError(999001, "请先加载广告"));
        }
    }

    /**
     * Bridges item-level events to the listener and to record: a start records status 0, a load
     * records status 1, and failures reach notifyError only when isTry is true.
     */
    private final AdEventListener adCallback = new AdEventListener() {
        @Override
        public void onAdClicked(AdItem adItem) {
            notifyStart(adItem);
            com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 0);
        }

        @Override
        public void onAdLoaded(AdItem adItem, AdCommon adCommon) {
            listener.onZjAdLoaded();
            com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 1);
        }

        @Override
        public void onAdFailed(AdItem adItem, int code, String msg, boolean isTry) {
            // The message passes through BrandNameSanitizer before the listener or notifyError
            // sees it.
            ZjAdError error = new ZjAdError(code, BrandNameSanitizer.sanitize(msg));
            if (isTry) notifyError(adItem, error);
            listener.onZjAdError(error);
        }
    };
}
