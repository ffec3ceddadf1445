/*
 * Receives H5 content events. Rewards come in two overloads: one takes an id string, the other
 * takes the user and an integral amount, beside the integral spend and shortage notices.
 */
package com.zj.zjsdk;

/**
 * H5内容（游戏）回调
 */
public interface ZjH5ContentListener {
    void onZjAdLoaded(String id);

    void onZjAdClick();

    void onZjAdReward(String id);

    void onZjAdReward(ZjUser user, int integral);

    void onZjAdTradeId(String tradeId);

    void onZjUserBehavior(String behavior);

    void onFinishTasks(ZjUser user, int integral);

    void onIntegralExpend(ZjUser user, int integral);

    void onIntegralNotEnough(ZjUser user, int needIntegral);

    void onGameExit(ZjUser user);
}
