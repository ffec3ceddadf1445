/*
 * Adapts a com.qq.e NativeUnifiedAD feed request to ExpressFeedFullVideoAd. The SDK object is
 * built in the constructor, and loadAd asks it for at most five ads. onADLoaded stores the
 * returned list and tells adData the load succeeded. loadAds later wraps each stored
 * NativeUnifiedADData in a NativeFeedFullVideoAd, and onAdsLoaded resumes each wrapper after the
 * base class handles the list.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.nativead.NativeFeedFullVideoAd;
import com.zj.zjsdkplug.base.ad.ExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.callback.FeedAdListener;
import com.zj.zjsdkplug.base.config.FeedAdCallback;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class NativeFeedAd extends ExpressFeedFullVideoAd implements NativeADUnifiedListener {


    /**
     * Raw ads from the latest successful onADLoaded; each load replaces the list rather than
     * adding to it.
     */
    private List<NativeUnifiedADData> adList;
    private NativeUnifiedAD nativeAd;

    private final AdItem adItem;

    public NativeFeedAd(AdLoader adLoader, Activity activity, AdItem adItem, FeedAdListener feedAdListener, FeedAdCallback feedAdCallback) {
        super(adLoader, activity, adItem, feedAdListener, feedAdCallback);
        this.adItem = adItem;
        // Construction failures are only logged, leaving nativeAd null so every later loadAd
        // reports an error.
        try {
            nativeAd = new NativeUnifiedAD(activity, adItem.adId, this);
            nativeAd.setMinVideoDuration(10);
            nativeAd.setMaxVideoDuration(30);
        } catch (Throwable th) {
            Logger.logErrorWithTrace("ExpressFeedFullVideo", "new NativeUnifiedAD error", th);
        }
    }

    @Override
    public void loadAd() {
        isLoaded = false;
        // Requests at most five ads: adCount 3 asks for 3, adCount 8 asks for 5.
        int count = Math.min(loader.adCount, 5);
        String str = null;
        try {
            if (nativeAd != null) {
                nativeAd.loadData(count);
                return;
            }
        } catch (Throwable th) {
            Logger.logErrorWithTrace("ExpressFeedFullVideo", "loadData error", th);
            str = "_" + ThrowableFormatter.describe(th);
        }
        // Reached only when nativeAd is null or loadData threw; a successful request returns above
        // and waits for onADLoaded or onNoAD.
        if (adData != null) {
            adData.onAdLoadError(adItem, 999000, "-57" + str);
        }
    }

    @Override
    public void onAdsLoaded(List<ZjExpressFeedFullVideoAd> list) {
        super.onAdsLoaded(list);
        try {
            for (ZjExpressFeedFullVideoAd zjExpressFeedFullVideoAd : list) {
                zjExpressFeedFullVideoAd.onResume();
            }
        } catch (Throwable th) {
            Logger.logErrorWithTrace("ExpressFeedFullVideo", "onResume error", th);
        }
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> loadAds() {
        List<ZjExpressFeedFullVideoAd> adList = new ArrayList<>();
        if (this.adList != null && this.adList.size() > 0) {
            for (NativeUnifiedADData nativeUnifiedADData : this.adList) {
                if (nativeUnifiedADData != null) {
                    try {
                        // The download-confirm listener is attached to each ad before wrapping,
                        // only when the item's policy enables it.
                        if (adItem.policy.isDownloadConfirmEnabled()) {
                            nativeUnifiedADData.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                        adList.add( new NativeFeedFullVideoAd(activity, nativeUnifiedADData, adItem, loader.volumeOn));
                    } catch (Throwable th) {
                        Logger.logErrorWithTrace("ExpressFeedFullVideo", "cast error", th);
                    }
                }
            }
        }
        return adList;
    }


    public void onADLoaded(List<NativeUnifiedADData> list) {
        // A null or empty list is reported as 999986; with no adData the result is dropped without
        // being stored.
        if (list == null || list.size() <= 0 || adData == null) {
            if (adData != null) {
                adData.onAdLoadError(adItem, 999986, "adList is empty");
            }
            return;
        }
        adList = list;
        isLoaded = true;
        adData.onAdLoaded(adItem, this);
    }

    public void onNoAD(AdError adError) {
        // Reports the SDK's code and message to adData and records them with code 4, only when
        // adData is set.
        if (adData != null) {
            adData.onAdLoadError(adItem, adError.getErrorCode(), adError.getErrorMsg());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
