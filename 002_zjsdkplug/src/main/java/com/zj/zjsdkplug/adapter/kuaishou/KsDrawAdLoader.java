/*
 * Loads Kuaishou draw ads for the plugin's ExpressFeedFullVideoAd slot and wraps each result as a
 * KsDrawFeedAd. loadAd builds a scene from the numeric posId and requests at most three ads, with
 * this object as listener. onDrawAdLoad stores the list, sets isLoaded and reports to adData, and
 * loadAds later turns the stored list into wrappers. onError passes SDK failures to adData and the
 * error recorder.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.ad.ExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.callback.FeedAdListener;
import com.zj.zjsdkplug.base.config.FeedAdCallback;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

public class KsDrawAdLoader extends ExpressFeedFullVideoAd implements KsLoadManager.DrawAdListener {

    /**
     * Last list delivered by onDrawAdLoad; null until then, so loadAds returns an empty list
     * before a successful load.
     */
    private List<KsDrawAd> drawAds;

    private final AdItem adItem;

    public KsDrawAdLoader(AdLoader loader, Activity activity, AdItem adItem, FeedAdListener options, FeedAdCallback config) {
        super(loader, activity, adItem, options, config);
        this.adItem = adItem;
    }

    @Override
    public void loadAd() {
        // Cleared at the start so an earlier success does not count while this request is pending.
        isLoaded = false;
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if(manager == null) {
            if(adData != null) {
                adData.onAdError(adItem, 999988, "");
            }
            return;
        }
        // A posId of "123" becomes 123L; a non-numeric id reports 999987 and no request is made.
        long posId = 0;
        try {
            posId = Long.parseLong(adItem.posId);
        } catch (NumberFormatException e) {
            if(adData != null) {
                adData.onAdError(adItem, 999987, "");
            }
            return;
        }
        try {
            // Caps the request at three: adCount 5 asks for 3 and adCount 2 asks for 2; smaller
            // values pass through unchanged.
            int loadCount = Math.min(this.loader.adCount, 3);
            manager.loadDrawAd(new KsScene.Builder(posId).adNum(loadCount).build(), this);
        } catch (Throwable t) {
            Logger.logErrorWithTrace("ExpressFeedFullVideo", "loadDrawAd error", t);
            if(adData != null) {
                adData.onAdError(adItem, 999000, "-77_" + ThrowableFormatter.describe(t));
            }
        }
    }

    /**
     * Builds one KsDrawFeedAd per non-null stored ad, bound to the activity. Null entries are
     * skipped and a wrapper that fails to construct is logged and left out, so the result can be
     * shorter than the stored list.
     */
    @Override
    public List<ZjExpressFeedFullVideoAd> loadAds() {
        List<ZjExpressFeedFullVideoAd> ads = new ArrayList<>();
        if(drawAds != null) {
            for (KsDrawAd drawAd : drawAds) {
                if(drawAd != null) {
                    try {
                        ads.add(new KsDrawFeedAd(activity, drawAd));
                    } catch (Throwable t) {
                        Logger.logErrorWithTrace("ExpressFeedFullVideo", "cast error", t);
                    }
                }
            }
        }
        return ads;
    }

    @Override
    public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
        if(list == null || list.size() <= 0) {
            if(adData != null) {
                adData.onAdError(adItem, 999986, "adList is empty");
            }
            return;
        }
        if(adData != null) {
            drawAds = list;
            isLoaded = true;
            adData.onAdLoaded(adItem, this);
        }
    }

    @Override
    public void onError(int i, String s) {
        if(adData != null) {
            adData.onAdError(adItem, i, s);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, i, s);
        }
    }
}
