/*
 * Receives the list of feed full video ads from one load, or an error.
 */
package com.zj.zjsdk.ad.express;

import com.zj.zjsdk.ad.ZjAdError;

import java.util.List;

/**
 * 模板沉浸视频流广告加载回调
 */
public interface ZjExpressFeedFullVideoListener {
    void onZjFeedFullVideoLoad(List<ZjExpressFeedFullVideoAd> ads);

    void onZjAdError(ZjAdError error);
}
