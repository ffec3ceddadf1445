package com.zj.zjsdkplug.base.config;

import com.zj.zjsdk.ad.ZjSize;

/**
 * 模板信息流全屏视频请求参数
 */
public class FeedAdCallback extends AdCallbackHolder {
    /**
     * @title: 模板尺寸（与 adSize 相同）
     **/
    public ZjSize expressSize;
}
