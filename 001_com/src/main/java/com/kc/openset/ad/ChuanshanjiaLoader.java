/*
 * Loads ads from the TTAdSdk network for reward video, splash, full video and feed, and turns
 * their events into OSET listener calls and AdapterReport events. Each load builds an
 * AdapterReport with its type: 4 reward, 0 splash, 3 full video, 5 feed. It sends request first,
 * then request_success on load, then imp, click and close as they occur. Every failure path
 * reports an error, calls onItemError with a csj-prefixed code and calls loadListener.onerror.
 * Loaded reward and full video ads wait in fields until showAd or show plays them. Feed ads
 * collect in informationAds until destroyInformation. The reward events read serviceReward and
 * userId when they fire, so whatever the setters last stored applies.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.n.AdLog;
import com.kc.openset.n.RewardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
穿山甲广告加载
 */
public class ChuanshanjiaLoader {
    /**
     * Read when a reward arrives: true makes AdapterReport.reward send the server reward.
     */
    public boolean serviceReward;
    /**
     * Passed with the reward input at show and with the server reward; null or empty leaves the
     * userId part off the reward input.
     */
    public String userId;
    public TTRewardVideoAd rewardVideoAd;
    public TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Grows with every feed load and empties only in destroyInformation.
     */
    public List<TTNativeExpressAd> informationAds = new ArrayList<>();

    /**
     * Tries FileProvider with the authority packageName + ".fileprovider"; for package com.a that
     * is com.a.fileprovider. Any exception, such as a provider that is not declared, logs a hint
     * and returns false.
     */
    public boolean isFileProviderValid(Application application, File file) {
        try {
            FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", file);
            return true;
        } catch (Exception e) {
            AdLog.logError("initError", "请检查穿山甲需要配置的fileprovider是否正确");
            return false;
        }
    }

