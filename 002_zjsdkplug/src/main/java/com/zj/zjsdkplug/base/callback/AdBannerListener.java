package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * Banner广告事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供Banner广告的事件，如展示、关闭等</p>
 */
public interface AdBannerListener extends AdEventListener {
    /**
     * Banner lifecycle events; refresh and expose are delivered beside the shared load, fail and
     * click events.
     */
    void onBannerShow(AdItem adItem);
    void onBannerClick(AdItem adItem);
    void onBannerClose(AdItem adItem);
    void onBannerRefresh(AdItem adItem);
    void onBannerExpose(AdItem adItem);
}
