/*
 * Wraps the com.qq.e ad SDK behind the OSET listener callbacks for four ad kinds: rewarded video,
 * splash, full-screen interstitial video and express feed ads. Each load method builds an
 * AdapterReport, records a request event, then turns each SDK callback into a report event plus
 * calls on the caller's listener and on the SDKItemLoadListener. That second listener gets onLoad
 * with the source name on success or onerror on failure. Rewarded and full-screen ads are kept in
 * fields so the caller can show them later with showAd or show and release them with destroy or
 * destroyFullVideo. Feed views pile up in informationViews until destroyInformation destroys them.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.n.AdLog;
import com.kc.openset.n.DownloadConfirmRouter;
import com.kc.openset.n.RewardUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
广点通广告加载
 */
public class GdtAdapter {
    /**
     * Read inside the reward callback, not when loadAd runs, so setServiceReward affects every
     * rewarded ad whose reward arrives after the call.
     */
    public boolean serviceReward;
    /**
     * Read when the show and reward callbacks fire and passed to rewardInput and reward, so a
     * later setUserId changes the value sent for ads already loading.
     */
    public String userId;
    /**
     * Assigned as soon as loadAd starts, before the SDK reports a load, and replaced by each later
     * loadAd; showAd uses whichever instance is current.
     */
    public RewardVideoAD rewardVideoAD;
    /**
     * Set by loadFullVideo, used by show and released by destroyFullVideo.
     */
    public UnifiedInterstitialAD fullVideoAD;
    /**
     * Holds every express view from every feed load, across loads, so destroyInformation can
     * destroy them all; it keeps growing until that method runs.
     */
    public List<NativeExpressADView> informationViews = new ArrayList<>();

    /**
     * Checks that the manifest has a FileProvider whose authority is the package name plus
     * .fileprovider and whose paths cover the given file; for package com.example.app the
     * authority tried is com.example.app.fileprovider.
     */
    public boolean isFileProviderValid(Application application, File file) {
        try {
            FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", file);
            return true;
        } catch (Exception e) {
            AdLog.logError("initError", "请检查广点通需要配置的fileprovider是否正确");
            return false;
        }
    }

    public void init(Application application, String appId) {
        GDTAdSdk.init(application, appId);
        AdLog.logDebug("osetInit", "初始化广点通完成");
    }

    /**
     * Both setters return this so they can be chained before a load.
     */
    public GdtAdapter setServiceReward(boolean serviceReward) {
        this.serviceReward = serviceReward;
        return this;
    }

