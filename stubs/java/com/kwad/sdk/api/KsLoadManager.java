// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import com.standin.ad.StandIn;

import java.util.ArrayList;
import java.util.List;

/** Loads answer on the main looper with one ad per requested number. */
public class KsLoadManager {

    KsLoadManager() {
    }

    private static int count(KsScene scene) {
        return scene == null ? 1 : Math.max(1, scene.getAdNum());
    }

    /**
     * Every load here succeeds without a network request and never calls onError, while the real
     * manager asks the ad server and reports failures through onError.
     */
    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener l) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsRewardVideoAd> list = new ArrayList<>();
                list.add(new KsRewardVideoAd());
                l.onRequestResult(list.size());
                l.onRewardVideoResult(list);
                l.onRewardVideoAdLoad(list);
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener l) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsFullScreenVideoAd> list = new ArrayList<>();
                list.add(new KsFullScreenVideoAd());
                l.onRequestResult(list.size());
                l.onFullScreenVideoResult(list);
                l.onFullScreenVideoAdLoad(list);
            }
        });
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener l) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsInterstitialAd> list = new ArrayList<>();
                list.add(new KsInterstitialAd());
                l.onRequestResult(list.size());
                l.onInterstitialAdLoad(list);
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener l) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onRequestResult(1);
                l.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener l) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsFeedAd> list = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) list.add(new KsFeedAd());
                l.onFeedAdLoad(list);
            }
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener l) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsDrawAd> list = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) list.add(new KsDrawAd());
                l.onDrawAdLoad(list);
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener l) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<KsNativeAd> list = new ArrayList<>();
                for (int i = 0; i < count(scene); i++) list.add(new KsNativeAd(i));
                l.onNativeAdLoad(list);
            }
        });
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        default void onRequestResult(int adNumber) {
        }

        default void onRewardVideoResult(List<KsRewardVideoAd> list) {
        }

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        default void onRequestResult(int adNumber) {
        }

        default void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
        }

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        default void onRequestResult(int adNumber) {
        }

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        default void onRequestResult(int adNumber) {
        }

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> list);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }
}
