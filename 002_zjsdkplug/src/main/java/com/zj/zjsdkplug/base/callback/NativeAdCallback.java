/*
 * A native-ad listener that inherits the base events and ignores clicks by default.
 */
package com.zj.zjsdkplug.base.callback;

/**
 * 原生（自渲染）广告事件监听接口
 *
 * <p>继承自AdEventListener，使用其加载、失败、点击等基础事件</p>
 */
public interface NativeAdCallback extends AdEventListener {
    @Override
    default void onAdClicked(com.zj.zjsdkplug.core.ad.AdItem adItem) {
    }
}
