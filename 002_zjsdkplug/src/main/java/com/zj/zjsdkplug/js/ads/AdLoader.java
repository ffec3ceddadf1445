/*
 * Wraps one ad requested by a page. A constructor resolves the ad type and builds a
 * JsInterstitialAd, JsRedAd or JsRewardAd, and load and show forward to that ad. The longer
 * constructor also passes the user id to the red-packet ad, and the user id plus reward details to
 * the reward-video ad.
 */
package com.zj.zjsdkplug.js.ads;

import android.app.Activity;

import com.zj.zjsdkplug.core.ad.AdManager;

/**
 * 页面广告加载：按广告类型（激励视频、插屏、红包）调起对应广告
 */
public class AdLoader {
    private static final String REWARD = "rewardVideo";
    private static final String INTERSTITIAL = "InterstitialAd";
    private static final String RED = "VoliceRedAD";

    private final JsAdBase ad;

    public AdLoader(Activity activity, String adId, String userId, String rewardName, int rewardAmount, String adType, AdEventListener listener) {
        String type = resolveType(adId, adType);
        // Any resolved type other than interstitial or red, reward included, builds a reward-video
        // ad.
        if (INTERSTITIAL.equals(type)) {
            ad = new JsInterstitialAd(activity, adId, listener);
        } else if (RED.equals(type)) {
            ad = new JsRedAd(activity, adId, userId, listener);
        } else {
            ad = new JsRewardAd(activity, adId, userId, rewardName, rewardAmount, listener);
        }
    }

    public AdLoader(Activity activity, String adId, String adType, AdEventListener listener) {
        String type = resolveType(adId, adType);
        if (INTERSTITIAL.equals(type)) {
            ad = new JsInterstitialAd(activity, adId, listener);
        } else if (RED.equals(type)) {
            ad = new JsRedAd(activity, adId, listener);
        } else {
            ad = new JsRewardAd(activity, adId, listener);
        }
    }

    /**
     * 类型取页面给出的值；不是已知类型时按广告位在配置中的类型
     */
    private static String resolveType(String adId, String adType) {
        // A known type from the page is used as given. Otherwise the first of reward, interstitial
        // and red for which AdManager finds a slot under adId wins, and reward is the fallback.
        // For example, a null adType with adId configured only as InterstitialAd gives
        // InterstitialAd.
        if (REWARD.equals(adType) || INTERSTITIAL.equals(adType) || RED.equals(adType)) {
            return adType;
        }
        for (String type : new String[]{REWARD, INTERSTITIAL, RED}) {
            if (AdManager.getInstance().findSlot(adId, type) != null) {
                return type;
            }
        }
        return REWARD;
    }

    public void load() {
        ad.loadAd();
    }

    public void show() {
        ad.showAd();
    }
}
