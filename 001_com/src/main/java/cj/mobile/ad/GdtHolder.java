/*
 * Loads each GDT ad format (native express, banner, full screen, interstitial, splash) and keeps
 * the SDK objects in public fields. Every loader reports the request start, builds the SDK object
 * with an anonymous listener, then starts the load. That listener reports successes, errors and
 * shows through ApiService. On failure it calls resultListener.onClose(). On a fill it calls
 * resultListener.onResult("gdt"), except native express, which hands its views to loadSuccess. It
 * also forwards user events to the format's CJ listener. GdtCallback reads the reward fields, and
 * DelayedInterstitialShow reads interstitialAd.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.dialog.ConfirmDialogs;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.net.ApiService;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;
import cj.mobile.net.Utils2;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtHolder {
    /**
     * Each field holds the latest ad of its format, and a new load overwrites it. The callbacks
     * below read these fields rather than locals.
     */
    public SplashAD splashAd;
    public UnifiedBannerView bannerView;
    public UnifiedInterstitialAD fullScreenAd;
    public UnifiedInterstitialAD interstitialAd;
    public RewardVideoAD rewardAd;
    /**
     * Views are appended on every native express load and never removed in this class, so the list
     * holds views from all loads made on this holder.
     */
    public List<NativeExpressADView> expressAds = new ArrayList<>();

    /**
     * GdtCallback puts rewardExtra and rewardUserId into the server reward report. rewardOnShow
     * picks whether that report is sent at show time or at reward time.
     */
    public String rewardExtra;
    public String rewardUserId;
    public boolean rewardOnShow;

    public void loadNativeExpress(Activity activity,String sourceId,
                                  String adUnitId,int adWidth,int adHeight,int adCount,
                                  String thirdId,CJNativeExpressListener listener,ResultListener resultListener){

        int width = Utils2.pxToDp(activity,adWidth);
        int height = Utils2.pxToDp(activity,adHeight);
        // A zero size replaces the pxToDp result with WRAP_CONTENT. So adWidth 0 with adHeight 300
        // gives a wrap-content width and the dp conversion of 300 px as height.
        if (adWidth == 0){
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (adHeight == 0){
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The constant 6 is passed to every ApiService call in this method, including those in the
        // callbacks below.
        ApiService.reportRequestStart(activity,6,"gdt",adUnitId,sourceId);

        NativeExpressAD expressAD = new NativeExpressAD(activity, new com.qq.e.ads.nativ.ADSize(width,height ), thirdId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                ApiService.reportError(activity,6,"gdt",adUnitId,sourceId,adError.getErrorCode());
                Logger.logInfo("NativeExpress","gdt" +adError.getErrorCode()+"---"+adError.getErrorMsg());
                resultListener.onClose();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Success is reported as soon as the callback arrives, before the list is checked
                // for being empty.
                ApiService.reportRequestSuccess(activity,6,"gdt",adUnitId,sourceId);

                if (list != null && list.size() != 0){
                    List<View> views = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        NativeExpressADView ad = list.get(i);
                        // Each view is stored, rendered and tagged with its index in this batch.
                        // Tags therefore restart at "0" on each load and are unique only within
                        // one loadSuccess list.
                        expressAds.add(ad);
                        ad.render();
                        ad.setTag(""+i);
                        views.add(ad);
                    }
                    // A fill here goes to listener.loadSuccess with the views;
                    // resultListener.onResult is not called on this path.
                    listener.loadSuccess(views);
                }else {
                    Logger.logInfo("NativeExpress","gdt---list.size()=0");
                    resultListener.onClose();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                ApiService.reportShow(activity,6,"gdt",adUnitId,sourceId);
                listener.onShow(nativeExpressADView);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                listener.onClick(nativeExpressADView);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                listener.onClose(nativeExpressADView);
                // The listener is told first and the view is destroyed afterwards, so the listener
                // must not keep using the view once onClose returns.
                nativeExpressADView.destroy();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });

        // Videos start muted. The autoplay policy value is passed unchanged to the SDK.
        VideoOption option= new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build();

        expressAD.setVideoOption(option);
        // adCount is the number of ads requested in this single load.
        expressAD.loadAD(adCount);
    }

    public void loadBanner(final Activity activity, final String sourceId,
                           final String adUnitId,
                           String thirdId, final CJBannerListener listener,
                           final ResultListener resultListener){
        ApiService.reportRequestStart(activity,2,"gdt",adUnitId,sourceId);
        // The field is assigned when the constructor returns, before loadAD starts. onADReceive
        // relies on this when it calls bannerView.setDownloadConfirmListener.
        bannerView = new UnifiedBannerView(activity, thirdId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                ApiService.reportError(activity,2,"gdt",adUnitId,sourceId,adError.getErrorCode());
                Logger.logInfo("banner","gdt" +adError.getErrorCode()+"---"+adError.getErrorMsg());
                resultListener.onClose();
            }

            @Override
            public void onADReceive() {
                ApiService.reportRequestSuccess(activity,2,"gdt",adUnitId,sourceId);
                // The shared download confirmation listener is attached only once an ad has
                // arrived. The full screen, interstitial and splash loaders do the same.
                bannerView.setDownloadConfirmListener(ConfirmDialogs.confirmListener);
                resultListener.onResult("gdt");
                listener.onLoad();
            }

            @Override
            public void onADExposure() {
                ApiService.reportShow(activity,2,"gdt",adUnitId,sourceId);
                listener.onShow();
            }

            @Override
            public void onADClosed() {
                listener.onClose();
            }

            @Override
            public void onADClicked() {
                listener.onClick();
            }

            @Override
            public void onADLeftApplication() {

            }
        });
        bannerView.loadAD();
        // Refresh is set after the load is started, and the value 0 goes unchanged to the SDK.
        bannerView.setRefresh(0);
    }

    public void loadFullScreen(final Activity activity, final String adUnitId,
                               String thirdId,final String sourceId, final CJFullListener listener,final ResultListener resultListener){
        ApiService.reportRequestStart(activity,4,"gdt",adUnitId,sourceId);
        // This uses the same SDK type as interstitialAd but is loaded with loadFullScreenAD below.
        // It sits in its own field, so loading one does not overwrite the other.
        fullScreenAd = new UnifiedInterstitialAD(activity, thirdId, new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                ApiService.reportError(activity,4,"gdt",adUnitId,sourceId,adError.getErrorCode());
                // Only resultListener hears of the failure; the CJFullListener gets no callback.
                resultListener.onClose();
                Logger.logInfo("full","gdt" +adError.getErrorCode()+"---"+adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                ApiService.reportRequestSuccess(activity,4,"gdt",adUnitId,sourceId);
                fullScreenAd.setDownloadConfirmListener(ConfirmDialogs.confirmListener);
                resultListener.onResult("gdt");
                listener.onLoad();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                listener.onClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                // The show is reported when the ad opens. onADExposure is left empty, so each
                // display counts once.
                ApiService.reportShow(activity,4,"gdt",adUnitId,sourceId);
                listener.onShow();
            }

            @Override
            public void onADClosed() {
                listener.onClose();
            }
        });
        // Only onVideoComplete is acted on, mapped to the listener's onVideoEnd; every other video
        // event is ignored.
        UnifiedInterstitialMediaListener mUnifiedInterstitialMediaListener = new UnifiedInterstitialMediaListener() {

            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long l) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {
                listener.onVideoEnd();
            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        };

        fullScreenAd.setMediaListener(mUnifiedInterstitialMediaListener);

        // Full screen video plays with sound, unlike native express ads, which start muted.
        VideoOption option= new VideoOption.Builder().setAutoPlayMuted(false).build();

        fullScreenAd.setVideoOption(option);
        // The media listener and video option are set before this call, so both are in place when
        // the load starts.
        fullScreenAd.loadFullScreenAD();
    }

    public void loadInterstitial(final Activity activity,  String thirdId,final String adUnitId,
                                 final String sourceId, final  CJInterstitialListener listener,final ResultListener resultListener){
        ApiService.reportRequestStart(activity,3,"gdt",adUnitId,sourceId);
        // This is loaded with plain loadAD and no media listener, so video completion is not
        // forwarded for interstitials.
        interstitialAd = new UnifiedInterstitialAD(activity, thirdId, new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                ApiService.reportError(activity,3,"gdt",adUnitId,sourceId,adError.getErrorCode());
                Logger.logInfo("interstitial","gdt" +adError.getErrorCode()+"---"+adError.getErrorMsg());
                resultListener.onClose();
            }

            @Override
            public void onADReceive() {
                ApiService.reportRequestSuccess(activity,3,"gdt",adUnitId,sourceId);
                interstitialAd.setDownloadConfirmListener(ConfirmDialogs.confirmListener);
                resultListener.onResult("gdt");
                listener.onLoad();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                listener.onClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                // As with full screen, the show is reported on open. DelayedInterstitialShow is
                // what calls show on this field.
                ApiService.reportShow(activity,3,"gdt",adUnitId,sourceId);
                listener.onShow();
            }

            @Override
            public void onADClosed() {
                listener.onClose();
            }
        });

        interstitialAd.loadAD();
    }

    public void loadSplash(Activity activity,String sourceId,String thirdId,String adUnitId,
                           CJSplashListener listener,ResultListener resultListener){
        ApiService.reportRequestStart(activity,1,"gdt",adUnitId,sourceId);
        // The third argument, 2500, is passed unchanged to the SplashAD constructor.
        splashAd = new SplashAD(activity, thirdId, new SplashADListener() {
            @Override
            public void onADPresent() {
                // The show is reported when the SDK presents the splash; onADExposure does
                // nothing.
                ApiService.reportShow(activity,1,"gdt",adUnitId,sourceId);
                listener.onShow();
            }

            @Override
            public void onADClicked() {
                listener.onClick();
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADDismissed() {
                listener.onClose();
            }

            @Override
            public void onNoAD(AdError adError) {
                ApiService.reportError(activity,1,"gdt",adUnitId,sourceId,adError.getErrorCode());
                Logger.logInfo("splash","gdt" +adError.getErrorCode()+"---"+adError.getErrorMsg());
                resultListener.onClose();
            }

            @Override
            public void onADLoaded(long l) {
                // The long argument of onADLoaded is ignored.
                ApiService.reportRequestSuccess(activity,1,"gdt",adUnitId,sourceId);
                splashAd.setDownloadConfirmListener(ConfirmDialogs.confirmListener);
                resultListener.onResult("gdt");
                listener.onLoad();
            }
        },2500);
        // fetchAdOnly only requests the ad. Nothing in this method displays it, so showing needs a
        // later call on splashAd.
        splashAd.fetchAdOnly();
    }
}
