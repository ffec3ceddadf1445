package com.zj.zjsdk.ad;

/**
 * 抽奖红包广告
 */
public interface ZjRedAdListener {
    /**
     * onZjAdLoad  数据加载成功
     */
    void onZjAdLoad();

    /**
     * onZjAdShow  广告显示
     */
    void onZjAdShow();

    /**
     * onZjAdClose  广告被关闭
     */
    void onZjAdClose();

    /**
     * onZjAdSuccess  广告交互成功
     */
    void onZjAdSuccess(int money, int num, boolean verify);


    /**
     * onGetRewardInfo
     *
     * @param money  抽中的金钱数
     * @param num    用户翻的次数
     * @param verify 是否翻倍（true 翻倍,false 不翻倍）
     */
    float onGetRewardInfo(int money, int num, boolean verify);


    /**
     * zjVoiceComplete  视频播放完毕
     */
    @SuppressWarnings("unused")
    @Deprecated
    void onZjVoiceComplete();

    /**
     * onZjAdError  广告错误
     */
    void onZjAdError(ZjAdError error);

}
