package com.zj.zjsdkplug.core.ad;

import java.util.LinkedList;

/**
 * 广告位信息实体
 * 广告位的位置标识、类型、价格信息
 */
public class AdSlot2 {
    /**
     * @title: 广告子id 广告位的位置key
     **/
    public String adId;
    /**
     * @title: 广告类型
     **/
    public String type;
    /**
     * @title: 是否为服务端广告
     **/
    public boolean isService;
    /**
     * @title: 列表.价格分组项列表 竞价广告位广告列表
     **/
    public LinkedList<PriceGroup> pdItems;
    /**
     * @title: 广告列表 出价广告位广告列表
     **/
    public LinkedList<AdItem> hbItems;
    /**
     * @title: 判断是否已到达限制 是否达到广告限制
     **/
    public boolean hitLimit;
}
