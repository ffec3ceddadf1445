/*
 * Loads self-rendered native feed ads through BaiduNativeManager and hands them out as
 * ZjNativeAdData. loadAd clears isLoaded, builds a request sized from the activity's screen and
 * starts the load with this object as the listener. onNativeLoad stores the returned responses,
 * sets isLoaded and notifies the callback. loadNativeAd and getAds then wrap those stored
 * responses, each in a new BaiduNativeAdData. The failure, no-ad and video-download-failure
 * callbacks all report to the callback and record the error.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdkplug.base.ad.NativeAd;
import com.zj.zjsdkplug.base.callback.NativeAdCallback;
import com.zj.zjsdkplug.base.config.ClickParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ScreenUtils;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAdLoader extends NativeAd implements BaiduNativeManager.FeedAdListener {
    /**
     * Replaced on each successful load; stays null until then, so the accessors return null or an
     * empty list.
     */
    private List<NativeResponse> responses;

    public BaiduNativeAdLoader(AdLoader loader, Activity activity, com.zj.zjsdkplug.core.ad.AdItem adInfo, NativeAdCallback adData, ClickParams params) {
        super(loader, activity, adInfo, adData, params);
    }

    @Override
    public void loadAd() {
        // Cleared before the request so a previous success is not mistaken for the result of this
        // load.
        isLoaded = false;
        try {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // The width is the screen width less 160 pixels, so a 1080-pixel-wide screen requests
            // 920. The height is 200 dp converted to pixels by ScreenUtils.
            int adWidth = dm.widthPixels - 160;
            int adHeight = ScreenUtils.dpToPx(dm.density, 200f);
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(4)
                    .setWidth(adWidth)
                    .setHeight(adHeight)
                    .build();

            BaiduNativeManager manager = new BaiduNativeManager(activity, adInfo.posId);
            // The app id is applied only when the config switch is exactly 1 and the resolved id
            // is not blank; otherwise the manager keeps its default.
            if (adInfo.config.getInt("init_switch") == 1) {
                String app_id = com.zj.zjsdkplug.base.loader.AdLoader.resolveBaiduAppId(activity, adInfo);
                if (StringHelper.isNotBlank(app_id)) {
                    manager.setAppSid(app_id);
                }
            }
            manager.loadFeedAd(requestParameters, this);
        } catch (Throwable e) {
            // A synchronous failure while building or starting the request is reported as code
            // 999000, with "-31_" plus the described throwable as the message.
            Logger.logErrorWithTrace("NativeAd", "loadFeedAd error", e);
            if (adData != null) {
                adData.onAdError(adInfo, 999000, "-31_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public ZjNativeAdData loadNativeAd() {
        ZjNativeAdData zjNativeAdData = null;
        if (responses != null && !responses.isEmpty()) {
            try {
                XAdNativeResponse response = (XAdNativeResponse) responses.get(0);
                zjNativeAdData = new ZjNativeAdData(new BaiduNativeAdData(activity, response, adInfo, loader.soundOn));
            } catch (Throwable e) {
                Logger.logErrorWithTrace("NativeAd", "cast error", e);
            }
        }
        return zjNativeAdData;
    }

    @Override
    public List<ZjNativeAdData> getAds() {
        List<ZjNativeAdData> list = new ArrayList<>();
        if (responses != null) {
            for (NativeResponse ad : responses) {
                if (ad != null) {
                    try {
                        XAdNativeResponse response = (XAdNativeResponse) ad;
                        list.add(new ZjNativeAdData(new BaiduNativeAdData(activity, response, adInfo, loader.soundOn)));
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace("NativeAd", "cast error", e);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // With no callback, nothing is stored and isLoaded stays false, even for a non-empty
        // result.
        if (adData != null) {
            if (list != null && list.size() > 0) {
                try {
                    responses = list;
                    isLoaded = true;
                    adData.onAdLoaded(adInfo, this);
                } catch (Throwable e) {
                    // An exception thrown by the callback is only logged; responses and isLoaded
                    // have already been set.
                    Logger.logErrorWithTrace("NativeAd", "callback error", e);
                }
            } else {
                String message = "广告数据为空";
                // An empty or null result is treated as an error with code 10500 and is also
                // recorded.
                adData.onAdError(adInfo, 10500, message);
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10500, message);
            }
        }
    }

    @Override
    public void onNativeFail(int reason, String message) {
        if (adData != null) {
            adData.onAdError(adInfo, reason, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, reason, message);
        }
    }

    @Override
    public void onNoAd(int reason, String message) {
        if (adData != null) {
            adData.onAdError(adInfo, reason, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, reason, message);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {
        if (adData != null) {
            String message = "视频下载失败";
            adData.onAdError(adInfo, 10000, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 10000, message);
        }
    }

    @Override
    public void onLpClosed() {
    }
}
