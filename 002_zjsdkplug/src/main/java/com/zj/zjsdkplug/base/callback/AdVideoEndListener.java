package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 视频广告事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供视频准备、进度、错误和完成事件</p>
 */
public interface AdVideoEndListener extends AdEventListener {
    /** 视频准备完成 */
    void onVideoReady(AdItem adItem);
    /** 视频播放进度 */
    void onVideoProgress(AdItem adItem);
    /** 视频播放错误 */
    void onVideoError(AdItem adItem);
    /** 视频播放完成 */
    void onVideoComplete(AdItem adItem);
}
