package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 激励视频广告事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供激励视频的事件，如奖励验证、展示等</p>
 */
public interface AdRewardListener extends AdEventListener {
    /** 奖励验证回调 */
    void onRewardVerify(AdItem adItem);
    /** 激励视频展示 */
    void onRewardShown(AdItem adItem);
    /** 广告关闭 */
    void onRewardClosed(AdItem adItem);
    /** 广告被跳过 */
    void onRewardSkipped(AdItem adItem);
}
