/*
 * Adapts a splash ad from the imported ad SDK to the SplashAd2 contract. loadAd sizes the request
 * from the screen or the container and asks for the ad with the loader's timeout. onSplashAdLoad
 * stores the ad and reports to adData, and show puts its view into a container. Load results and
 * timeouts go to adData, while click, show, skip and countdown events go to options.
 */
package com.zj.zjsdkplug.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ScreenUtils;
import com.zj.zjsdkplug.util.ThrowableFormatter;

public class TTSplashAdapter extends SplashAd2 implements TTSplashAd.AdInteractionListener, TTAdNative.SplashAdListener {
    /**
     * Set only by onSplashAdLoad with a non-null ad; show reads its view.
     */
    private TTSplashAd splashAd;

	public TTSplashAdapter(AdLoader adLoader, Activity activity, AdItem adInfo, AdBannerListener options, ViewGroup container, LevelParams levelParams) {
	    super(adLoader, activity, adInfo, options, container, levelParams);
    }

	@Override
	public void loadAd() {
		try {
		    TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
		    if (ttAdNative == null) {
		    	if (adData != null) {
		    		adData.onAdError(adInfo, 999985, "SDK初始化未完成");
		    	}
		    } else {
		    	float width;
		    	float height;
		    	try {
					// Screen size is the starting value, and if reading it throws, 1080 by 1920 is
					// used instead.
					width = ScreenUtils.getScreenWidth((Context) activity);
					height = ScreenUtils.getScreenHeight(activity);
				} catch (Throwable t) {
					Logger.logErrorWithTrace("SplashAd", "size error", t);
					width = 1080;
					height = 1920;
				}
		    	int imageWidth = 1080;
		    	int imageHeight = 1920;
		    	// A laid-out container overrides each side separately: the express size gets the
		    	// value passed through ScreenUtils.pxToDp, while the image size keeps the raw
		    	// pixel count. A side that is not yet measured reports 0, so the screen value and
		    	// the 1080 by 1920 image default stay for that side.
		    	if (container != null) {
		            int containerWidth = container.getWidth();
		            if (containerWidth != 0) {
		                width = ScreenUtils.pxToDp(activity, containerWidth);
		                imageWidth = containerWidth;
		            }
		            int containerHeight = container.getHeight();
		            if (containerHeight != 0) {
		                height = ScreenUtils.pxToDp(activity, containerHeight);
		                imageHeight = containerHeight;
		            }
				}
		        AdSlot adSlot = new AdSlot.Builder()
		            .setCodeId(adInfo.codeId)
		            .setSupportDeepLink(true)
		            .setImageAcceptedSize(imageWidth, imageHeight)
		            .setExpressViewAcceptedSize(width, height)
		            .build();
		        // The SDK takes the timeout in milliseconds, so a loader.timeoutSeconds of 3, for
		        // example, is passed as 3000.
		        isShown = false;
		        // the timeout is configured in seconds
		        ttAdNative.loadSplashAd(adSlot, this, loader.timeoutSeconds * 1000);
		    }
		} catch (Throwable t) {
			// Any throwable while sizing or requesting is logged and reported to adData as error
			// 999000 with the -117_ prefix.
			Logger.logErrorWithTrace("SplashAd", "loadSplashAd error", t);
	    	if (adData != null) {
	    		adData.onAdError(adInfo, 999000, "-117_" + ThrowableFormatter.describe(t));
	    	}
		}
	}

	@Override
    public void show(ViewGroup container) {
		// The passed container replaces the stored one even when it is null, and that case is then
		// reported as error 30005.
		this.container = container;
		try {
            View splashView = splashAd.getSplashView();
            if (container == null) {
	            if (options != null) {
	            	options.onAdFailed(adInfo, 30005, "container must not be null", true);
	            }
            } else if (splashView != null) {
                splashAd.setSplashInteractionListener(this);
                // A failure while clearing old views is only logged, and the splash view is still
                // added.
                try {
	                container.removeAllViews();
                } catch (Throwable e) {
                	Logger.logErrorWithTrace("SplashAd", "removeAllViews error", e);
				}
                container.addView(splashView);
			} else {
	            if (options != null) {
	            	options.onAdFailed(adInfo, 30006, "getSplashView() == null", true);
	            }
			}
		} catch (Throwable t) {
			Logger.logErrorWithTrace("SplashAd", "addView error", t);
        	if (options != null) {
        		options.onAdFailed(adInfo, 999000, "-118_" + ThrowableFormatter.describe(t), true);
        	}
		}
    }

    @Override
    public void onAdClicked(View view, int type) {
    	if (options != null) {
    		options.onBannerClick(adInfo);
    	}
    }

    @Override
    public void onAdShow(View view, int type) {
    	if (options != null) {
    		options.onBannerShow(adInfo);
    	}
    }

    /**
     * Skipping the splash is reported to options as a close event.
     */
    @Override
    public void onAdSkip() {
    	if (options != null) {
    		options.onBannerClose(adInfo);
    	}
    }

    /**
     * The countdown running out is reported as a refresh event, the same signal the full-screen
     * adapter sends on close.
     */
    @Override
    public void onAdTimeOver() {
    	if (options != null) {
    		options.onBannerRefresh(adInfo);
    	}
    }

	@Override
	public void onError(int code, String message) {
    	if (adData != null) {
    		adData.onAdError(adInfo, code, message);
    		com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, code, message);
    	}
	}

	/**
	 * Nothing is stored or reported when adData is null. A null ad becomes error 99879, recorded
	 * with type 4.
	 */
	@Override
	public void onSplashAdLoad(TTSplashAd ad) {
    	if (adData != null) {
            if (ad == null) {
            	adData.onAdError(adInfo, 99879, "没有拉取到广告");
        		com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 99879, "没有拉取到广告");
            } else {
            	splashAd = ad;
            	adData.onAdLoaded(adInfo, this);
            }
    	}
	}

	/**
	 * A load timeout is reported as error 4004 and recorded with type 4.
	 */
	@Override
	public void onTimeout() {
    	if (adData != null) {
    		adData.onAdError(adInfo, 4004, "onTimeout");
    		com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 4004, "onTimeout");
    	}
	}
}
