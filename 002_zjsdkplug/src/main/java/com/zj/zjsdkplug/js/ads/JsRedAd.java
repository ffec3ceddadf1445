/*
 * Adapts a ZjRedAd to the same callback flow as the other ad wrappers. The SDK ad is built with
 * this object as its listener, load and show forward to loadRedAd and showRedAd, and the SDK's
 * events are relayed through invokeCallback from JsAdBase.
 */
package com.zj.zjsdkplug.js.ads;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAd;
import com.zj.zjsdk.ad.ZjRedAdListener;

public class JsRedAd extends JsAdBase implements ZjRedAdListener {
    ZjRedAd ad;

    JsRedAd(Activity act, String posId, AdEventListener listener) {
        super(act, posId, listener);
        ad = new ZjRedAd(act, this, posId);
    }

    /**
     * Same as the three-argument constructor, but also sets the user id on the SDK ad right after
     * it is built.
     */
    JsRedAd(Activity act, String posId, String userId, AdEventListener listener) {
        super(act, posId, listener);
        ad = new ZjRedAd(act, this, posId);
        ad.setUserId(userId);
    }

    @Override
    public void loadAd() {
        if(ad != null) {
            ad.loadRedAd();
        }
    }

    @Override
    public void showAd() {
        ad.showRedAd();
    }

    /**
     * Always reports 0 back to the SDK, whatever reward, step or multiple-reward flag it passes
     * in.
     */
    @Override
    public float onGetRewardInfo(int reward, int step, boolean isMultipleReward) {
        return 0;
    }

    @Override
    public void onZjAdClose() {
        invokeCallback("","");
    }

    @Override
    public void onZjAdError(ZjAdError zjAdError) {
        // Passes the numeric error code as text, not the error message that the interstitial and
        // reward wrappers pass.
        invokeCallback("", String.valueOf(zjAdError.getErrorCode()));
    }

    @Override
    public void onZjAdLoad() {
        invokeCallback("","");
    }

    @Override
    public void onZjAdShow() {
        invokeCallback("","");
    }

    @Override
    public void onZjAdSuccess(int reward, int step, boolean isMultipleReward) {
        // Builds the JSON by string concatenation, so reward 5, step 2 and true give
        // {"reward":5,"step":2,"isMultipleReward":true}.
        invokeCallback("","{\"reward\":" + reward +",\"step\":" + step +",\"isMultipleReward\":" + isMultipleReward + "}");
    }

    public void onZjVoiceComplete() {
        invokeCallback("onZjVoiceComplete","");
    }

}
