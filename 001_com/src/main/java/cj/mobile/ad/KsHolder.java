/*
 * Loads "ks" channel ads in several formats (full-screen video, interstitial, native express feed,
 * splash and a content page) and keeps the loaded ad objects for later display. Each load method
 * first calls init with DeviceInfo.cachedDeviceId, builds a KsScene from the numeric slot id,
 * reports the request start, and hands the SDK a listener that writes results back into this
 * holder. Full-screen, interstitial and splash loads use separate listener classes, while feed ads
 * and the content page are wired up inline. rewardVideoAd is written by KsCallback, which also
 * reads rewardReported, userId and sessionId.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.listener.CJVideoContentListener;
import cj.mobile.text.TextBuilder;
import cj.mobile.net.ApiService;
import cj.mobile.net.DeviceInfo;
import cj.mobile.net.Logger;
import cj.mobile.net.ResultListener;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import java.util.ArrayList;
import java.util.List;

public class KsHolder {

    /**
     * Set by FullScreenLoadListener on a successful load. It stays null until then and is replaced
     * by each later successful load.
     */
    public KsFullScreenVideoAd fullScreenVideoAd;


    /**
     * Set by InterstitialLoadListener on a successful load.
     */
    public KsInterstitialAd interstitialAd;
    /**
     * Splash view built by SplashLoadListener for the activity passed to loadSplash.
     */
    public View splashView;


    /**
     * Long.valueOf throws NumberFormatException when slotId is not a decimal number; this happens
     * after init but before the request start is reported. The same holds in every load method
     * here.
     */
    public void loadFullScreenVideo(final Activity activity, final String appId, final String slotId, final String placementId, final CJFullListener listener, final ResultListener resultListener) {
        init(activity, DeviceInfo.cachedDeviceId);
        final KsScene scene = new KsScene.Builder(Long.valueOf(slotId)).build();
        ApiService.reportRequestStart(activity, 4, "ks", appId, placementId);
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new FullScreenLoadListener(this,activity, appId, placementId, resultListener, listener));
    }

    public void loadInterstitial(final Activity activity, final String appId, final String sourceId, final String slotId, final CJInterstitialListener listener, final ResultListener resultListener) {
        init(activity, DeviceInfo.cachedDeviceId);
        // adNum(1) requests a single ad, which matches InterstitialLoadListener using only the
        // first list element.
        KsScene scene = new KsScene.Builder(Long.valueOf(slotId)).adNum(1).build();
        ApiService.reportRequestStart(activity, 3, "ks", sourceId, appId);
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new InterstitialLoadListener(this, activity, sourceId, appId, resultListener, listener));
    }

    /**
     * When true, KsCallback reports the reward at playback start; when false, it reports at reward
     * verification.
     */
    public boolean rewardReported;
    public KsRewardVideoAd rewardVideoAd;

    public String sessionId;
    /**
     * Reward reports to the server are skipped while this is null or empty.
     */
    public String userId;

    /**
     * Binds one feed ad's events to the app listener and passes the ad's own view, so each
     * callback identifies its ad. A show is reported as ad type 6, and a dislike reaches the app
     * as onClose.
     */
    public final void bindFeedAdListener(final Activity activity, final String sourceId, final String appId, final View view, final KsFeedAd feedAd, final CJNativeExpressListener listener) {

        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onClick(view);
            }

            @Override
            public void onAdShow() {
                ApiService.reportShow(activity, 6, "ks", sourceId, appId);
                listener.onShow(view);
            }

            @Override
            public void onDislikeClicked() {
                listener.onClose(view);
            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }
        });
    }


    /**
     * Initialises the SDK with the given id and notifications enabled, then stores that id in
     * DeviceInfo.cachedDeviceId. Every call inside this class passes cachedDeviceId itself, so the
     * stored value changes only when init is called with a different id. Re-running it also logs
     * the SDK version each time.
     */
    public void init(Context context, String appId) {
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).showNotification(true).build());
        DeviceInfo.cachedDeviceId = appId;
        Logger.logVerbose("init-ks", TextBuilder.from("version-").append(KsAdSDK.getSDKVersion()).toString());
    }

    /**
     * Builds the content page for the slot synchronously and hands its fragment to the listener
     * immediately. This format has no load callback and no server reporting.
     */
    public void loadContentPage2(final Activity activity, String slotId, final CJVideoContentListener listener) {
        init(activity, DeviceInfo.cachedDeviceId);
        KsScene scene = new KsScene.Builder(Long.valueOf(slotId)).build();
        final KsContentPage ksContentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        ksContentPage.setAddSubEnable(true);
        ksContentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                // Resume and video start both re-run init with the cached id before anything else
                // happens.
                init(activity, DeviceInfo.cachedDeviceId);
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {

            }
        });
        ksContentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {

            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                listener.endVideo(contentItem);
            }

            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                init(activity, DeviceInfo.cachedDeviceId);
                listener.startVideo(contentItem);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                listener.pauseVideo(contentItem);
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                listener.resumeVideo(contentItem);
            }
        });
        listener.onLoad(ksContentPage.getFragment());
    }

    /**
     * A width or height of 0 leaves that dimension unset on the scene. For example, adWidth 0 with
     * adHeight 300 sets only height(300). adNum sets how many feed ads are requested.
     */
    public void loadNativeExpress(final Activity activity, final String appId, final String sourceId, final String slotId, int adWidth, int adHeight, int adNum, final CJNativeExpressListener listener, final ResultListener resultListener) {
        init(activity, DeviceInfo.cachedDeviceId);
        KsScene.Builder sceneBuilder = new KsScene.Builder(Long.valueOf(slotId));
        if (adWidth != 0) {
            sceneBuilder.width(adWidth);
        }
        if (adHeight != 0) {
            sceneBuilder.height(adHeight);
        }
        KsScene scene = sceneBuilder.adNum(adNum).build();
        ApiService.reportRequestStart(activity, 6, "ks", sourceId, appId);
        // All reporting for this format uses ad type 6, which matches bindFeedAdListener.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, final String msg) {
                ApiService.reportError(activity, 6, "ks", sourceId, appId, code);
                Logger.logInfo("NativeExpress", "ks" + code + "---" + msg);
                resultListener.onClose();
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                ApiService.reportRequestSuccess(activity, 6, "ks", sourceId, appId);
                // An empty or null list has already been reported as a success and is then closed
                // through resultListener.
                if (list == null || list.size() == 0) {
                    Logger.logInfo("NativeExpress", "ks" + "---" + "list.size()=0");
                    resultListener.onClose();
                    return;
                }
                final List<View> views = new ArrayList<>();
                // Each view is tagged with its list index as a string ("0", "1", …), so code that
                // receives the view can read its position. Each ad's listener is bound before the
                // list is delivered.
                for (int i = 0; i < list.size(); i++) {
                    View expressAdView = list.get(i).getFeedView(activity);
                    expressAdView.setTag(i + "");
                    bindFeedAdListener(activity, sourceId, appId, expressAdView, list.get(i), listener);
                    views.add(expressAdView);
                }
                listener.loadSuccess(views);
            }
        });
    }



    /**
     * Splash requests are reported as ad type 1. The view is produced later by SplashLoadListener.
     */
    public void loadSplash(final Activity activity, final String appId, final String sourceId, final String slotId, final CJSplashListener listener, final ResultListener resultListener) {
        init(activity, DeviceInfo.cachedDeviceId);
        KsScene scene = new KsScene.Builder(Long.valueOf(slotId)).build();
        ApiService.reportRequestStart(activity, 1, "ks", sourceId, appId);
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new SplashLoadListener(this,activity, sourceId, appId, resultListener, listener));
    }
}
