/*
 * Wraps the ad SDK's unified interstitial ad behind the plugin's interstitial base class, and acts
 * as its own load, media and bidding listener. loadAd tears down any earlier instance, sets video
 * options and starts a request. The SDK then calls onNoAD, onRenderSuccess or onRenderFail, which
 * report to adData, and only onRenderSuccess makes showAd possible. Two inherited flags carry
 * state between these steps: isClosed turns true on render success, and isLoaded turns true once
 * the ad is shown. A loaded ad therefore shows at most once until loadAd runs again. Exposure,
 * click, close and video errors are forwarded to options.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.callback.AdVideoListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

/**
 * 插屏广告（UnifiedInterstitialAD）
 */
public class InterstitialAd extends com.zj.zjsdkplug.base.ad.InterstitialAd implements UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener , com.zj.zjsdkplug.base.ad.AdCallback{

    private UnifiedInterstitialAD interstitialAD;


    public InterstitialAd(AdLoader baseAdLoader, Activity activity, AdItem adInfo, AdVideoListener adVideoAdListener, AdCallbackHolder options) {
        super(baseAdLoader, activity, adInfo, adVideoAdListener, options);
    }

    @Override
    public void loadAd() {
        //关闭原广告
        if(interstitialAD != null) {
            // Closing and destroying the old instance before replacing it keeps one SDK ad per
            // wrapper. A failure here is only logged, so the new request still goes out.
            try{
                interstitialAD.close();
                interstitialAD.destroy();
            }catch(Throwable requestError) {
                Logger.logErrorWithTrace("InterstitialAd","close error", requestError);
            }
            interstitialAD = null;
        }

        //重新实例化
        isClosed = false;
        // Both flags are reset so that showAd and isValid reject the ad until onRenderSuccess
        // fires for this new request.
        isLoaded = false;
        try{
            // The wrapper itself is passed as the listener, so SDK results arrive in onNoAD,
            // onRenderSuccess and onRenderFail below.
            interstitialAD = new UnifiedInterstitialAD(activity, adInfo.posId, this);

            //视频配置
            VideoOption videoOption =
                    new VideoOption.Builder()
                            .setAutoPlayMuted(!loader.soundEnabled)   //自动播放时为静音
                            .setAutoPlayPolicy(1) //自动播放策略
                            .setDetailPageMuted(false) //详情页不静音
                            .build();
            // Autoplay muting follows the loader's sound setting: soundEnabled true gives unmuted
            // autoplay, false gives muted autoplay.
            interstitialAD.setVideoOption(videoOption);

            //最小视频时长
            interstitialAD.setMinVideoDuration(10);
            //最大视频时长
            interstitialAD.setMaxVideoDuration(30);

            //加载广告
            interstitialAD.loadAD();
        }catch(Throwable requestError){
            // Any throwable from construction or the request is reported as a load error with code
            // 999000 and the formatted throwable, so the caller does not wait for a callback that
            // never comes.
            Logger.logErrorWithTrace("InterstitialAd","loadAD error", requestError);
            if(adData != null){
                adData.onAdLoadError(adInfo,999000, "" + ThrowableFormatter.describe(requestError));
            }
        }
    }

