/*
 * Base for express feed full-screen video ads: stores session, activity, ad item, listener and
 * callback, and subclasses return the loaded list from loadAds.
 */
package com.zj.zjsdkplug.base.ad;

import android.app.Activity;

import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.callback.FeedAdListener;
import com.zj.zjsdkplug.base.config.FeedAdCallback;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;

import java.util.List;

public abstract class ExpressFeedFullVideoAd extends AdCommon {

    protected static final String TAG = "ExpressFeedFullVideo";
    protected AdLoader adData;
    protected Activity activity;
    protected FeedAdListener options;
    protected FeedAdCallback loader;
    /**
     * Starts false; not updated in this class.
     */
    protected boolean isLoaded;

    public ExpressFeedFullVideoAd(AdLoader adData, Activity activity, AdItem adInfo, FeedAdListener options, FeedAdCallback loader) {
        this.adData = adData;
        this.activity = activity;
        this.adInfo = adInfo;
        this.options = options;
        this.loader = loader;
    }

    public abstract List<ZjExpressFeedFullVideoAd> loadAds();

    /**
     * Empty hook that subclasses may override to receive loaded ads; nothing in this class calls
     * it.
     */
    public void onAdsLoaded(List<ZjExpressFeedFullVideoAd> ads) {

    }

}
