/*
 * Holds movie-ad request settings: the skippable time in seconds and a duration.
 */
package com.zj.zjsdkplug.base.config;

/**
 * 影片广告请求参数
 */
public class MovieParams extends AdCallbackHolder {
    /**
     * @title: 可跳过时长（秒）
     **/
    public int skipSeconds;
    public int duration;
}
