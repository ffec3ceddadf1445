package com.zj.zjsdk.api.i;

import android.app.Activity;

/**
 * Reward video handle: load, show, check whether already shown, set custom reward parameters and
 * read the ECPM as an int.
 */
public interface IRewardVideo {
    void loadAd();

    void showAd();

    void showAd(Activity activity);

    boolean hasShown();

    void setParams(String customId, String customKey, int rewardAmount, String rewardName);

    int getECPM();
}
