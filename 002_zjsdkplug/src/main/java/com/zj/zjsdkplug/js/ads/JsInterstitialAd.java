/*
 * Wraps a ZjInterstitialAd for the ad layer. The constructor builds the SDK ad with this object as
 * its listener. loadAd and showAd forward to it, and each SDK event is relayed through
 * invokeCallback from JsAdBase; only the error event carries a payload, the SDK's error message.
 */
package com.zj.zjsdkplug.js.ads;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjInterstitialAd;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdkplug.util.Logger;

public class JsInterstitialAd extends JsAdBase implements ZjInterstitialAdListener  {

    private static final String TAG = "JSInterstitialAd";
    ZjInterstitialAd ad;

    JsInterstitialAd(Activity ctx, String adid, AdEventListener listener){
        super(ctx,adid,listener);
        ad = new ZjInterstitialAd(ctx, adid, this);
    }

    @Override
    public void loadAd() {
        if(ad != null)
            ad.loadAd();
    }

    @Override
    public void showAd() {
        // Any Throwable the SDK raises while showing is logged with its stack trace and swallowed,
        // so the caller sees no exception and no callback from this path.
        try{
            if(ad != null)
                ad.showAd();
        } catch (Throwable ex){
            Logger.logErrorWithTrace(TAG, "showAd error", ex);
        }
    }

    @Override
    public void onZjAdClicked() {
        invokeCallback("","");
    }

    @Override
    public void onZjAdClosed() {
        Logger.logInfo(TAG,"");
        invokeCallback("","");
    }

    @Override
    public void onZjAdError(ZjAdError zjAdError) {
        invokeCallback("",zjAdError.getErrorMsg());
    }

    @Override
    public void onZjAdLoaded() {
        invokeCallback("","");
    }

    @Override
    public void onZjAdShow() {
        invokeCallback("","");
    }
}
