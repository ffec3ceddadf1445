/*
 * Wraps the com.kwad.sdk ad SDK for rewarded video, splash, full-screen video and feed ads,
 * turning its load and interaction callbacks into AdapterReport events and calls on the caller's
 * OSET listener and SDKItemLoadListener. Each load parses its slot key as a long, asks the SDK
 * load manager for ads, and on success attaches an interaction listener before announcing the
 * load. Rewarded and full-screen ads are kept in fields for later showAd and show calls. Splash
 * views go straight into the given container, and feed views are handed to the caller.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.n.AdLog;
import com.kc.openset.n.RewardUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/*
快手广告加载
 */
public class KuaishouAdapter {
    public String token;
    /**
     * Read when the reward is verified, not when loadAd runs, so the value current at that moment
     * is reported.
     */
    public boolean serviceReward;
    public String userId;
    /**
     * Holds the first ad from the latest successful rewarded load; it is null until then and after
     * destroy.
     */
    public KsRewardVideoAd rewardVideoAd;
    /**
     * Holds the first ad from the latest successful full-screen load; it is null until then and
     * after destroyFullVideo.
     */
    public KsFullScreenVideoAd fullScreenVideoAd;

    public void init(Application application, String appId, String token) {
        this.token = token;
        // Turns on notification display in the SDK config; the log line appends the SDK version
        // string.
        KsAdSDK.init(application, new SdkConfig.Builder().appId(appId).showNotification(true).build());
        AdLog.logDebug("osetInit", "初始化快手完成:" + KsAdSDK.getSDKVersion());
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Both setters return this so they can be chained before a load.
     */
    public KuaishouAdapter setServiceReward(boolean serviceReward) {
        this.serviceReward = serviceReward;
        return this;
    }

    public KuaishouAdapter setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 激励视频
     */
    public void loadAd(Activity activity, final boolean verify, final String requestId, String key, String advertId,
                       final OSETVideoListener listener, final SDKItemLoadListener loadListener) {
        // Kind code 4 marks rewarded loads, the same as in GdtAdapter.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 4, "kuaishou");
        report.event("request");
        // key must parse as a decimal long; otherwise Long.valueOf throws NumberFormatException to
        // the caller after the request event is recorded, and neither listener is told.
        KsScene scene = new KsScene.Builder(Long.valueOf(key)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                report.error(code, msg);
                listener.onItemError("ks" + code, msg);
                loadListener.onerror();
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // A null or empty result goes through onError with code -1, so the caller sees
                // ks-1 and loadListener.onerror, the same as an SDK error.
                if (list == null || list.isEmpty()) {
                    onError(-1, "no ad");
                    return;
                }
                // Only the first ad is kept, even if the SDK returns more.
                rewardVideoAd = list.get(0);
                // The interaction listener is attached before success is announced, so its
                // callbacks are already in place if the caller shows the ad right after onLoad.
                rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        report.event("click");
                        listener.onClick();
                    }

                    @Override
                    public void onPageDismiss() {
                        report.event("close");
                        listener.onClose(RewardUtil.getRewardKey(requestId));
                    }

                    @Override
                    public void onVideoPlayStart() {
                        // Reward input is recorded with the verify flag and the current userId
                        // when playback starts, before the imp event.
                        report.rewardInput(verify, userId);
                        report.event("imp");
                        listener.onShow();
                        listener.onVideoStart();
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        listener.onVideoEnd(RewardUtil.getRewardKey(requestId));
                    }

                    @Override
                    public void onRewardVerify() {
                        // Reports the reward with the current serviceReward and userId, then
                        // passes the requestId-derived key that onVideoPlayEnd and onPageDismiss
                        // also use.
                        report.reward(serviceReward, userId);
                        listener.onReward(RewardUtil.getRewardKey(requestId));
                    }
                });
                report.event("request_success");
                loadListener.onLoad("kuaishou");
                listener.onLoad();
            }
        });
    }

    public void showAd(Activity activity) {
        if (rewardVideoAd != null) {
            // Plays with a default play config; does nothing when no rewarded ad is loaded.
            rewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
        }
    }

    /**
     * Only clears the reference; no SDK call is made.
     */
    public void destroy() {
        rewardVideoAd = null;
    }

    /**
     * 开屏
     */
    public void loadSplash(final Activity activity, String advertId, String requestId, final ViewGroup container, String appKey,
                           final OSETListener listener, final SDKItemLoadListener loadListener) {
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 0, "kuaishou");
        report.event("request");
        // appKey is the splash slot id here and must parse as a long, like the other keys.
        KsScene scene = new KsScene.Builder(Long.valueOf(appKey)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                report.error(code, msg);
                listener.onItemError("ks" + code, msg);
                loadListener.onerror();
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // Load success is reported before the splash view is built and attached.
                report.event("request_success");
                loadListener.onLoad("kuaishou");
                View view = ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        report.event("click");
                        listener.onClick();
                    }

                    @Override
                    public void onAdShowStart() {
                        report.event("imp");
                        listener.onShow();
                    }

                    @Override
                    public void onAdShowEnd() {
                        report.event("close");
                        listener.onClose();
                    }

                    @Override
                    public void onSkippedAd() {
                        // Skipping and finishing both report a close, so the caller gets onClose
                        // however the splash ends.
                        report.event("close");
                        listener.onClose();
                    }

                    @Override
                    public void onAdShowError(int code, String extra) {
                        // Show errors go to listener.onError instead of onItemError, and
                        // loadListener is not told, since it already got onLoad for this splash.
                        report.error(code, extra);
                        listener.onError("ks" + code, extra);
                    }
                });
                // Empties the container first so the splash view is its only child, sized to fill
                // it in both directions.
                container.removeAllViews();
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /**
     * 全屏视频
     */
    public void loadFullVideo(Activity activity, final String requestId, String key, String advertId,
                              final OSETVideoListener listener, final SDKItemLoadListener loadListener) {
        // Kind code 3 marks full-screen video loads.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 3, "kuaishou");
        report.event("request");
        KsScene scene = new KsScene.Builder(Long.valueOf(key)).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                report.error(code, msg);
                listener.onItemError("ks" + code, msg);
                loadListener.onerror();
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                if (list == null || list.isEmpty()) {
                    onError(-1, "no ad");
                    return;
                }
                // Only the first ad is kept; its interaction listener is attached before the load
                // is announced.
                fullScreenVideoAd = list.get(0);
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        report.event("click");
                        listener.onClick();
                    }

                    @Override
                    public void onPageDismiss() {
                        report.event("close");
                        listener.onClose(RewardUtil.getRewardKey(requestId));
                    }

                    @Override
                    public void onVideoPlayStart() {
                        // Unlike the rewarded path, no reward input is recorded here; playback
                        // start counts as both the show and the video start.
                        report.event("imp");
                        listener.onShow();
                        listener.onVideoStart();
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        listener.onVideoEnd(RewardUtil.getRewardKey(requestId));
                    }
                });
                report.event("request_success");
                loadListener.onLoad("kuaishou");
                listener.onLoad();
            }
        });
    }

    /**
     * Plays with a default play config; does nothing when no full-screen ad is loaded.
     */
    public void show(Activity activity) {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().build());
        }
    }

    public void destroyFullVideo() {
        // Only clears the reference; no SDK call is made.
        fullScreenVideoAd = null;
    }

    /**
     * 信息流
     */
    public void loadInformation(final Activity activity, String advertId, String requestId, String key, int width, int height, int maxCount,
                                final OSETInformationListener listener, final SDKItemLoadListener loadListener) {
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 5, "kuaishou");
        report.event("request");
        // A zero width or height is left unset on the scene; for example, width 0 and height 400
        // sets only the height.
        KsScene.Builder builder = new KsScene.Builder(Long.valueOf(key));
        if (width != 0) {
            builder.width(width);
        }
        if (height != 0) {
            builder.height(height);
        }
        // adNum asks the SDK for up to maxCount feed ads in this one load.
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.adNum(maxCount).build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                report.error(code, msg);
                listener.onItemError("ks" + code, msg);
                loadListener.onerror();
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    onError(-1, "no ad");
                    return;
                }
                report.event("request_success");
                List<View> views = new ArrayList<>();
                for (KsFeedAd feedAd : list) {
                    // The view is captured for each ad so that every callback reports the view of
                    // the ad that fired it.
                    final View view = feedAd.getFeedView(activity);
                    feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            report.event("click");
                            listener.onClick(view);
                        }

                        @Override
                        public void onAdShow() {
                            report.event("imp");
                            listener.onShow(view);
                        }

                        @Override
                        public void onDislikeClicked() {
                            // A dislike tap is reported to both the report and the caller as a
                            // close of that view.
                            report.event("close");
                            listener.onClose(view);
                        }
                    });
                    views.add(view);
                }
                // Views are passed on in SDK order only after each one has its listener.
                loadListener.onLoad("kuaishou");
                listener.loadSuccess(views);
            }
        });
    }
}
