/*
 * Shared reward-ad state, written and read by YmCallback.
 */
package cj.mobile.ad;

import com.iBookStar.YmRewardAd;

public class YmHolder {

    public YmRewardAd rewardAd;

    public String rewardExtra;
    public String rewardUserId;
    public boolean rewardOnShow;
}
