/*
 * Wraps a single express ad view as a ZjNativeAd so the caller can place it in its own container.
 * render stores the container, then either adds and renders the view directly or, for pattern type
 * 2, registers itself as media listener and preloads. On that preload path the view is added only
 * in onVideoCached. The rendered flag selects between the two paths. Results go to the listener
 * set through setExpressInteractionListener.
 */
package com.zj.zjsdkplug.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

class NativeExpressAdWrapper implements NativeExpressMediaListener, ZjNativeAd{

    private static final String TAG = "NativeExpressAda";

    /**
     * Public so NativeExpressAd.onADClosed can match this wrapper to a closed view by identity.
     */
    public NativeExpressADView adView;
    Context context;
    /**
     * Set by render and null until then, so getExpressAdView returns null before the first render.
     */
    ViewGroup container;
    public ZjNativeAd.FeedFullVideoAdInteractionListener interactionListener;
    private final AdItem adInfo;
    /**
     * Starts true and becomes false only when render sees a non-video ad. True selects the preload
     * path and lets onVideoCached add the view.
     */
    private boolean rendered;

    public NativeExpressAdWrapper(Context context, NativeExpressADView adView, AdItem adInfo) {
        this.adView = adView;
        this.context = context;
        this.adInfo = adInfo;
        rendered = true;
    }

    @Override
    public View getExpressAdView() {
        return container;
    }

    public void onResume() {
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
        String errMsg = null;
        // Runs only on the preload path; any view already in the container is replaced by the
        // cached one.
        if (rendered && nativeExpressADView != null && container != null) {
            try {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
            } catch (Throwable removeError) {
                Logger.logErrorWithTrace(TAG,"removeAllViews error",removeError);
            }
            try {
                container.addView(nativeExpressADView);
                nativeExpressADView.render();
                return;
            } catch (Throwable renderError) {
                Logger.logErrorWithTrace(TAG,"video.render error",renderError);
                errMsg = "_"+ThrowableFormatter.describe(renderError);
            }
        }
        //回调渲染失败
        if(interactionListener != null){
            // Failures reach the listener as onRenderFail with code 999000 and a -66-2 prefix.
            interactionListener.onRenderFail(null,new ZjAdError(999000,"-66-2"+errMsg));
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

    /**
     * Video errors are only recorded and are not passed to the listener.
     */
    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        //记录发生的错误
        com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onZjAdLoaded() {

    }

    @Override
    public void onZjAdShow() {

    }

    @Override
    public void onZjAdError(ZjAdError adError) {

    }

    @Override
    public void onZjAdClicked() {

    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void onZjVideoPlayListener(ZjNativeAd.FeedVideoPlayListener feedVideoPlayListener) {

    }

    @Override
    public void setExpressInteractionListener(ZjNativeAd.FeedFullVideoAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void render(ViewGroup container) {
        this.container = container;

        // 1、渲染视频
        String errMsg = null;
        try {
            if (adView != null) {
                //视频广告先预加载，缓存完成后在onVideoCached中渲染
                if(adView.getBoundData().getAdPatternType() == 2){
                    adView.setMediaListener(this);
                    if(rendered){
                        adView.preloadVideo();
                    }
                }else {
                    rendered = false;
                }
                if(!rendered){
                    // If the view is already the container's first child, the call returns early
                    // without a second render or a success callback.
                    if(this.container.getChildCount() > 0 && this.container.getChildAt(0) == adView){
                        return;
                    }
                    if(this.container.getChildCount() > 0) {
                        this.container.removeAllViews();
                    }
                    // Detaching the view from any previous parent comes first, because an Android
                    // view can have only one parent.
                    if(adView.getParent() != null){
                        ((ViewGroup)adView.getParent()).removeView(adView);
                    }
                    this.container.addView(adView);
                    adView.render();
                }
                if(interactionListener != null){
                    // Success is reported with the container as the view and fixed sizes of 1080
                    // by 1920. On the video path this happens right after preloading starts,
                    // before onVideoCached adds the view.
                    interactionListener.onRenderSuccess(getExpressAdView(), 1080.0F, 1920.0F);
                }
                return;
            }
        }catch(Throwable renderError){
            Logger.logErrorWithTrace(TAG,"render error",renderError);
            errMsg = "_"+ThrowableFormatter.describe(renderError);
        }
        //回调渲染失败
        if(interactionListener != null){
            // Throwables inside render end here with code 999000 and a -66-1 prefix.
            interactionListener.onRenderFail(null,new ZjAdError(999000,"-66-1"+errMsg));
        }
    }
}
