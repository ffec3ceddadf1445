/*
 * Wraps a full-screen express feed video ad from the plugin's AdApi: the constructor asks
 * PlugManager for the API and keeps the returned implementation, and loadAd and onResume forward
 * to it. With no API, the listener gets error 999992 at once and every later call does nothing.
 */
package com.zj.zjsdk.ad.express;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IExpressFeedFullVideo;
import com.zj.zjsdk.plugin.PlugManager;

import java.util.List;

public class ZjExpressFeedFullVideo {

    private final ZjSize size;

    private IExpressFeedFullVideo feedVideo;

    public ZjExpressFeedFullVideo(Activity activity, String mCodeId, ZjExpressFeedFullVideoListener listener) {
        this(activity, mCodeId, null, listener);
    }

    public ZjExpressFeedFullVideo(Activity activity, String mCodeId, ZjSize size, final ZjExpressFeedFullVideoListener listener) {
        this.size = size;

        AdApi adApi = PlugManager.INSTANCE.getApi();
        if (adApi != null) {
            feedVideo = adApi.expressFeedFullVideo(activity, mCodeId, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void loadAd() {
        // Requests one ad; size is whatever the constructor received, which is null for the
        // three-argument form.
        this.loadAd(1);
    }

    public void loadAd(int loadCount) {
        if (feedVideo != null)
            feedVideo.loadAd(size, loadCount);
    }

    /**
     * 继续播放
     */
    public void onResume(List<ZjExpressFeedFullVideoAd> ads) {
        if (feedVideo != null)
            feedVideo.onResume(ads);
    }
}
