/*
 * Holds banner request settings on top of the shared callback holder: the rotation interval under
 * three names, the size, the host container and a loading flag.
 */
package com.zj.zjsdkplug.base.config;

import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjSize;

/**
 * 横幅广告请求参数
 */
public class AdParams extends AdCallbackHolder {
    /**
     * @title: 轮播间隔（各平台叫法不同：refreshInterval、refreshTime、slideInterval）
     **/
    public int refreshInterval;
    public int refreshTime;
    public int slideInterval;
    /**
     * @title: 尺寸（与 adSize 相同）
     **/
    public ZjSize size;
    /**
     * @title: 承载横幅的容器
     **/
    public ViewGroup hostView;
    public boolean loading;
}
