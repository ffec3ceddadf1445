/*
 * Loads a page ad without an ad request over the network. loadAd records the ad in AdHolder and
 * picks one of two fixed URLs. It preloads that URL through the video cache, reports a request
 * success, and then tells the platform callback and the ad listener that loading finished.
 */
package cj.mobile.page;

import android.app.Activity;

import cj.mobile.ad.AdSpot;
import cj.mobile.net.ApiService;
import cj.mobile.video.VideoCacheFactory;

public class PageLoader {
    public String defaultUrl =
            "https://xj.gdt.qq.com/xjviewer/nemo/3631095/1107805332/000116083939323231323939?qz_gdt=es6siieyx6gsc01&click_ext=eyJhdWlkIjoiMjIxNjMxODgiLCJsb25nX3Bvc19pZCI6IjIwOTA4NDUyNDI5MzE0MjEiLCJtYW51ZmFjdHVyZXJfZG93bmxvYWQiOnsiZW5hYmxlIjoxfSwibWVkaXVtX2lkIjoiMTA5MzY4NTI1MTM2MSIsInNjZW5jZXNfdHlwZSI6MSwid2l0aG91dEluc3RhbGxTdWNjZXNzIjoxfQ%3D%3D&gdt_ad_id=4972820976&aidx=726652417&ad_id=4972821010&gdt_product_id=1107805332&gdt_subordinate_product_id=0%3B000116083939323231323939&packageName=com.kuaishou.nebula&versionCode=2206&gdt_media_id=1093685251361&siteset=15&xj_ui=1_944b7d1259eddb40_ebfc&no_yyb=1&clklpp=__CLICK_LPP__&land_page_source=2";

    public String videoUrl =
            "http://jsmov2.a.yximgs.com/upic/2022/06/23/21/BMjAyMjA2MjMyMTQ3MDJfMjg3OTk0ODkxM183NzQ1Njg1NjgxMF8wXzM=_b_B0e3251e2b5f60a60e10e2764bdbf6a12.mp4";

    /**
     * Chooses which fixed URL loadAd uses: true picks videoUrl, false picks defaultUrl.
     */
    public boolean useVideo = false;
    public String currentUrl;

    public void loadAd(final Activity activity, final AdParams ad) {
        // currentUrl and AdHolder.current are overwritten on every call, so they hold only the
        // latest ad.
        AdHolder.current = ad;
        currentUrl = useVideo ? videoUrl : defaultUrl;
        VideoCacheFactory.getInstance(activity.getApplicationContext()).preload(currentUrl);
        // The AdParams must be an AdSpot, because every use here casts it. The success report is
        // queued before onResult and onLoad are called.
        ApiService.reportRequestSuccess(((AdSpot) ad).context, 5, "sup", ((AdSpot) ad).requestId, ((AdSpot) ad).adSpotId);
        ((AdSpot) ad).platCallback.onResult("sup");
        ((AdSpot) ad).listener.onLoad();
    }
}
