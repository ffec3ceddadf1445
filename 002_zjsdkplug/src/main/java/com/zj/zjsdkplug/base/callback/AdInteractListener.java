package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 插屏广告事件监听接口
 * 
 * <p>提供插屏广告展示、关闭和点击的事件监听</p>
 */
public interface AdInteractListener extends AdEventListener {
    /** 广告展示 */
    void onInteractShow(AdItem adItem);
    /** 广告关闭 */
    void onInteractClose(AdItem adItem);
    /** 广告点击 */
    void onInteractClick(AdItem adItem);
}
