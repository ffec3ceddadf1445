package com.zj.zjsdkplug.base.config;

/**
 * 内容广告请求参数
 */
public class ContentParams extends AdCallbackHolder {
    /**
     * @title: 承载内容页的布局id
     **/
    public int containerId;
    /**
     * @title: 宿主 FragmentManager（androidx 或 support）
     **/
    public Object fragmentManager;
    /**
     * @title: 0 内容页，1 信息流
     **/
    public int contentType;
}
