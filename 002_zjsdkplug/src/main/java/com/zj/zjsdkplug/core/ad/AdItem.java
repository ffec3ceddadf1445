/*
 * A plain data record for one platform's ad under an ad slot. It holds ids under several names,
 * the platform, a bidding flag, status, price, counters, a link, directShow and parameter objects.
 */
package com.zj.zjsdkplug.core.ad;

/**
 * 广告项
 * 广告位下的一个平台广告，由 AdManager.parseItem 从配置读出
 */
public class AdItem {
    /**
     * @title: 平台广告位id（各平台叫法不同：posId、codeId、placementId、pmId、appId、resourceId）
     **/
    public String adId;
    /**
     * The adapters in this code pass adId to the network SDK constructors and use it for getAdId.
     */
    public String posId;
    public String codeId;
    public String placementId;
    public String pmId;
    public String appId;
    public String resourceId;
    /**
     * @title: 平台标识，如 gdt、TT、ks、BD、MTG、sig、ZJ
     **/
    public String platform;
    /**
     * @title: 是否为竞价(头部)广告
     **/
    public boolean bidding;
    /**
     * @title: 是否启用，1 为启用
     **/
    public int status;
    /**
     * @title: 价格
     **/
    public int price;
    public int startNum;
    public int loadedNum;
    public int exposedNum;
    public int limitNum;
    /**
     * @title: 链接（H5、悬浮广告）
     **/
    public String url;
    /**
     * @title: 加载后直接展示
     **/
    public boolean directShow;
    /**
     * @title: 广告参数（各处叫法不同：config、extras、settings、downloadConfig、policy、weightConfig）
     **/
    public AdParams params;
    /**
     * The adapters read config through getInt, for example "init_switch", and extras through
     * needDownloadConfirm.
     */
    public AdParams config;
    public AdParams extras;
    public AdParams settings;
    public AdParams downloadConfig;
    public AdParams policy;
    public AdParams weightConfig;
}
