/*
 * Connects the host app to the YwSDK task wall and its task listing API. loadAd checks that the
 * slot has a configured tier and pushes the user id and a device identifier into the SDK. It then
 * opens the SDK's web activity, where clickTask opens a single task. loadAdTasks skips the slot
 * check and builds a signed GET request from the platform entry whose platform field is "yw". It
 * then passes the parsed task list to the listener. The userId field is shared state: each load
 * call sets it before refreshUserInfo reads it.
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.text.TextUtils;

import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdk.ad.task.ZjYwTaskBean;
import com.zj.zjsdk.api.i.IYw;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.DeviceIds;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zj.xuitls.common.Callback;
import zj.xuitls.http.HttpMethod;
import zj.xuitls.http.RequestParams;
import zj.xuitls.x;

public class YuWanAd extends AdLoader implements IYw {

    private final ZjYwTaskListener taskListener;
    private static final String adType = "YuWanAD";
    private final String slotId;
    /**
     * Written by loadAd and loadAdTasks just before refreshUserInfo, which pushes it into the SDK.
     */
    private String userId;

    public YuWanAd(Activity activity, String slotId, ZjYwTaskListener taskListener) {
        this.stats = new AdParams(slotId, "YuWan");
        this.activityRef = new WeakReference<>(activity);
        this.taskListener = taskListener;
        this.slotId = slotId;
    }

    private void refreshUserInfo() {
        // Each refresh also notifies a start for the slot, so every loadAdTasks page request
        // counts as one.
        notifyStartByIds(slotId, "YuWan");
        YwSDK.Companion.refreshMediaUserId(userId);
        // An empty device identifier falls back to the UUID from DeviceIds before the value is
        // handed to the SDK.
        String oaid = DeviceIds.getDeviceIdentifier(activityRef.get());
        if (oaid.isEmpty()) {
            oaid = DeviceIds.getUuid(activityRef.get());
        }
        YwSDK.Companion.refreshOaid(oaid);
    }

    /**
     * True only when the slot's first item has a non-null first tier; an empty slot, or an empty
     * tiers list caught as a throwable, reports 999999 and returns false.
     */
    private boolean checkAdAvailable() {
        AdSlot2 adSlot = fetchAdConfig(slotId, adType);
        if (adSlot == null || adSlot.pdItems == null || adSlot.pdItems.size() <= 0) {
            taskListener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
            return false;
        }
        try {
            AdItem adItem = adSlot.pdItems.get(0).tiers.get(0);
            return adItem != null;
        } catch (Throwable e) {
            taskListener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
            return false;
        }
    }

    @Override
    public void clickTask(int taskId, int taskType) {
        // The task id is passed as its decimal string, for example 42 becomes "42".
        YwSDK_WebActivity.Companion.open(activityRef.get(), String.valueOf(taskId), taskType);
    }

    @Override
    public void loadAd(String userId) {
        if (TextUtils.isEmpty(userId)) {
            taskListener.onZjAdError(new ZjAdError(999998, "UserId不能为空"));
            return;
        }
        markRequestTime();
        this.userId = userId;
        // The web activity opens only after the slot check passes and the SDK has the current user
        // id and device id.
        if (checkAdAvailable()) {
            refreshUserInfo();
            YwSDK_WebActivity.Companion.open(activityRef.get());
        }
    }

    @Override
    public void loadAdTasks(String userId, int page) {
        if (TextUtils.isEmpty(userId)) {
            taskListener.onZjAdError(new ZjAdError(999998, "UserId不能为空"));
            return;
        }
        this.userId = userId;
        refreshUserInfo();
        // Every platform entry is scanned, so if two entries have platform "yw", the later one's
        // appId and signature are the ones used.
        JSONArray arrStr = AdManager.getInstance().getPlatforms();
        String secretKey = null;
        String appId = null;
        if (arrStr != null) {
            for (int i = 0; i < arrStr.length(); i++) {
                JSONObject obj = arrStr.optJSONObject(i);
                if (obj != null && obj.optString("platform").equals("yw")) {
                    appId = obj.optString("appId");
                    // request signature: md5(appKey + userId + appId)
                    secretKey = StringHelper.md5(obj.optString("appKey") + userId + appId);
                }
            }
        }
        // A signature is needed before any request is sent; without one the method falls through
        // to error 999998.
        if (StringHelper.isNotBlank(secretKey)) {
            // The system property zjsdk.yw.url overrides the built-in endpoint when set.
            RequestParams params = new RequestParams(System.getProperty("zjsdk.yw.url", "https://yuwanapi.xinliangxiang.com/v2/cpa-advert-list/index"));
            params.addQueryStringParameter("deviceIdentity", DeviceIds.getDeviceIdentifier(activityRef.get()));
            params.addQueryStringParameter("appId", appId);
            params.addQueryStringParameter("mediaUserId", this.userId);
            params.addQueryStringParameter("sign", secretKey);
            // page is sent as given, while getAllData is fixed at "1".
            params.addQueryStringParameter("page", page);
            params.addQueryStringParameter("getAllData", "1");
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A blank body, a body that is not JSON, or no data field all leave dataStr
                    // blank, so the listener gets an empty list rather than an error.
                    String dataStr = null;
                    List<ZjYwTaskBean> taskBeans = new ArrayList<>();
                    if (StringHelper.isNotBlank(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            dataStr = obj.optString("data");
                        } catch (JSONException e) {
                            Logger.logErrorWithTrace("YWAd", "get data error", e);
                        }
                        if (StringHelper.isNotBlank(dataStr)) {
                            Type listType = new TypeToken<ArrayList<ZjYwTaskBean>>() {
                            }.getType();
                            // A JSON null under data comes back from optString as the text "null",
                            // which Gson parses to null; the check below turns that into an empty
                            // list.
                            taskBeans = new Gson().fromJson(dataStr, listType);
                        }
                    }
                    if (taskBeans == null) {
                        taskBeans = new ArrayList<>();
                    }
                    taskListener.onZjAdLoad(taskBeans);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any transport failure goes with code 1000 both to reportError under the
                    // YuWan type and to the listener.
                    ZjAdError zjAdError = new ZjAdError(1000, "数据为空");
                    reportError(slotId, "YuWan", zjAdError);
                    taskListener.onZjAdError(zjAdError);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            // Returning here skips the config error below; the task list arrives later through the
            // callback.
            return;
        }
        taskListener.onZjAdError(new ZjAdError(999998, "获取配置错误"));
    }
}
