/*
 * Loads MBridge native ad campaigns and exposes each one as a ZjNativeAdData that wraps a
 * NativeAdAdapter. loadAd builds the handler on the UI thread. onAdLoaded stores the returned
 * campaign list and reports success, after which loadNativeAd or getAds wraps the campaigns. Both
 * wrapping methods clear and refill campaignWrappers, which the impression and click callbacks
 * search to reach the matching adapter's event listener. As a result, only adapters from the
 * latest wrapping call receive events. Load failures go to adData, while errors during wrapping or
 * event routing are only logged.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Activity;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdkplug.base.ad.NativeAd;
import com.zj.zjsdkplug.base.callback.NativeAdCallback;
import com.zj.zjsdkplug.base.config.ClickParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader extends NativeAd implements NativeListener.NativeAdListener {
    private MBNativeHandler nativeHandler;
    private List<Campaign> campaigns;
    /**
     * Maps each wrapped campaign to the adapter built for it, so SDK impression and click
     * callbacks, which carry a campaign or a type rather than an adapter, can find the listener to
     * notify.
     */
    private final HashMap<Campaign, NativeAdAdapter> campaignWrappers = new HashMap<>();

    public NativeAdLoader(AdLoader loader, Activity activity, AdItem adItem, NativeAdCallback adData, ClickParams options) {
        super(loader, activity, adItem, adData, options);
    }

    @Override
    public void loadAd() {
        // The activity is checked before posting to the UI thread, because the handler is built
        // from it; a finishing or destroyed activity becomes a load error instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (adData != null) {
                adData.onLoadError(adInfo, 999000, "-11-1");
            }
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A count of 0 means one ad, and larger counts are capped at 5: count 0 gives
                    // 1, count 3 gives 3, count 8 gives 5.
                    int count = loader.count == 0 ? 1 : Math.min(loader.count, 5);
                    // The placement id and the "unitID" extra key the request, and ad_num then
                    // sets how many campaigns to ask for.
                    Map<String, Object> properties = MBNativeHandler.getNativeProperties(adInfo.placementId, adInfo.extras.getString("unitID"));
                    properties.put("ad_num", count);
                    nativeHandler = new MBNativeHandler(properties, activity);

                    // The listener is attached before load() so that no load callback is missed.
                    nativeHandler.setAdListener(NativeAdLoader.this);
                    nativeHandler.load();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("NativeAd", "load error", e);
                    if (adData != null) {
                        adData.onLoadError(adInfo, 999000, "-11_" + ThrowableFormatter.describe(e));
                    }
                }
            }
        });
    }

    @Override
    public ZjNativeAdData loadNativeAd() {
        // Clearing first means impression and click events only reach the adapter created by this
        // call.
        campaignWrappers.clear();
        ZjNativeAdData result = null;
        if (campaigns != null && !campaigns.isEmpty()) {
            try {
                // Only the first campaign is used, so with three loaded campaigns this returns one
                // ad. If wrapping throws, result stays null and nothing is put in the map.
                Campaign campaign = campaigns.get(0);
                NativeAdAdapter campaignWrapper = new NativeAdAdapter(nativeHandler, campaign);
                result = new ZjNativeAdData(campaignWrapper);
                campaignWrappers.put(campaign, campaignWrapper);
            } catch (Throwable e) {
                Logger.logErrorWithTrace("NativeAd", "cast error", e);
            }
        }
        return result;
    }

    @Override
    public List<ZjNativeAdData> getAds() {
        // The map is rebuilt here too, and null campaigns are skipped. A campaign whose wrapping
        // throws is logged and left out, while the rest are still returned.
        campaignWrappers.clear();
        ArrayList<ZjNativeAdData> adDatas = new ArrayList<>();
        if (campaigns != null) {
            for (Campaign campaign : campaigns) {
                if (campaign != null) {
                    try {
                        NativeAdAdapter campaignWrapper = new NativeAdAdapter(nativeHandler, campaign);
                        adDatas.add(new ZjNativeAdData(campaignWrapper));
                        campaignWrappers.put(campaign, campaignWrapper);
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace("NativeAd", "cast error", e);
                    }
                }
            }
        }
        return adDatas;
    }

    @Override
    public void onAdLoadError(String error) {
        if (adData != null) {
            adData.onLoadError(adInfo, 1001, error);
            // The error is recorded only when adData is set, together with the callback.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1001, error);
        }
    }

    @Override
    public void onAdLoaded(List<Campaign> campaigns, int type) {
        if (adData != null) {
            // A null or empty list is reported as a load error. isLoaded is set before onLoaded,
            // so the callback already sees this loader as loaded.
            if (campaigns != null && campaigns.size() > 0) {
                this.campaigns = campaigns;
                isLoaded = true;
                adData.onLoaded(adInfo, this);
            } else {
                adData.onLoadError(adInfo, 999986, "adList is empty");
            }
        }
    }

    @Override
    public void onAdFramesLoaded(List<Frame> list) {
    }

    /**
     * The SDK reports only a campaign type here, so every wrapped campaign whose getType() equals
     * it gets onZjAdShown; several adapters can fire for one call.
     */
    @Override
    public void onLoggingImpression(int type) {
        try {
            if (!campaignWrappers.isEmpty()) {
                for (Campaign campaign : campaignWrappers.keySet()) {
                    if (campaign.getType() == type) {
                        NativeAdAdapter wrapper = campaignWrappers.get(campaign);
                        if (wrapper != null && wrapper.eventListener != null) {
                            wrapper.eventListener.onZjAdShown();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("NativeAd", "onLoggingImpression error", e);
        }
    }

    @Override
    public void onAdClick(Campaign campaign) {
        try {
            if (!campaignWrappers.isEmpty()) {
                for (Campaign c : campaignWrappers.keySet()) {
                    // The match is by reference, so only the exact Campaign instance wrapped by
                    // getAds or loadNativeAd triggers its adapter.
                    if (c == campaign) {
                        NativeAdAdapter wrapper = campaignWrappers.get(c);
                        if (wrapper != null && wrapper.eventListener != null) {
                            wrapper.eventListener.onZjAdClicked();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("NativeAd", "click error", e);
        }
    }
}
