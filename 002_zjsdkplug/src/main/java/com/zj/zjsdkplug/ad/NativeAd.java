/*
 * Loads self-rendered feed ads through the ad SDK's NativeUnifiedAD and hands them to the plugin
 * as ZjNativeAdData. loadAd requests up to three ads. onADLoaded keeps the returned list and
 * reports success to adData, while onNoAD reports and records the failure. Afterwards loadNativeAd
 * wraps only the first ad and getAds wraps every one. Each goes through NativeAdAdapter with the
 * loader's sound setting, and gets the download confirmation listener when the ad item asks for
 * it.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.nativead.NativeAdAdapter;
import com.zj.zjsdkplug.base.callback.NativeAdCallback;
import com.zj.zjsdkplug.base.config.ClickParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染信息流广告
 */
public class NativeAd extends com.zj.zjsdkplug.base.ad.NativeAd implements NativeADUnifiedListener {
    /**
     * Set only by onADLoaded with a non-empty list; until then both wrapping methods return
     * nothing.
     */
    private List<NativeUnifiedADData> adList;

    public NativeAd(AdLoader baseAdLoader, Activity activity, AdItem adInfo, NativeAdCallback adNativeAdCallback, ClickParams stateParams) {
        super(baseAdLoader, activity, adInfo, adNativeAdCallback, stateParams);
    }

    @Override
    public void loadAd() {
        isLoaded = false;

        try {
            // A new SDK object is built on each call and kept only locally; results arrive through
            // this listener.
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activity, adInfo.posId, this);
            //配置视频最小时长
            nativeUnifiedAD.setMinVideoDuration(10);
            //配置视频最大时长
            nativeUnifiedAD.setMaxVideoDuration(30);

            //设置请求的广告数量
            int adCount = loader.adCount == 0? 1 : Math.min(loader.adCount, 3);
            // The count comes from loader.adCount: 0 requests 1 ad, and other values are capped at
            // 3, so 5 requests 3 and 2 requests 2.
            nativeUnifiedAD.loadData(adCount);
        }catch(Throwable nativeError){
            Logger.logErrorWithTrace("NativeAd", "loadData error", nativeError);
            if(adData != null) {
                // A failure to start the request reports 999000 with a -55_ prefix.
                adData.onAdLoadError(adInfo,999000, "-55_" + ThrowableFormatter.describe(nativeError));
            }
        }
    }


    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {
        //广告回调
        if(adData != null){
            // A null or empty list counts as a failure with code 999986, and the previously stored
            // adList is left as it was.
            if(adList != null && adList.size() > 0){
                this.adList = adList;
                isLoaded = true;
                adData.onAdLoaded(adInfo,this);
            }else{
                adData.onAdLoadError(adInfo,999986, "adList is empty");
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        //广告回调
        if(adData != null) {
            adData.onAdLoadError(adInfo,adError.getErrorCode(),adError.getErrorMsg());
            //记录发生的错误
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public ZjNativeAdData loadNativeAd(){
        ZjNativeAdData nativeAdData = null;
        // Returns null when nothing was loaded or when wrapping the first ad throws. Later ads in
        // the list are ignored here.
        if(adList != null && !adList.isEmpty()){
            try {
                NativeUnifiedADData adData = adList.get(0);
                if(adInfo != null && adInfo.downloadConfig != null && adInfo.downloadConfig.needConfirm()){
                    adData.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
                }
                NativeAdAdapter adapter = new NativeAdAdapter(adData, adInfo, loader.soundEnabled);
                nativeAdData = new ZjNativeAdData(adapter);
            }catch(Throwable throwable) {
                Logger.logErrorWithTrace("NativeAd", "cast error", throwable);
                nativeAdData = null;
            }
        }
        return nativeAdData;
    }

    @Override
    public List<ZjNativeAdData> getAds() {
        List<ZjNativeAdData> ads = new ArrayList<ZjNativeAdData>();
        if(adList != null && !adList.isEmpty()){
            for(NativeUnifiedADData adData : adList){
                if(adData != null){
                    try {
                        // A throwable while preparing one ad is logged and only that ad is left
                        // out, so the result can be shorter than adList.
                        if(adInfo.downloadConfig.needConfirm()) {
                            adData.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
                        }
                        NativeAdAdapter adapter = new NativeAdAdapter(adData, adInfo, loader.soundEnabled);
                        ads.add(new ZjNativeAdData(adapter));
                    }catch(Throwable throwable) {
                        Logger.logErrorWithTrace("NativeAd", "cast error", throwable);
                    }
                }
            }
        }
        // Never null: an empty list means nothing was loaded or every ad failed.
        return ads;
    }
}
