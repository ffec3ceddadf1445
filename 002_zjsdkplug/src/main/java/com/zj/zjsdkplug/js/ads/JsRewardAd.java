/*
 * Adapts a ZjRewardVideoAd. The SDK ad is built with this object as its listener, loadAd and
 * showAd forward to it, and SDK events are relayed through invokeCallback from JsAdBase. Click,
 * loaded, reward and trade-id events also go out as a broadcast Intent limited to the host
 * activity's package, sent before the callback. Each broadcast carries an "event" extra, and every
 * one except the click also carries the SDK's string payload.
 */
package com.zj.zjsdkplug.js.ads;

import android.app.Activity;
import android.content.Intent;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdkplug.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsRewardAd extends JsAdBase implements ZjRewardVideoAdListener {
    private static final String TAG = "JSRewardAd";
    ZjRewardVideoAd ad;

    JsRewardAd(Activity act, String posId, AdEventListener listener){
        super(act, posId, listener);
        ad  = new ZjRewardVideoAd(act,posId,this);
    }

    /**
     * Also sets the user id, reward name and reward amount on the SDK ad, so they are in place
     * before loadAd is first called.
     */
    JsRewardAd(Activity act, String posId, String userId, String rewardName, int rewardAmount, AdEventListener listener){
        super(act, posId, listener);
        ad  = new ZjRewardVideoAd(act,posId,this);
        ad.setUserId(userId);
        ad.setRewardName(rewardName);
        ad.setRewardAmount(rewardAmount);
    }

    @Override
    public void loadAd() {
        if (ad != null)
            ad.loadAd();
    }

    public void sendReward(String ext) {
        Logger.logInfo(TAG, "");
        Intent it = new Intent();
        it.setAction("");
        // setPackage limits delivery to receivers in this app's own package; activity is inherited
        // from JsAdBase.
        it.setPackage(activity.getPackageName());
        it.putExtra("event", "");
        it.putExtra("", ext);
        activity.sendBroadcast(it);
    }

    @Override
    public void showAd(){
        if(ad != null) {
            ad.showAD();
        }
    }

    public void sendLoaded(String ext) {
        Intent it = new Intent();
        it.setAction("");
        it.setPackage(activity.getPackageName());
        it.putExtra("event", "");
        it.putExtra("", ext);
        activity.sendBroadcast(it);
    }

    public void sendClick() {
        Intent it = new Intent();
        it.setAction("");
        it.setPackage(activity.getPackageName());
        it.putExtra("event", "");
        activity.sendBroadcast(it);
    }

    public void sendTradeId(String ext) {
        Intent it = new Intent();
        it.setAction("");
        it.setPackage(activity.getPackageName());
        it.putExtra("event", "");
        it.putExtra("", ext);
        activity.sendBroadcast(it);
    }


    @Override
    public void onZjAdClick() {
        sendClick();
        invokeCallback("","");
    }

    @Override
    public void onZjAdClose() {
        invokeCallback("","");
    }

    @Override
    public void onZjAdError(ZjAdError zjAdError) {
        invokeCallback("",zjAdError.getErrorMsg());
    }

    @Override
    public void onZjAdLoaded(String ext) {
        // The loaded ext string goes unchanged both to the broadcast and to the callback.
        sendLoaded(ext);
        invokeCallback("",ext);
    }

    @Override
    public void onZjAdReward(String ext) {
        sendReward(ext);
        invokeCallback("",ext);
    }

    @Override
    public void onZjAdShow() {
        invokeCallback("","");
    }

    public void onZjAdShowError(ZjAdError zjAdError) {
        invokeCallback("onZjAdShowError", zjAdError.getErrorMsg());
    }

    @Override
    public void onZjAdTradeId(String tradeId, String key, boolean is_verity) {
        // Only the raw trade id is broadcast; the callback below receives the fuller JSON with
        // trade_id, trade_key and is_verity.
        sendTradeId(tradeId);

        JSONObject body = new JSONObject();
        try {
            body.put("trade_id", tradeId);
            body.put("trade_key", key);
            body.put("is_verity", is_verity);
        }
        catch (JSONException ex){
            Logger.logErrorWithTrace(TAG,"",ex);
        }
        invokeCallback("", body.toString());
    }

    @Override
    public void onZjAdVideoCached() {
        invokeCallback("onZjAdVideoCached","");
    }

    @Override
    public void onZjAdVideoComplete() {
        invokeCallback("onZjAdVideoComplete","");
    }
}
