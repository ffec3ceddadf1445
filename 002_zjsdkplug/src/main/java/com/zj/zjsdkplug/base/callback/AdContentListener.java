/*
 * A content-ad listener that inherits the base events and ignores clicks by default.
 */
package com.zj.zjsdkplug.base.callback;

/**
 * 内容广告事件监听接口
 *
 * <p>继承自AdEventListener，使用其开始、加载、失败等基础事件</p>
 */
public interface AdContentListener extends AdEventListener {
    @Override
    default void onAdClicked(com.zj.zjsdkplug.core.ad.AdItem adItem) {
    }
}
