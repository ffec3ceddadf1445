package cj.mobile.ad;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * serviceShow moves the server reward report from reward arrival to show.
 */
public class CsjAdConfig {
    public TTRewardVideoAd rewardVideoAd;
    public boolean serviceShow;
    public String userId;
    public String extend;

    /**
     * Drops the ad of the previous load before a new one is requested.
     */
    public void prepare() {
        rewardVideoAd = null;
    }
}
