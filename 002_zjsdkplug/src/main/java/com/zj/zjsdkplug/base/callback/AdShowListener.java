package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 简单广告展示事件监听
 * 
 * <p>提供广告展示、点击和关闭事件监听</p>
 * <p>继承AdEventListener的基础事件</p>
 */
public interface AdShowListener extends AdEventListener {
    /**
     * 广告展示回调
     * @param adItem 广告项信息
     */
    void onAdShow(AdItem adItem);
    /** 广告关闭 */
    void onAdClose(AdItem adItem);

    // 各平台适配器对横幅事件的其他叫法
    default void onAdClick(AdItem adItem) {
        onAdClicked(adItem);
    }

}