    public GdtAdapter setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 激励视频
     */
    public void loadAd(Activity activity, final boolean verify, final String requestId, String key, String advertId,
                       final OSETVideoListener listener, final SDKItemLoadListener loadListener) {
        // Kind code 4 is passed for rewarded loads in both SDK adapters; this report then records
        // request, request_success, imp, click, close, errors and reward data for this one
        // requestId.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 4, "guangdiantong");
        report.event("request");
        rewardVideoAD = new RewardVideoAD(activity, key, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                report.event("request_success");
                // loadListener learns that this source succeeded before the caller's listener gets
                // onLoad.
                loadListener.onLoad("guangdiantong");
                listener.onLoad();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                // Reward input is recorded at show time with the verify flag and the userId
                // current at that moment, ahead of the imp event.
                report.rewardInput(verify, userId);
                report.event("imp");
                listener.onShow();
                // The show callback is the only start signal used here, so show and video start go
                // out together.
                listener.onVideoStart();
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Reports the reward with the current serviceReward and userId, then hands the
                // caller a key derived from requestId; onVideoEnd and onClose pass the same key.
                report.reward(serviceReward, userId);
                listener.onReward(RewardUtil.getRewardKey(requestId));
            }

            @Override
            public void onADClick() {
                report.event("click");
                listener.onClick();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoEnd(RewardUtil.getRewardKey(requestId));
            }

            @Override
            public void onADClose() {
                report.event("close");
                listener.onClose(RewardUtil.getRewardKey(requestId));
            }

            @Override
            public void onError(AdError adError) {
                report.error(adError.getErrorCode(), adError.getErrorMsg());
                // The caller sees the SDK code prefixed with gdt, so code 5004 arrives as gdt5004,
                // while the report gets the raw code.
                listener.onItemError("gdt" + adError.getErrorCode(), adError.getErrorMsg());
                loadListener.onerror();
            }
        });
        // Sends the SDK's download-confirm requests to DownloadConfirmRouter; it is attached
        // before loadAD is called.
        rewardVideoAD.setDownloadConfirmListener(new DownloadConfirmRouter());
        rewardVideoAD.loadAD();
    }

    /**
     * Does nothing before loadAd or after destroy; the caller learns the ad is ready through
     * listener.onLoad.
     */
    public void showAd(Activity activity) {
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD(activity);
        }
    }

    /**
     * Only drops the reference; unlike destroyFullVideo, no SDK destroy call is made.
     */
    public void destroy() {
        rewardVideoAD = null;
    }

    /**
     * 开屏
     */
    public void loadSplash(Activity activity, String advertId, String requestId, final ViewGroup container, String appKey,
                           final OSETListener listener, final SDKItemLoadListener loadListener) {
        // Splash loads use kind code 0 in every adapter.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 0, "guangdiantong");
        report.event("request");
        // A one-element array lets the anonymous listener reach the SplashAD being built, because
        // a final local cannot be referenced from inside its own initializer.
        final SplashAD[] splashAD = new SplashAD[1];
        splashAD[0] = new SplashAD(activity, appKey, new SplashADListener() {
            @Override
            public void onADDismissed() {
                report.event("close");
                listener.onClose();
            }

            @Override
            public void onNoAD(AdError adError) {
                report.error(adError.getErrorCode(), adError.getErrorMsg());
                listener.onItemError("gdt" + adError.getErrorCode(), adError.getErrorMsg());
                loadListener.onerror();
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                report.event("click");
                listener.onClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
                report.event("imp");
                listener.onShow();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                report.event("request_success");
                loadListener.onLoad("guangdiantong");
                // By the time the SDK calls back, the array slot is filled, because the
                // constructor has returned before fetchAdOnly starts the request.
                splashAD[0].showAd(container);
            }
        }, 3000);
        splashAD[0].setDownloadConfirmListener(new DownloadConfirmRouter());
        // Only fetches the ad; it is placed in the container from onADLoaded once it has loaded.
        splashAD[0].fetchAdOnly();
    }

    /**
     * 全屏视频
     */
    public void loadFullVideo(Activity activity, final String requestId, String key, String advertId,
                              final OSETVideoListener listener, final SDKItemLoadListener loadListener) {
        // Kind code 3 marks full-screen video loads in both SDK adapters.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 3, "guangdiantong");
        report.event("request");
        fullVideoAD = new UnifiedInterstitialAD(activity, key, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                report.event("request_success");
                loadListener.onLoad("guangdiantong");
                listener.onLoad();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                report.error(adError.getErrorCode(), adError.getErrorMsg());
                listener.onItemError("gdt" + adError.getErrorCode(), adError.getErrorMsg());
                loadListener.onerror();
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                report.event("imp");
                listener.onShow();
            }

            @Override
            public void onADClicked() {
                report.event("click");
                listener.onClick();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                report.event("close");
                // Close passes the same requestId-derived key as onVideoEnd, although this path
                // has no reward callback.
                listener.onClose(RewardUtil.getRewardKey(requestId));
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        // Video start and end come from this media listener, not from the interstitial listener;
        // every other media callback is ignored.
        fullVideoAD.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
            }

            @Override
            public void onVideoLoading() {
            }

            @Override
            public void onVideoReady(long videoDuration) {
            }

            @Override
            public void onVideoStart() {
                listener.onVideoStart();
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoEnd(RewardUtil.getRewardKey(requestId));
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
        });
        fullVideoAD.setDownloadConfirmListener(new DownloadConfirmRouter());
        // Loads without showing; show must be called after listener.onLoad to display the ad.
        fullVideoAD.loadFullScreenAD();
    }

    /**
     * No-op when nothing is loaded or after destroyFullVideo.
     */
    public void show(Activity activity) {
        if (fullVideoAD != null) {
            fullVideoAD.showFullScreenAD(activity);
        }
    }

    /**
     * Frees the SDK object and clears the field so a later show does nothing; calling it again
     * also does nothing.
     */
    public void destroyFullVideo() {
        if (fullVideoAD != null) {
            fullVideoAD.destroy();
            fullVideoAD = null;
        }
    }

    /**
     * 信息流
     */
    public void loadInformation(Activity activity, String advertId, String requestId, int width, int height, int maxCount, String key,
                                final OSETInformationListener listener, final SDKItemLoadListener loadListener) {
        // Kind code 5 marks feed loads in both SDK adapters.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 5, "guangdiantong");
        report.event("request");
        // A zero width or height asks the SDK for full width or automatic height; for example,
        // width 0 and height 300 gives ADSize(FULL_WIDTH, 300).
        NativeExpressAD expressAD = new NativeExpressAD(activity, new ADSize(width == 0 ? ADSize.FULL_WIDTH : width, height == 0 ? ADSize.AUTO_HEIGHT : height), key, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                report.error(adError.getErrorCode(), adError.getErrorMsg());
                listener.onItemError("gdt" + adError.getErrorCode(), adError.getErrorMsg());
                loadListener.onerror();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                report.event("request_success");
                List<View> views = new ArrayList<>();
                for (NativeExpressADView view : list) {
                    // Each view is kept for destroyInformation and rendered before the list
                    // reaches the caller; render results go to the empty render callbacks.
                    informationViews.add(view);
                    view.render();
                    views.add(view);
                }
                // loadSuccess receives the views in the SDK's order, typed as plain Views.
                loadListener.onLoad("guangdiantong");
                listener.loadSuccess(views);
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                report.event("imp");
                listener.onShow(view);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                report.event("click");
                listener.onClick(view);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                report.event("close");
                listener.onClose(view);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
            }
        });
        // maxCount caps how many views one load may return.
        expressAD.loadAD(maxCount);
    }

    public void destroyInformation() {
        // Destroys every view from all feed loads so far, then empties the list so no view is
        // destroyed twice.
        for (NativeExpressADView view : informationViews) {
            view.destroy();
        }
        informationViews.clear();
    }
}
