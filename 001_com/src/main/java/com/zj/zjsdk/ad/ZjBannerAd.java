/*
 * Wraps a banner ad object obtained from the plugin API that PlugManager.INSTANCE holds. If no API
 * is available, the constructor reports error 999992 to the listener and leaves the banner null,
 * so later calls do nothing. Refresh, size and container are kept here and passed together only
 * when loadAD runs, so set them first.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IBanner;

/**
 * 横幅广告
 */
public class ZjBannerAd {
    private IBanner banner;
    private ViewGroup bannerContainer;
    /**
     * Passed unchanged to the banner on load; stays 0 unless setRefresh is called.
     */
    private int refresh = 0;
    private ZjSize size;

    public ZjBannerAd(Activity activity, String spaceId, ZjBannerAdListener listener) {
        this(activity, spaceId, listener, null);
    }

    /**
     * The container may be null here and supplied later through setBannerContainer, as long as
     * that happens before loadAD.
     */
    public ZjBannerAd(Activity activity, String spaceId, ZjBannerAdListener listener, ViewGroup viewGroup) {
        bannerContainer = viewGroup;
        AdApi api = PlugManager.INSTANCE.getApi();
        if (api != null) {
            banner = api.banner(activity, spaceId, listener);
        } else {
            listener.onZjAdError(new ZjAdError(999992, "SDK初始化异常"));
        }
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public void setSize(ZjSize size) {
        this.size = size;
    }

    public void loadAD() {
        if (banner != null) {
            banner.loadAd(refresh, bannerContainer, size);
        }
    }

    public void setBannerContainer(ViewGroup viewGroup) {
        bannerContainer = viewGroup;
    }
}
