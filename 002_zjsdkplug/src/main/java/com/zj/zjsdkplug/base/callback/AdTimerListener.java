package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.core.ad.AdItem;

/**
 * 广告计时事件监听接口
 * 
 * <p>继承自AdEventListener，包含所有基础广告事件</p>
 * <p>额外提供计时相关的事件，如进度更新等</p>
 */
public interface AdTimerListener extends AdEventListener {
    /**
     * 广告展示开始回调
     * @param adItem 广告项信息
     */
    void onAdStart(AdItem adItem);
    /**
     * 广告展示结束回调
     * @param adItem 广告项信息
     */
    void onAdEnd(AdItem adItem);
    /**
     * 广告进度更新回调
     * @param adItem 广告项信息
     * @param currentTime 当前进度
     * @param duration 总时长
     */
    void onProgress(AdItem adItem, int currentTime, int duration, boolean isForward);
    /**
     * 计算进度比例
     * @param pg 当前进度
     * @param total 总时长
     */
    float getProgressRatio(int pg, int total, boolean isForward);
}
