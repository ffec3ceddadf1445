/*
 * Sends reward-video reports to an incentive endpoint whose base address comes from the
 * zjsdk.incentive.url system property. reportReward sends a GET with flat reward fields and only
 * logs the reply. requestTrade POSTs the reward details as a JSON string under "data" to the
 * /trade path and passes the returned trans_id, or an empty string, to a TradeCallback. Both sign
 * with StringHelper.md5 over a value joined to AdManager.sdkKey.
 */
package com.zj.zjsdkplug.base.event;

import android.support.annotation.Nullable;

import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.core.network.HttpRequest;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激励视频的上报
 */
public class IncentiveReporter {
    private static final String INCENTIVE_TAG = "Incentive";
    private static final String TRANS_TAG = "trans_id";

    public static void reportReward(AdParams params, int amount, String name, String extra) {
        Map<String, String> map = new HashMap<>();
        map.put("zj_adID", params.adId);
        map.put("user_id", params.userId);
        map.put("appId", AdManager.getInstance().appId);
        map.put("trade_id", params.tradeId);
        map.put("reward_amount", String.valueOf(amount));
        map.put("reward_name", name);
        map.put("extrainfo", extra);
        // The sign covers only tradeId followed by the SDK key, so the other fields are not part
        // of it.
        map.put("sign", StringHelper.md5(params.tradeId + AdManager.sdkKey));

        final HttpRequest request = new HttpRequest(INCENTIVE_TAG, System.getProperty("zjsdk.incentive.url", "https://incentive.adsdk.example/api/sdk/incentive"), new HttpRequest.Callback2() {
            @Override
            public void onSuccess(String ret) {
                Logger.logChunked(INCENTIVE_TAG, "ret=" + ret);
            }

            @Override
            public void onError(int code, String msg, @Nullable Throwable th) {
                Logger.logWarningWithTraceIfDebug(INCENTIVE_TAG, "code=" + code + "&msg=" + msg, th);
            }
        });
        request.httpGet(map);
    }

    public static void requestTrade(AdParams params, int amount, String name, String extra, final TradeCallback callback) {
        // Starts from the map AdManager.buildParams returns, then adds the ad id and a sign over
        // appId followed by the SDK key.
        Map<String, String> map = AdManager.getInstance().buildParams();
        map.put("zj_adID", params.adId);
        map.put("sign", StringHelper.md5(AdManager.getInstance().appId + AdManager.sdkKey));

        JSONObject data = new JSONObject();
        // A failure while filling the JSON is swallowed, so the request still goes out with
        // whatever fields were put before it.
        try {
            data.put("zj_adID", params.adId);
            data.put("ad_type", params.adType);
            data.put("zjpm", params.placement);
            data.put("zjpm_id", params.placementId);
            data.put("userID", params.userId);
            data.put("reward_amount", amount);
            data.put("reward_name", name);
            data.put("extra", extra);
        } catch (Throwable th) {
        }

        map.put("data", data.toString());

        final HttpRequest httpRequest = new HttpRequest(TRANS_TAG, System.getProperty("zjsdk.incentive.url", "https://incentive.adsdk.example/api/sdk/incentive") + "/trade", new HttpRequest.Callback2() {
            @Override
            public void onSuccess(String ret) {
                Logger.logChunked(TRANS_TAG, "ret=" + ret);
                try {
                    JSONObject jret = new JSONObject(ret);
                    // Only a reply whose code is 200 yields a trade id, and optString gives an
                    // empty string when data lacks trans_id. getInt and getJSONObject throw on a
                    // missing or mistyped field, which lands in the catch.
                    if (jret.getInt("code") == 200) {
                        JSONObject jdata = jret.getJSONObject("data");
                        callback.onResult(jdata.optString("trans_id"));
                        return;
                    }
                } catch (Throwable e) {
                    Logger.logWarningTraceIfDebug(TRANS_TAG, e);
                }
                // Reached on a non-200 code or a parse failure, so on this path the callback still
                // gets exactly one result, an empty string.
                callback.onResult("");
            }

            @Override
            public void onError(int code, String msg, @Nullable Throwable th) {
                Logger.logWarningWithTraceIfDebug(TRANS_TAG, "code=" + code + "&msg=" + msg, th);
                // Transport errors report the same empty string as a rejected reply, so callers
                // get one kind of result for every failure.
                callback.onResult("");
            }
        });
        httpRequest.httpPost(map);
    }

    public interface TradeCallback {
        void onResult(String result);
    }
}
