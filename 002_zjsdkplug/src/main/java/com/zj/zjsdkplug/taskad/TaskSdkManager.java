/*
 * Gives the task SDK singleton a user and device id, opens its task list, and loads tasks from
 * four values in the ad item's settings. The device id is chosen once in the constructor but is
 * pushed to the SDK only by loadAd, together with the user id.
 */
package com.zj.zjsdkplug.taskad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zj.task.ad.ZjTask;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.DeviceIds;
import com.zj.zjsdkplug.util.StringHelper;

public class TaskSdkManager extends AdCommon {
    private final AdItem config;
    private final String userId;
    private final String deviceId;

    public TaskSdkManager(Activity activity, AdItem config, String userId) {
        this.config = config;
        this.userId = userId;
        deviceId = getDeviceId(activity);
    }

    /**
     * Falls back to a generated UUID when the device identifier is blank or contains at least ten
     * '0' or ten 'f' characters. An identifier of fifteen zeros therefore yields the UUID, while
     * one with three zeros is kept.
     */
    private String getDeviceId(Context activity) {
        String imei = DeviceIds.getDeviceIdentifier(activity);
        if (!StringHelper.isNotBlank(imei)) {
            return DeviceIds.getUuid(activity);
        }
        if (StringHelper.countOccurrences(imei, "0") >= 10 ||
                StringHelper.countOccurrences(imei, "f") >= 10) {
            return DeviceIds.getUuid(activity);
        }
        return imei;
    }

    @Override
    public void loadAd() {
        ZjTask.getInstance().setUserId(userId);
        ZjTask.getInstance().setDeviceId(deviceId);
    }

    public void openTaskList(Activity activity) {
        ZjTask.getInstance().OpenTaskList(activity);
    }

    /**
     * All four settings must be non-empty; otherwise null is returned and the SDK is not called.
     */
    public Object loadTask2() {
        // 1.获取流量主id
        String yw_appid = this.config.settings.getString("yw_appid");
        String yw_key = this.config.settings.getString("yw_key");
        String mogu_appid = this.config.settings.getString("mogu_appid");
        String mogu_key = this.config.settings.getString("mogu_key");
        if (!TextUtils.isEmpty(yw_appid) && !TextUtils.isEmpty(yw_key)
                && !TextUtils.isEmpty(mogu_appid) && !TextUtils.isEmpty(mogu_key)) {
            return ZjTask.getInstance().loadTask(yw_appid, yw_key, mogu_appid, mogu_key);
        }
        return null;
    }
}
