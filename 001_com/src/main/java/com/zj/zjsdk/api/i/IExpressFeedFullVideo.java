/*
 * Handle that loads a number of feed video ads at a given ZjSize and, on resume, receives the list
 * of those ads.
 */
package com.zj.zjsdk.api.i;

import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;

import java.util.List;

public interface IExpressFeedFullVideo {
    void loadAd(ZjSize zjSize, int size);
    void onResume(List<ZjExpressFeedFullVideoAd> list);
}
