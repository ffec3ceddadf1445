package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 视频广告事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供视频广告播放相关的事件，如视频开始、暂停、结束</p>
 */
public interface AdVideoListener extends AdEventListener {
    /** 视频广告播放开始 */
    void onVideoStart(AdItem adItem);
    /** 视频广告暂停 */
    void onVideoPause(AdItem adItem);
    /** 视频广告播放结束 */
    void onVideoEnd(AdItem adItem);
}
