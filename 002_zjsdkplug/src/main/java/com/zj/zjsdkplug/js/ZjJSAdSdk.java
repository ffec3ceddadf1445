/*
 * Exposes ad and game calls to page script in a WebView through methods marked
 * @JavascriptInterface, answering through the inherited executeCallBack under the callback name
 * zjJSAdSdkCallBack. Each load call replaces the single AdLoader field, so showAd acts on the
 * loader from the latest load, and AdLoader events return through eventCallBack. The game and
 * points calls only log and broadcast an Intent with action ZJSDK_Message, the event name in the
 * "event" extra and the user id in "uid". Location permission is requested with code 2024, which
 * hasAllPermissionsGranted matches later.
 */
package com.zj.zjsdkplug.js;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.zj.zjsdk.api.i.IJsAdSdk;
import com.zj.zjsdkplug.util.DeviceIds;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.js.ads.AdEventListener;
import com.zj.zjsdkplug.js.ads.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class ZjJSAdSdk extends BaseJsBridge implements IJsAdSdk, AdEventListener {
    private final static String TAG = "ZjJSAdSdk";

    public ZjJSAdSdk() {
        this.callbackName = "zjJSAdSdkCallBack";
    }

    /**
     * Passes each AdLoader event and its JSON to the page callback.
     */
    @Override
    public void eventCallBack(String event, String json) {
        executeCallBack(event, json);
    }

    private AdLoader adLoader;

    @JavascriptInterface
    public void loadAdWithUser(String adid, String uid, String username, int taskId, String rewardTitle) {
        // The bridge context must be an Activity here and in the other load, show and permission
        // methods, or the cast throws ClassCastException.
        adLoader = new AdLoader((Activity) context, adid, uid, username, taskId, rewardTitle, this);
        adLoader.load();
    }

    /**
     * 加载广告
     */
    @JavascriptInterface
    public void loadAd(String adid, String rewardTitle) {
        // With a bridge user, its id goes in with the fixed name default_reward and task id 0;
        // without one, the shorter AdLoader constructor is used.
        if (user != null) {
            adLoader = new AdLoader((Activity) context, adid, user.userID, "default_reward", 0, rewardTitle, this);
        } else {
            adLoader = new AdLoader((Activity) context, adid, rewardTitle, this);
        }
        adLoader.load();
    }

    /**
     * 加载广告(带任务参数)
     */
    @JavascriptInterface
    public void loadAd(String adid, String uid, String title, int taskId, String rewardTitle) {
        adLoader = new AdLoader((Activity) context, adid, uid, title, taskId, rewardTitle, this);
        adLoader.load();
    }

    /**
     * 展示广告
     */
    @JavascriptInterface
    public void showAd() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Bridge methods are called off the main thread, so showing is posted to the UI
                // thread; with no earlier load this does nothing.
                if (adLoader != null) {
                    adLoader.show();
                }
            }
        });
    }

    @JavascriptInterface
    public void gameExit(String uid) {
        Logger.logChunked("ZjJSAdSdk", "gameExit");
        Intent intent = new Intent();
        // Receivers match on this action and branch on the event extra; each notify method below
        // reuses it with its own extra keys.
        intent.setAction("ZJSDK_Message");
        intent.putExtra("event", "gameExit");
        intent.putExtra("uid", uid);
        this.context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void finishTasks(String uid, int taskId) {
        Logger.logChunked("ZjJSAdSdk", "finishTasks,finishTasks=" + taskId);
        Intent intent = new Intent();
        intent.setAction("ZJSDK_Message");
        intent.putExtra("event", "finishTasks");
        intent.putExtra("uid", uid);
        intent.putExtra("finishTasks", taskId);
        this.context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void onZjUserBehavior(String uid, String data) {
        Logger.logChunked("ZjJSAdSdk", "onZjUserBehavior");
        Intent intent = new Intent();
        intent.setAction("ZJSDK_Message");
        intent.putExtra("event", "onZjUserBehavior");
        intent.putExtra("uid", uid);
        intent.putExtra("behavior", data);
        this.context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void integralNotEnough(String uid, int needIntegral) {
        Logger.logChunked("ZjJSAdSdk", "integralNotEnough");
        Intent intent = new Intent();
        intent.setAction("ZJSDK_Message");
        intent.putExtra("event", "integralNotEnough");
        intent.putExtra("uid", uid);
        intent.putExtra("needIntegral", needIntegral);
        this.context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void integralExpend(String uid, int expendIntegral) {
        Logger.logChunked("ZjJSAdSdk", "integralExpend,expendIntegral=" + expendIntegral);
        Intent intent = new Intent();
        intent.setAction("ZJSDK_Message");
        intent.putExtra("event", "integralExpend");
        intent.putExtra("uid", uid);
        intent.putExtra("expendIntegral", expendIntegral);
        this.context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void onZjAdReward(String uid, int rewardIntegral) {
        Logger.logChunked("ZjJSAdSdk", "gameExit");
        Intent intent = new Intent();
        intent.setAction("ZJSDK_Message");
        intent.putExtra("event", "onZjAdReward");
        intent.putExtra("uid", uid);
        intent.putExtra("rewardIntegral", rewardIntegral);
        this.context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void ywClickTask(String userId, int taskId, int detailType) {
        // The media user id is refreshed on every call, even without a bridge user.
        YwSDK.Companion.refreshMediaUserId(userId);
        if (user != null) {
            // A blank device id or the placeholder sdk_moren is replaced by the DeviceIds value
            // only when that value is not blank, so the placeholder can still reach refreshOaid.
            if (TextUtils.isEmpty(user.deviceid)
                    || user.deviceid.equals("sdk_moren")) {
                String deviceId = DeviceIds.getDeviceIdentifier(context);
                if (StringHelper.isNotBlank(deviceId)) {
                    user.deviceid = deviceId;
                }
            }
            YwSDK.Companion.refreshOaid(user.deviceid);
            Logger.logChunked("YWClick", "userid = " + userId + " | deviceId = " + user.deviceid + " | taskId = " + taskId + " | detailType = " + detailType);
        }
        // The task id is passed as a string, and the page opens whether or not a user is set.
        YwSDK_WebActivity.Companion.open(context, String.valueOf(taskId), detailType);
    }

    /**
     * Activity.checkSelfPermission and requestPermissions exist only from API 23. Returns true
     * only when fine and coarse location are both granted; otherwise only the missing ones are
     * requested and false is returned at once, while the answer arrives later in the Activity's
     * onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @JavascriptInterface
    public boolean checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        Activity activity = (Activity) this.context;
        if (!(activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!(activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            return true;
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 2024 is the code the two-argument hasAllPermissionsGranted checks.
            activity.requestPermissions(requestPermissions, 2024);
        }
        return false;
    }

    /**
     * Takes the arguments of onRequestPermissionsResult; any other request code yields false.
     */
    public boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) {

        if (requestCode == 2024) {
            return hasAllPermissionsGranted(grantResults);
        }
        return false;
    }

    /**
     * -1 is PackageManager.PERMISSION_DENIED, so one denial gives false, as with [0, -1]; an empty
     * array gives true.
     */
    public boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == -1) {
                return false;
            }
        }
        return true;
    }
}
