/*
 * Loads template-rendered (express) feed ads through the ad SDK's NativeExpressAD. It either shows
 * the first one in the loader's container or hands all of them out as NativeExpressAdWrapper
 * objects. The SDK object is created once in the constructor, sized from the loader, and loadAd
 * sets video options and requests ads. The inner NativeExpressAdListener stores the returned
 * views, sets isLoading and reports to adData. show() then puts the first view in the container,
 * preloading pattern-type-2 ads and adding them only in onVideoCached. loadExpressAds builds the
 * wrapper list, which onADClosed later searches to notify the matching wrapper's listener.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.callback.AdInteractListener;
import com.zj.zjsdkplug.base.config.SizeParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAd extends com.zj.zjsdkplug.base.ad.NativeExpressAd implements NativeExpressMediaListener{

    private static final String TAG2 = "NativeExpressAd";

    /**
     * Null when construction failed in the constructor; loadAd then reports 999000 with -65 and
     * stops.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * The view currently placed by show(); the previous one is destroyed before another is picked.
     */
    private NativeExpressADView currentView;
    /**
     * Built by loadExpressAds and searched by onADClosed to find the wrapper that owns a closed
     * view.
     */
    private ArrayList<ZjNativeAd> wrappers;
    /**
     * Set by onADLoaded only with a non-empty list, so the get(0) call in show() always has an
     * element.
     */
    private List<NativeExpressADView> expressAdViews;



    public NativeExpressAd(AdLoader baseAdLoader, Activity activity, AdItem adInfo, AdInteractListener options, ViewGroup container, SizeParams sizeParams) {
        super(baseAdLoader, activity, adInfo, options, container, sizeParams);
        try{
            // Construction errors are only logged, leaving nativeExpressAD null for loadAd to
            // report.
            nativeExpressAD = new NativeExpressAD(activity, buildAdSize(), adInfo.posId, new NativeExpressAdListener());
        }catch(Throwable adError){
            Logger.logErrorWithTrace(TAG2,"new NativeExpressAD error",adError);
        }
    }

    private ADSize buildAdSize() {
        // Missing or non-positive sizes fall back to -1 for width and -2 for height. For example,
        // a loader size of 300 by 0 gives ADSize(300, -2).
        int adWidth = -1;
        int adHeight = -2;
        ZjSize sizeParams = loader.size;
        if(sizeParams != null) {
            if (sizeParams.getWidth() > 0) {
                adWidth = sizeParams.getWidth();
            }
            if (sizeParams.getHeight() > 0) {
                adHeight = sizeParams.getHeight();
            }
        }
        return new ADSize(adWidth, adHeight);
    }


    @Override
    public void loadAd() {
        //重置加载状态
        isLoading = false;
        // isLoading was just cleared, so show() refuses to display until onADLoaded sets it again.
        if(nativeExpressAD == null){
            //广告实例创建失败
            if(adData != null) {
                adData.onAdLoadError(adInfo, 999000, "-65");
            }
            return ;
        }
        // Autoplay is muted unless loader.soundEnabled is true; the detail page is never muted.
        VideoOption videoOption =
                new VideoOption.Builder()
                        .setAutoPlayMuted(!loader.soundEnabled)   //自动播放时为静音
                        .setAutoPlayPolicy(1) //自动播放策略
                        .setDetailPageMuted(false) //详情页不静音
                        .build();

        try{
            nativeExpressAD.setVideoOption(videoOption);
            nativeExpressAD.setMinVideoDuration(10);
            nativeExpressAD.setMaxVideoDuration(30);
            //设置请求的广告数量
            int adCount = loader.slotIndex == 0? 1 : Math.min(loader.slotIndex, 3);
            // The count is taken from loader.slotIndex: 0 requests 1 ad, and other values are
            // capped at 3, so 4 requests 3.
            nativeExpressAD.loadAD(adCount);
        }catch(Throwable e){
            Logger.logErrorWithTrace(TAG2, "loadAD error", e);
            if(adData != null){
                // Request failures report 999000 with a -65-1_ prefix.
                adData.onAdLoadError(adInfo,999000, "-65-1_"+ ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public List<ZjNativeAd> loadExpressAds() {
        // A new list is created on each call and replaces the one onADClosed searches, so close
        // events only reach wrappers from the latest call.
        wrappers = new ArrayList<ZjNativeAd>();
        if(expressAdViews != null) {
            for (NativeExpressADView adView : expressAdViews) {
                if (adView != null) {
                    try {
                        if (adInfo.downloadConfig.needConfirm()) {
                            adView.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
                        }

                        NativeExpressAdWrapper wrapper = new NativeExpressAdWrapper(activity, adView, adInfo);
                        wrappers.add(wrapper);
                    }catch(Throwable innerError){
                        // A view that fails to wrap is logged as a warning and skipped.
                        Logger.logWarningWithTraceIfDebug(TAG2, "cast error", innerError);
                    }
                }
            }
        }
        return wrappers;
    }

    @Override
    public void show() {
        // Destroying the previous view first means repeated show() calls keep at most one view
        // alive.
        if (currentView != null) {
            try {
                currentView.destroy();
            } catch(Throwable removeError) {
                Logger.logWarningWithTraceIfDebug(TAG2, "destroy error", removeError);
            }
            currentView = null;
        }
        if (expressAdViews != null) {
            currentView = expressAdViews.get(0);
        }
        // Showing needs a loaded list and isLoading set by onADLoaded; otherwise 999001 is
        // reported.
        if (currentView != null && isLoading) {
            try{
                // The container is made visible again because onADClosed hides it when slotIndex
                // is 0.
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
            }catch(Throwable removeError){
                Logger.logWarningWithTraceIfDebug(TAG2, "removeAllViews error", removeError);
            }
            try {
                // Pattern type 2 views are not added here. They are preloaded, and onVideoCached
                // adds and renders them; all other views are added and rendered at once.
                if(currentView.getBoundData().getAdPatternType() == 2) {
                    try {
                        //下载广告询问
                        if (adInfo.downloadConfig.needConfirm()) {
                            //回调注册
                            currentView.setDownloadConfirmListener(
                                    DownloadConfirmHelper.LISTENER);
                        }
                        currentView.setMediaListener(this);
                        currentView.preloadVideo();
                        //缓存完成后在onVideoCached中addView
                    }catch(Throwable preloadError){
                        Logger.logErrorWithTrace(TAG2, "preload error", preloadError);
                        //记录发生的错误
                        if(options != null) {
                            // The suffixes -66-3, -66-4 and -66-5 tell apart preload, direct
                            // render and outer failures, all under code 999000.
                            options.onAdError(adInfo, 999000, "-66-3_"+ThrowableFormatter.describe(preloadError),true);
                        }
                    }
                } else {
                    try {
                        container.addView(currentView);
                        currentView.render();
                    } catch (Throwable renderError) {
                        Logger.logErrorWithTrace(TAG2, "render error", renderError);
                        //记录发生的错误
                        if(options != null) {
                            options.onAdError(adInfo, 999000, "-66-4_"+ThrowableFormatter.describe(renderError),true);
                        }
                    }
                }
            }catch(Throwable showAdError){
                Logger.logErrorWithTrace(TAG2, "showAd error", showAdError);
                //记录发生的错误
                if(options != null) {
                    options.onAdError(adInfo, 999000, "-66-5_"+ThrowableFormatter.describe(showAdError),true);
                }
            }
        }else{
            if(options != null) {
                options.onAdError(adInfo, 999001, "广告尚未加载成功", true);
            }
        }
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
        Logger.logVerboseWithTag("","onVideoCached");
        String errMsg = null;
        // Replaces any content in the container with the cached view and renders it. A null view,
        // a missing container or a throwable falls through to a 999000 error with a -66-6 prefix.
        if (nativeExpressADView != null && container != null) {
            try {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                container.addView(nativeExpressADView);
                nativeExpressADView.render();
                return;
            } catch (Throwable renderError) {
                Logger.logErrorWithTrace(TAG2,"video.render error",renderError);
                errMsg = "_"+ThrowableFormatter.describe(renderError);
            }
        }
        if(options != null) {
            options.onAdError(adInfo, 999000, "-66-6"+errMsg, true);
        }
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        if(options != null) {
            // Video errors are reported to options and recorded with category 4, but only when
            // options is set.
            options.onAdError(adInfo, adError.getErrorCode(), adError.getErrorMsg(),true);
            //记录发生的错误
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
    }



    /**
     * Receives the SDK's load, render and interaction events and writes the outer fields, so the
     * results of loadAd land in expressAdViews and isLoading.
     */
    class NativeExpressAdListener implements NativeExpressAD.NativeExpressADListener{

        /**
         * 广告关闭后的回调
         */
        @Override
        public void onADClosed(NativeExpressADView adView) {
            // With slotIndex 0 the whole container is cleared and hidden. Otherwise only the
            // closed view is cleared, and the wrapper holding that same view object gets
            // onZjAdClose.
            if(loader.slotIndex == 0) {
                if(container != null) {
                    try{
                        container.removeAllViews();
                        container.setVisibility(View.GONE);
                    }catch(Throwable removeError){
                        Logger.logErrorWithTrace(TAG2, "setVisibility error", removeError);
                    }
                }
            }else{
                if(adView != null && adView.getChildCount()> 0) {
                    try{
                        adView.removeAllViews();
                        adView.setVisibility(View.GONE);
                    }catch(Throwable removeError){
                        Logger.logErrorWithTrace(TAG2, "adView.remove error", removeError);
                    }
                }
                try{
                    // Any throwable here is ignored, including a null wrappers list when
                    // loadExpressAds was never called, so onAdClosed below still runs.
                    for(ZjNativeAd n : wrappers){
                        if(n instanceof NativeExpressAdWrapper){
                            NativeExpressAdWrapper expressAdWrapper = (NativeExpressAdWrapper)n;
                            if(expressAdWrapper.adView == adView){
                                if(expressAdWrapper.interactionListener != null){
                                    expressAdWrapper.interactionListener.onZjAdClose();
                                }
                            }
                        }
                    }
                }catch(Throwable throwable){
                }
            }
            if(options != null) {
                options.onAdClosed(adInfo);
            }
        }

        /**
         * 广告曝光后的回调
         */
        @Override
        public void onADExposure(NativeExpressADView adView) {
            if(options != null) {
                options.onAdExposure(adInfo);
            }
        }

        /**
         * 广告点击后的回调
         */
        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            if (options != null) {
                options.onAdClicked(adInfo);
            }
        }

        /**
         * 广告加载成功后的回调
         */
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Success needs both a non-empty list and adData. With a list but no adData, nothing
            // is stored and nothing is reported.
            if(list != null && list.size() > 0 && adData != null) {
                expressAdViews = list;
                isLoading = true;
                // The outer instance is reported, so the caller can go on to call show() or
                // loadExpressAds.
                adData.onAdLoaded(adInfo, NativeExpressAd.this);
            }else{
                if(adData != null) {
                    adData.onAdLoadError(adInfo, 999986, "adList is empty");
                }
            }
        }

        /**
         * 广告加载失败后的回调
         */
        @Override
        public void onNoAD(AdError adError) {
            if(adData != null) {
                adData.onAdLoadError(adInfo, adError.getErrorCode(), adError.getErrorMsg());
                //记录发生的错误
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        /**
         * 广告渲染成功后的回调
         */
        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        }

        /**
         * 广告渲染失败后的回调
         */
        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            //记录发生的错误
            if(options != null) {
                // Render failures use code 6000 with an empty message and are recorded with
                // category 4.
                options.onAdError(adInfo, 6000, "", true);
                com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 6000, "");
            }
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        }
    }
}