    /**
     * Starts the SDK asynchronously with only the app id. Success and failure are just logged; the
     * load methods do not wait for either.
     */
    public void init(Application application, String appId) {
        TTAdSdk.init(application, new TTAdConfig.Builder().appId(appId).build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                AdLog.logDebug("osetInit", "初始化穿山甲完成");
            }

            @Override
            public void fail(int code, String msg) {
                AdLog.logError("initError", "穿山甲初始化失败:" + code + "---" + msg);
            }
        });
    }

    /**
     * Returns this so it can be chained with setUserId.
     */
    public ChuanshanjiaLoader setServiceReward(boolean serviceReward) {
        this.serviceReward = serviceReward;
        return this;
    }

    public ChuanshanjiaLoader setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 激励视频
     */
    public void loadAd(Activity activity, final boolean verify, final String requestId, String key, String advertId,
                       final OSETVideoListener listener, final SDKItemLoadListener loadListener) {
        // The report carries type 4. verify decides whether the reward input is sent at show.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 4, "chuanshanjia");
        report.event("request");
        AdSlot adSlot = new AdSlot.Builder().setCodeId(key).setOrientation(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                report.error(code, message);
                listener.onItemError("csj" + code, message);
                loadListener.onerror();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Kept for showAd; each successful load replaces the previous ad.
                rewardVideoAd = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The reward input goes out before the imp event, and only when the front
                        // asked for verification.
                        report.rewardInput(verify, userId);
                        report.event("imp");
                        listener.onShow();
                        listener.onVideoStart();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        report.event("click");
                        listener.onClick();
                    }

                    @Override
                    public void onAdClose() {
                        report.event("close");
                        // Close, video end and reward all pass RewardUtil.getRewardKey(requestId),
                        // so the events of one load share one key.
                        listener.onClose(RewardUtil.getRewardKey(requestId));
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoEnd(RewardUtil.getRewardKey(requestId));
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // An invalid reward sends neither the server reward nor onReward.
                        if (!isRewardValid) {
                            return;
                        }
                        // The server reward is sent only when serviceReward was set; onReward is
                        // called either way.
                        report.reward(serviceReward, userId);
                        listener.onReward(RewardUtil.getRewardKey(requestId));
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Success is reported only after the interaction listener is in place, so a show
                // started from these callbacks is fully wired.
                report.event("request_success");
                loadListener.onLoad("chuanshanjia");
                listener.onLoad();
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    /**
     * Does nothing when no reward ad has loaded or after destroy.
     */
    public void showAd(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * Only drops the reference; a later showAd does nothing.
     */
    public void destroy() {
        rewardVideoAd = null;
    }

    /**
     * 开屏
     */
    public void loadSplash(Activity activity, String advertId, String requestId, String appKey, final ViewGroup container,
                           final OSETListener listener, final SDKItemLoadListener loadListener) {
        // The report carries type 0. The splash slot takes the container's current width and
        // height, which are both 0 before the container is laid out.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 0, "chuanshanjia");
        report.event("request");
        AdSlot adSlot = new AdSlot.Builder().setCodeId(appKey)
                .setImageAcceptedSize(container.getWidth(), container.getHeight()).build();
        // The trailing 3000 is the load timeout in milliseconds; when it runs out onTimeout fires.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                report.error(code, message);
                listener.onItemError("csj" + code, message);
                loadListener.onerror();
            }

            @Override
            public void onTimeout() {
                // A timeout takes the failure path with code -1, so the listener sees csj-1.
                onError(-1, "timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Reported as soon as the splash loads; OSETListener has no load callback, so the
                // listener hears only later events.
                report.event("request_success");
                loadListener.onLoad("chuanshanjia");
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        report.event("click");
                        listener.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        report.event("imp");
                        listener.onShow();
                    }

                    // Skipping and running to the end both report close and call onClose.
                    @Override
                    public void onAdSkip() {
                        report.event("close");
                        listener.onClose();
                    }

                    @Override
                    public void onAdTimeOver() {
                        report.event("close");
                        listener.onClose();
                    }
                });
                // Clears the container first, so the splash view is its only child.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        }, 3000);
    }

    /**
     * 全屏视频
     */
    public void loadFullVideo(Activity activity, final String requestId, String key, String advertId,
                              final OSETVideoListener listener, final SDKItemLoadListener loadListener) {
        // Same flow as the reward load under type 3, but with no reward input or server reward.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 3, "chuanshanjia");
        report.event("request");
        AdSlot adSlot = new AdSlot.Builder().setCodeId(key).setOrientation(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                report.error(code, message);
                listener.onItemError("csj" + code, message);
                loadListener.onerror();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Kept for show and replaced by each successful load.
                fullScreenVideoAd = ad;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        report.event("imp");
                        listener.onShow();
                        listener.onVideoStart();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        report.event("click");
                        listener.onClick();
                    }

                    @Override
                    public void onAdClose() {
                        // Passes the same RewardUtil.getRewardKey(requestId) key as video end.
                        report.event("close");
                        listener.onClose(RewardUtil.getRewardKey(requestId));
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoEnd(RewardUtil.getRewardKey(requestId));
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                report.event("request_success");
                loadListener.onLoad("chuanshanjia");
                listener.onLoad();
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    /**
     * Does nothing when no full video has loaded or after destroyFullVideo.
     */
    public void show(Activity activity) {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    public void destroyFullVideo() {
        fullScreenVideoAd = null;
    }

    /**
     * 信息流
     */
    public void loadInformation(final Activity activity, String requestId, String advertId, int width, int height, int maxCount, String key,
                                final OSETInformationListener listener, final SDKItemLoadListener loadListener) {
        // The report carries type 5. Up to maxCount ads are asked for at width by height.
        final AdapterReport report = new AdapterReport(activity, requestId, advertId, 5, "chuanshanjia");
        report.event("request");
        AdSlot adSlot = new AdSlot.Builder().setCodeId(key).setAdCount(maxCount).setExpressViewAcceptedSize(width, height).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                report.error(code, message);
                listener.onItemError("csj" + code, message);
                loadListener.onerror();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list takes the failure path as code -1 with message no ad.
                if (list == null || list.isEmpty()) {
                    onError(-1, "no ad");
                    return;
                }
                report.event("request_success");
                List<View> views = new ArrayList<>();
                for (final TTNativeExpressAd ad : list) {
                    // Stored so destroyInformation can release it later.
                    informationAds.add(ad);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            report.event("click");
                            // The listener gets ad.getExpressAdView(), the same call whose result
                            // went into loadSuccess, rather than the view passed to this callback.
                            listener.onClick(ad.getExpressAdView());
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            report.event("imp");
                            listener.onShow(ad.getExpressAdView());
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                        }
                    });
                    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                        }

                        // Choosing any dislike reason counts as closing the ad and reports close.
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            report.event("close");
                            listener.onClose(ad.getExpressAdView());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // Rendering is started for each ad before its view is handed over; the render
                    // results are not acted upon.
                    ad.render();
                    views.add(ad.getExpressAdView());
                }
                // loadListener hears of success before listener.loadSuccess gets the views.
                loadListener.onLoad("chuanshanjia");
                listener.loadSuccess(views);
            }
        });
    }

    /**
     * Destroys every kept feed ad from all loads so far and empties the list for the next ones.
     */
    public void destroyInformation() {
        for (TTNativeExpressAd ad : informationAds) {
            ad.destroy();
        }
        informationAds.clear();
    }
}