    @Override
    public void showAd(boolean showAsPopup) {
        try{
            // Showing needs an instance that has rendered (isClosed set by onRenderSuccess) and
            // has not been shown yet (isLoaded false). A missing or unrendered ad reports 999001,
            // and an already shown ad reports 999002.
            if(interstitialAD != null && isClosed) {
                if(!isLoaded){
                    //视频只能展示一次，如果需要展示第二次，请重新请求。
                    if (interstitialAD.getAdPatternType() == 2) {
                        // For pattern type 2 the wrapper registers itself as media listener, so
                        // onVideoError reaches options.
                        interstitialAD.setMediaListener(this);
                    }

                    //下载广告询问
                    if (adInfo.downloadConfig.needConfirm()) {
                        //回调注册
                        interstitialAD.setDownloadConfirmListener(
                                DownloadConfirmHelper.LISTENER);
                    }

                    // showAsPopup chooses between the SDK's popup window and its regular display.
                    if (showAsPopup) {
                        //以弹窗的形式展示广告
                        interstitialAD.showAsPopupWindow();
                    } else {
                        interstitialAD.show();
                    }
                    // Marking the ad as shown makes a later showAd report 999002 and makes isValid
                    // return false.
                    isLoaded = true;
                }else if(options != null){//重复展示
                    options.onAdError(adInfo,999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            }
            else if(options != null){//未能显示
                options.onAdError(adInfo,999001, "广告尚未加载成功", true);
            }
        } catch (Throwable requestError){
            Logger.logErrorWithTrace("InterstitialAd","show error", requestError);
            if(options != null) {
                // Errors thrown while showing go to options with code 999000 and a -64_ prefix,
                // not to the load callback adData.
                options.onAdError(adInfo, 999000, "-64_" + ThrowableFormatter.describe(requestError), true);
            }
        }
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADExposure() {
        if(options != null) {
            options.onAdExposure(adInfo);
        }
    }

    @Override
    public void onADClosed() {
        if(options != null) {
            options.onAdClosed(adInfo);
        }
    }

    /**
     * 点击回调
     */
    @Override
    public void onADClicked() {
        if(options != null){
            options.onAdClicked(adInfo);
        }
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onNoAD(AdError adError) {
        // Load failures are reported to adData and also recorded through recordWithError with
        // category 4. Nothing is reported or recorded when adData is null.
        if(adData != null) {
            adData.onAdLoadError(adInfo, adError.getErrorCode(), adError.getErrorMsg());
            //记录发生的错误
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onRenderSuccess() {
        if(adData != null){
            // The ready flag is set only when adData exists, so without a load callback showAd
            // keeps reporting 999001.
            isClosed = true;
            //以此回调为插屏是否能展示的回调
            adData.onAdLoaded(adInfo, this);
        }
    }

    @Override
    public void onRenderFail() {
        if(adData != null) {
            String msg = "";
            // Render failure is reported and recorded with code 6000 and an empty message.
            adData.onAdLoadError(adInfo, 6000, msg);
            //记录发生的错误
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 6000, msg);
        }
    }

    /*　视频动作回调  */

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
    }

    @Override
    public void onVideoError(AdError error) {
        if(options != null) {
            // Video errors during display go to options as errors and are recorded with category
            // 4, but only when options is set.
            options.onAdError(adInfo, error.getErrorCode(), error.getErrorMsg(), true);
            //记录发生的错误
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoPageClose() {
    }


    /**
     * 竞价结果通知
     */
    @Override
    public void onAdResult(boolean success, int platform, int curPrice, int duration) {
        try{//添加异常保护
            // On a win the SDK is told the platform value. On a loss it also gets
            // convertAdType(duration) and the fixed reason "2". Any throwable is only logged as a
            // warning.
            if(interstitialAD != null) {
                if(success) {
                    interstitialAD.sendWinNotification(platform);
                } else {
                    //竞价失败时通知
                    interstitialAD.sendLossNotification(platform,convertAdType(duration), "2");
                }
            }
        }catch(Throwable requestError){
            Logger.logWarningWithTrace("InterstitialAd","sendNotification error",requestError);
        }
    }

    @Override
    public String getAdId() {
        return adInfo != null ? adInfo.posId : "";
    }
    @Override
    public int getPlatform() {
        try{//添加异常保护
            if(interstitialAD != null){
                // Returns the SDK's eCPM when an instance exists, and -1 when there is none or the
                // call throws.
                return interstitialAD.getECPM();
            }
        }catch(Throwable requestError){
            Logger.logErrorWithTrace("InterstitialAd","",requestError);
        }
        return -1;
    }

    @Override
    public boolean isValid() {
        // True only between onRenderSuccess and the first successful showAd call for the current
        // instance.
        return interstitialAD != null && isClosed && !isLoaded;
    }
}
