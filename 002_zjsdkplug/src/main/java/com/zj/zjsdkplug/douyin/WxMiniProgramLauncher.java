/*
 * Follows the same flow as WxAccountsLauncher against a different endpoint. After checking for the
 * WXAPI library it POSTs a signed request. The handler reads a single data object and reports
 * load, then either reports show and sends a mini program launch request, or reports an error.
 */
package com.zj.zjsdkplug.douyin;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdkplug.base.ad.DouYinAd;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

import zj.xuitls.common.Callback;
import zj.xuitls.http.HttpMethod;
import zj.xuitls.http.RequestParams;
import zj.xuitls.x;

public class WxMiniProgramLauncher extends DouYinAd {
    /**
     * App id handed to WXAPIFactory when creating the API instance for the launch.
     */
    private final String wxAppId;

    public WxMiniProgramLauncher(Activity activity, ZjDouYinAdListener listener, String appId,
                                 String adCode, String wxAppId) {
        super(activity, listener, appId, adCode);
        this.wxAppId = wxAppId;
    }

    @Override
    public void loadAd() {
        try {
                // Only the presence of the class is checked; without it the listener gets 999997
                // and no request is sent.
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
        } catch (Throwable ignored) {
            listener.onZjAdError(new ZjAdError(999997, "未检测到WXAPI"));
            return;
        }
        // The MD5 input is appId, adCode and appKey with no timestamp, and the hash is sent as the
        // sign parameter.
        String sign = StringHelper.md5(appId + adCode + appKey);
        RequestParams params = new RequestParams(System.getProperty("zjsdk.partner.url", "https://api.partner.example") + "/game/appletV2");
        params.addQueryStringParameter("channelId", appId);
        params.addQueryStringParameter("userId", adCode);
        params.addQueryStringParameter("sign", sign);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error reports 1001; cancellation reports nothing.
                listener.onZjAdError(new ZjAdError(1001, "数据为空"));
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
            private void handleResponse(String result) {
                if (StringHelper.isNotBlank(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        if (code == 200) {
                            String data = object.optString("data");
                            // Here data must be a single JSON object string, not an array;
                            // anything else throws JSONException and ends as code 1000.
                            JSONObject obj = new JSONObject(data);
                            String xcxId = obj.optString("xcxId");
                            String xcxUrl = obj.optString("xcxUrl");

                            // Load is reported before xcxId is checked, so a missing xcxId gives a
                            // load notice and then error 1002.
                            listener.onZjAdLoad();
                            if (!xcxId.isEmpty()) {
                                listener.onZjAdShow();
                                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                                IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId);
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = xcxId; // 填小程序原始id
                                // For example, xcxUrl "pages/a", appId "C1" and adCode "U2" give
                                // "pages/a?ch=C1&uid=U2"; an empty xcxUrl leaves just the query
                                // part.
                                req.path = xcxUrl + "?ch=" + appId + "&uid=" + adCode;  //拉起小程序页面的可带参路径
                                // 打开正式版
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                api.sendReq(req);
                            } else {
                                listener.onZjAdError(new ZjAdError(1002, "数据为空"));
                            }
                        } else {
                            String msg = object.optString("msg");
                            // A non-200 code is passed through with the server's msg, which is
                            // empty when the field is absent.
                            listener.onZjAdError(new ZjAdError(code, msg));
                        }
                        // All parsed outcomes return here; only a blank body or a JSONException
                        // reaches the 1000 fallback.
                        return;
                    } catch (JSONException e) {
                        Logger.logErrorWithTrace("CG", "JSONException", e);
                    }
                }
                listener.onZjAdError(new ZjAdError(1000, "数据为空"));
            }
        });
    }
}
