/*
 * Asks the partner server for a follow page URL and opens it in ZjDouYinActivity. loadAd signs and
 * POSTs the request. The response handler then either reports load and show and starts the
 * activity, or reports one ZjAdError to the listener.
 */
package com.zj.zjsdkplug.douyin;

import android.app.Activity;
import android.content.Intent;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdkplug.ZjDouYinActivity;
import com.zj.zjsdkplug.base.ad.DouYinAd;
import com.zj.zjsdkplug.util.ActivityLauncher;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

import zj.xuitls.common.Callback;
import zj.xuitls.http.HttpMethod;
import zj.xuitls.http.RequestParams;
import zj.xuitls.x;

public class FollowH5Action extends DouYinAd {
    public FollowH5Action(Activity activity, ZjDouYinAdListener listener, String appId, String adCode) {
        super(activity, listener, appId, adCode);
    }

    @Override
    public void loadAd() {
        // The millisecond timestamp is both sent as time and folded into the signature, so both
        // must come from this one value.
        String time = String.valueOf(System.currentTimeMillis());
        // The MD5 input is appId, adCode, time and appKey joined in that order; appKey is sent
        // only inside the hash.
        String sign = StringHelper.md5(appId + adCode + time + appKey);
        // The base URL comes from the zjsdk.partner.url system property and falls back to the
        // built-in default.
        RequestParams params = new RequestParams(System.getProperty("zjsdk.partner.url", "https://api.partner.example") + "/api/douyin/follow_h5url");
        params.addQueryStringParameter("channel_id", appId);
        params.addQueryStringParameter("time", time);
        params.addQueryStringParameter("user_id", adCode);
        params.addQueryStringParameter("sign", sign);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error reports 1001; cancellation and finish report nothing.
                listener.onZjAdError(new ZjAdError(1001, "数据为空"));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            private void handleResponse(String result) {
                // These defaults cover a blank body and any JSONException, including a missing
                // code field, on which getInt throws.
                int errorCode = 1000;
                String errorMsg = "数据为空";
                if (StringHelper.isNotBlank(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        String msg = object.optString("msg");
                        if (code == 200) {
                            String data = object.optString("data");
                            // Success needs code 200 and a non-empty data string, which is used as
                            // the page URL; for example {"code":200,"data":"","msg":"m"} reports
                            // ZjAdError(200, "m").
                            if (!data.isEmpty()) {
                                listener.onZjAdLoad();
                                listener.onZjAdShow();
                                Intent intent = new Intent(activity, ZjDouYinActivity.class);
                                intent.putExtra("url", data);
                                ActivityLauncher.startActivityWithTheme(activity, intent, "Theme_AppCompat");
                                return;
                            } else {
                                errorCode = code;
                                errorMsg = msg;
                            }
                        } else {
                            errorCode = code;
                            errorMsg = msg;
                        }
                    } catch (JSONException ignored) {
                    }
                }
                listener.onZjAdError(new ZjAdError(errorCode, errorMsg));
            }
        });
    }
}
