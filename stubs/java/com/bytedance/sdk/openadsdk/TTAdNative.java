// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.standin.ad.StandIn;

import java.util.ArrayList;
import java.util.List;

/** Loads answer on the main looper: one ad per requested count. */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Each load in this stub succeeds, and none calls onError.
     */
    private void express(final AdSlot slot, final NativeExpressAdListener l, final String text) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> list = new ArrayList<>();
                // A missing slot or an ad count below one still gives one ad, so a count of 0
                // yields a list of one.
                int n = slot == null ? 1 : Math.max(1, slot.getAdCount());
                for (int i = 0; i < n; i++) list.add(new TTNativeExpressAd(context, text));
                if (l != null) l.onNativeExpressAdLoad(list);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        express(slot, l, "横幅广告");
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
        express(slot, l, "信息流广告");
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener l) {
        express(slot, l, "视频广告");
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) {
        express(slot, l, "插屏广告");
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener l) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new TTRewardVideoAd(context);
                l.onRewardVideoAdLoad(ad);
                l.onRewardVideoCached();
                l.onRewardVideoCached(ad);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener l) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context);
                l.onFullScreenVideoAdLoad(ad);
                l.onFullScreenVideoCached();
                l.onFullScreenVideoCached(ad);
            }
        });
    }

    /**
     * The timeout is ignored, and onTimeout is never called here.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener l, int timeout) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        default void onRewardVideoCached() {
        }

        default void onRewardVideoCached(TTRewardVideoAd ad) {
        }
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        default void onFullScreenVideoCached() {
        }

        default void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        }
    }

    public interface SplashAdListener {
        void onError(int code, String msg);

        default void onTimeout() {
        }

        void onSplashAdLoad(TTSplashAd ad);
    }
}
