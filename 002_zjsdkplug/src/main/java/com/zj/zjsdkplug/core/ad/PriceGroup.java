package com.zj.zjsdkplug.core.ad;

import java.util.LinkedList;

/**
 * 价格分组
 * 广告价格分组
 */
public class PriceGroup {
    /**
     * @title: 出价价格
     **/
    public int price = 0;
    /**
     * @title: 展示体裁，默认 1
     **/
    public int showGenre = 1;
    /**
     * 超时时间
     **/
    public int timeout;
    /**
     * @title: 广告项列表 组内广告项列表
     **/
    public LinkedList<AdItem> tiers = new LinkedList<>();
}
