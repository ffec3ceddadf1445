/*
 * Shared root of the ad-format bases: it holds the AdItem for the current ad, requires loadAd, and
 * gives subclasses two integer mappings.
 */
package com.zj.zjsdkplug.base.ad;

import com.zj.zjsdkplug.core.ad.AdItem;

public abstract class AdCommon {

    public AdItem adInfo;

    /**
     * 加载广告
     */
    public abstract void loadAd();

    /**
     * 转换广告类型，未知类型返回 -1
     */
    protected int convertAdType(int adType) {
        // Example: 5 maps to 10001, 1 to 4 map to themselves, and anything else, including 0 or
        // negatives, stays -1.
        int type = -1;
        switch (adType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 10001;
                break;
        }
        return type;
    }

    /**
     * 转换错误码
     */
    protected int mapErrorCode(int source) {
        int platformErrCode;

        // Example: 1 gives 203, 2 and 3 give 100, and every other value gives 900.
        switch (source) {
            case 1:
                platformErrCode = 203;
                break;
            case 2:
            case 3:
                platformErrCode = 100;
                break;
            default:
                platformErrCode = 900;
                break;
        }

        return platformErrCode;
    }

}
