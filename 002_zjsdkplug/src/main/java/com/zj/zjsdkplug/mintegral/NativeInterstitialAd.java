/*
 * Shows a single MBridge native campaign as an interstitial, using a custom layout filled with the
 * campaign's assets inside a CompactImageDialog. The constructor creates the handler for one ad,
 * and loadAd starts loading on the UI thread. onAdLoaded keeps the first campaign and sets
 * isClosed, which showAd requires. showAd inflates the views, binds the campaign, shows the dialog
 * and sets isLoaded, so one load can be shown once. The close button cancels the dialog and
 * reports onAdClosed.
 */
package com.zj.zjsdkplug.mintegral;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.zj.zjsdk.R;
import com.zj.zjsdk.widget.ZjStarLevelLayoutView;
import com.zj.zjsdkplug.base.ad.InterstitialAd;
import com.zj.zjsdkplug.base.callback.AdVideoListener;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.CompactImageDialog;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.List;
import java.util.Map;

import zj.xuitls.x;

public class NativeInterstitialAd extends InterstitialAd implements NativeListener.NativeAdListener {
    private MBNativeHandler nativeHandler;
    private Campaign campaign;
    View adView;
    private ImageView iconView;
    private ImageView imageView;
    private TextView appNameView;
    private TextView descView;
    private TextView ctaView;
    private ZjStarLevelLayoutView starLevelView;
    private LinearLayout rootLayout;
    private CompactImageDialog dialog;

    public NativeInterstitialAd(AdLoader loader, Activity activity, AdItem adItem, AdVideoListener adData, AdCallbackHolder options) {
        super(loader, activity, adItem, adData, options);
        // A failure while creating the handler is only logged. nativeHandler then stays null, so
        // loadAd's load() throws and is reported as a load error, and showAd reports the ad as not
        // loaded.
        try {
            Map<String, Object> properties = MBNativeHandler.getNativeProperties(adItem.placementId, adItem.extras.getString("unitID"));
            properties.put("ad_num", 1);
            nativeHandler = new MBNativeHandler(properties, activity);
            nativeHandler.addTemplate(new NativeListener.Template(2, 1));
            nativeHandler.setAdListener(this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "new MBNativeHandler error", e);
        }
    }

    @Override
    public void loadAd() {
        // Both flags are reset so each fresh load can be shown exactly once.
        isClosed = false;
        isLoaded = false;
        if (activity == null || activity.isDestroyed()) {
            if (adData != null) {
                adData.onLoadError(adInfo, 999000, "-13-1");
            }
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeHandler.load();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("InterstitialAd", "load error", e);
                    if (adData != null) {
                        adData.onLoadError(adInfo, 999000, "-13_" + ThrowableFormatter.describe(e));
                    }
                }
            }
        });
    }

    @Override
    public void showAd(boolean b) {
        try {
            // isClosed is true only after onAdLoaded received a non-null first campaign while
            // adData was set.
            if (nativeHandler == null || !isClosed) {
                if (options != null) {
                    options.onShowError(adInfo, 999001, "广告尚未加载成功", true);
                }
                return;
            }

            // isLoaded is set after a successful dialog.show(), so a second call is rejected until
            // loadAd resets it.
            if (isLoaded) {
                if (options != null) {
                    options.onShowError(adInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
                return;
            }

            // Any previous dialog is cancelled first; exceptions from cancel are ignored so that
            // showing can continue.
            if (dialog != null) {
                try {
                    dialog.cancel();
                } catch (Throwable e) {
                }
                dialog = null;
            }

            // The views are inflated again on every show, giving the new dialog a fresh view with
            // no parent.
            bindViews();
            boolean result = bindCampaign();

            if (result) {
                // If the activity is gone, the error is reported and isLoaded stays false, so a
                // later show can be tried.
                dialog = new CompactImageDialog(activity, adView);
                if (activity == null || activity.isDestroyed()) {
                    if (options != null) {
                        options.onShowError(adInfo, 999003, "activity is not running", true);
                    }
                } else {
                    dialog.show();
                    isLoaded = true;
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "show error", e);
            if (options != null) {
                options.onShowError(adInfo, 999000, "-14_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void onAdLoadError(String error) {
        if (adData != null) {
            adData.onLoadError(adInfo, 1001, error);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, 1001, error);
        }
    }

    @Override
    public void onAdLoaded(List<Campaign> list, int i) {
        if (list != null && list.size() > 0) {
            // Only the first element counts; a null first element is reported as an empty list
            // even if later entries are non-null.
            Campaign tmpCampaign = list.get(0);
            if (tmpCampaign != null) {
                campaign = tmpCampaign;
                if (adData != null) {
                    isClosed = true;
                    adData.onLoaded(adInfo, this);
                }
                return;
            }
        }
        if (adData != null) {
            adData.onLoadError(adInfo, 1001, "campaign list is empty");
        }
    }

    @Override
    public void onAdFramesLoaded(List<Frame> list) {
    }

    @Override
    public void onLoggingImpression(int i) {
        if (options != null) {
            options.onShown(adInfo);
        }
    }

    @Override
    public void onAdClick(Campaign campaign) {
        if (options != null) {
            options.onClicked(adInfo);
        }
    }

    private void bindViews() {
        adView = LayoutInflater.from(activity).inflate(R.layout.zj_mbridge_native_interstitial, null, false);
        iconView = adView.findViewById(R.id.mbridge_interstitial_iv_icon);
        imageView = adView.findViewById(R.id.mbridge_interstitial_iv_image);
        appNameView = adView.findViewById(R.id.mbridge_interstitial_iv_app_name);
        descView = adView.findViewById(R.id.mbridge_interstitial_tv_app_desc);
        ctaView = adView.findViewById(R.id.mbridge_interstitial_tv_cta);
        RelativeLayout closeLayout = adView.findViewById(R.id.mbridge_interstitial_rl_close);
        starLevelView = adView.findViewById(R.id.mbridge_interstitial_star);
        rootLayout = adView.findViewById(R.id.mbridge_interstitial_ll_root);

        // onAdClosed is reported even when cancelling the dialog throws; in that case dialog is
        // not cleared.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    dialog = null;
                } catch (Throwable e) {
                }
                if (options != null) {
                    options.onAdClosed(adInfo);
                }
            }
        });
    }

    private boolean bindCampaign() {
        if (campaign != null) {
            // Blank URLs are skipped and leave that image view empty.
            if (StringHelper.isNotBlank(campaign.getIconUrl())) {
                x.image().bind(iconView, campaign.getIconUrl());
            }
            if (StringHelper.isNotBlank(campaign.getImageUrl())) {
                x.image().bind(imageView, campaign.getImageUrl());
            }
            appNameView.setText(StringHelper.nullToEmpty(campaign.getAppName()));
            descView.setText(StringHelper.nullToEmpty(campaign.getAppDesc()));
            ctaView.setText(campaign.getAdCall());
            // The rating is truncated to an int, so 4.7 shows as 4.
            starLevelView.setRating((int) campaign.getRating());

            // Registering the root layout ties the campaign to these views. The SDK then reports
            // impressions and clicks through onLoggingImpression and onAdClick.
            nativeHandler.registerView(rootLayout, campaign);

            return true;
        }

        // Without a campaign, a show error is reported and showAd creates no dialog.
        if (options != null) {
            options.onShowError(adInfo, 1001, "campaign is null", true);
        }
        return false;
    }
}
