/*
 * Adapts a full-screen video ad from the imported ad SDK to the SplashAd2 contract: loadAd sends
 * the request, the SDK answers through the listener methods here, and show plays the ad. Load
 * results go to adData as onAdLoaded or onAdError, while display events go to options. The field
 * fullScreenVideoAd and the inherited isShown flag together act as the ready state. Both are set
 * only when the cached callback delivers a non-null ad, and show needs both. Calls must therefore
 * run as loadAd, wait for onAdLoaded, then show.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class TTFullScreenVideoAdapter extends SplashAd2 implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, TTAdNative.FullScreenVideoAdListener {
    /**
     * Holds the cached ad from onFullScreenVideoCached until show, which clears it, so each loaded
     * ad is played at most once.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

	public TTFullScreenVideoAdapter(AdLoader adLoader, Activity activity, AdItem adInfo, AdBannerListener options, ViewGroup container, LevelParams levelParams) {
	    super(adLoader, activity, adInfo, options, container, levelParams);
    }

    @Override
    public void loadAd() {
		// The ready flag is reset before each request, so a show call made before the new ad is
		// cached fails instead of using stale state.
		isShown = false;
        try {
		    TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
		    // A null native object is reported as error 999985, and no request is sent.
		    if (ttAdNative == null) {
		    	if (adData != null) {
		    		adData.onAdError(adInfo, 999985, "SDK初始化未完成");
		    	}
            } else {
            	//创建广告请求参数AdSlot
	            AdSlot adSlot = new AdSlot.Builder()
	                    .setCodeId(adInfo.codeId)
	                    .setSupportDeepLink(true)
	                    .setExpressViewAcceptedSize(1, 1)
	                    .setOrientation(1)
	                    .build();
            	//请求广告
 	            ttAdNative.loadFullScreenVideoAd(adSlot, this);
            }
        } catch (Throwable e) {
        	// Any throwable during setup or the request is logged and reported to adData as error
        	// 999000, with the -126_ prefix before the described throwable.
        	Logger.logErrorWithTrace("SplashAd", "loadFullScreenVideoAd error", e);
        	if (adData != null) {
        		adData.onAdError(adInfo, 999000, "-126_" + ThrowableFormatter.describe(e));
        	}
		}
    }

    @Override
    public void show(ViewGroup container) {
        try {
	    	//全屏视频广告加载成功
            if (fullScreenVideoAd != null && isShown) {
            	//该方法直接展示广告
            	fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
            	fullScreenVideoAd.showFullScreenVideoAd(activity);
            	// Dropping the reference after showing means a second show without a new load
            	// falls into the 999001 branch.
            	fullScreenVideoAd = null;
            } else {
            	// Without a ready ad, the failure goes to options and not to adData.
            	if (options != null) {
            		options.onAdFailed(adInfo, 999001, "广告尚未加载成功", true);
            	}
            }
        } catch (Throwable e) {
        	Logger.logErrorWithTrace("SplashAd", "showFullScreenVideoAd error", e);
        	if (options != null) {
        		options.onAdFailed(adInfo, 999000, "-127_" + ThrowableFormatter.describe(e), true);
        	}
		}
    }

	/**
	 * Closing the video is reported to options as a refresh event, not a close event.
	 */
	@Override
	public void onAdClose() {
    	if (options != null) {
    		options.onBannerRefresh(adInfo);
    	}
	}

	@Override
    public void onAdShow() {
    	if (options != null) {
    		options.onBannerShow(adInfo);
    	}
    }


	@Override
	public void onAdVideoBarClick() {
    	if (options != null) {
    		options.onBannerClick(adInfo);
    	}
	}

	/**
	 * SDK load errors are passed on unchanged and also recorded with type 4, but only when adData
	 * is set.
	 */
	@Override
	public void onError(int code, String message) {
    	if (adData != null) {
    		adData.onAdError(adInfo, code, message);
    		com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, code, message);
    	}
	}

	/**
	 * Left empty: the ad is kept only when the cached callback that carries the ad fires, so a
	 * load alone does not make it showable.
	 */
	@Override
	public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
	}

	@Override
	public void onFullScreenVideoCached() {
	}

	/**
	 * Marks the adapter ready; a null ad is reported as error 99879 and recorded with type 4.
	 */
	@Override
	public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
		if (ad != null) {
			fullScreenVideoAd = ad;
			isShown = true;
			if (adData != null) {
				adData.onAdLoaded(adInfo, this);
			}
		} else {
	    	if (adData != null) {
	    		adData.onAdError(adInfo, 99879, "没有拉取到广告");
	    		com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 99879, "没有拉取到广告");
	    	}
		}
	}

	/**
	 * Skipping the video is reported to options as an expose event.
	 */
	@Override
	public void onSkippedVideo() {
    	if (options != null) {
    		options.onBannerExpose(adInfo);
    	}
	}

	@Override
	public void onVideoComplete() {
	}
}
