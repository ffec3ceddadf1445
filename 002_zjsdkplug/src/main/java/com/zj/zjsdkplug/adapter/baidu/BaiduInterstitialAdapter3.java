/*
 * Loads one Baidu feed ad and shows it as an interstitial in a full-screen dialog built from an
 * inflated title, description and main-image layout. The constructor inflates the views, and
 * loadAd sends the request with this object as the listener. onNativeLoad keeps the first
 * response, sets isClosed and reports to the AdLoader. A later showAd checks isClosed and
 * isLoaded, then bindAd fills the views and registers them for interaction. The dialog opens only
 * once the main image has loaded, and isLoaded is then set so the same response cannot be shown
 * twice.
 */
package com.zj.zjsdkplug.adapter.baidu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.base.ad.InterstitialAd;
import com.zj.zjsdkplug.base.config.AdCallbackHolder;
import com.zj.zjsdkplug.base.callback.AdVideoListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.FullImageDialog;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ScreenUtils;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import zj.xuitls.common.Callback;
import zj.xuitls.x;

/**
 * 百度广告信息流
 */

public class BaiduInterstitialAdapter3 extends InterstitialAd implements BaiduNativeManager.FeedAdListener {
    /**
     * Read once from the item config in the constructor; bindAd uses it to put the title,
     * description and image into either the click list or the creative list passed to the SDK.
     */
    private final boolean clickableParts;
    /**
     * First response of the latest load, set in onNativeLoad; showAd refuses to run while it is
     * null.
     */
    private XAdNativeResponse adResponse;
    private View adView;
    private TextView titleView;
    private TextView descView;
    private ImageView mainImage;
    /**
     * Root view handed to registerViewForInteraction; it stays null when initView fails, and
     * loadAd then reports a load error at once.
     */
    private ViewGroup container;
    /**
     * Dialog currently on screen, if any; showAd cancels a leftover one before binding again, and
     * the close button clears it.
     */
    private FullImageDialog dialog;

    private final AdItem adItem;
    private final AdLoader callback;

    /**
     * The callback field stores the AdLoader, so every load result goes there; the
     * AdCallbackHolder argument only reaches the superclass. initView must run here because loadAd
     * checks container.
     */
    public BaiduInterstitialAdapter3(AdLoader mAdLoader, Activity activity, AdItem adItem, AdVideoListener options, AdCallbackHolder callback) {
        super(mAdLoader, activity, adItem, options, callback);
        this.adItem = adItem;
        this.callback = mAdLoader;
        this.clickableParts = adItem.config.isClickableParts();
        this.initView();
    }

    private void initView() {
        try {
            // Inflated with no parent, because the view is later placed in FullImageDialog rather
            // than in the activity layout.
            adView = LayoutInflater.from(activity).inflate(R.layout.zj_bd_feed_native_ad, null, false);

            titleView = adView.findViewById(R.id.zj_native_title);
            descView = adView.findViewById(R.id.zj_native_text);
            mainImage = adView.findViewById(R.id.zj_native_main_image);
            View closeView = adView.findViewById(R.id.zj_button_close);
            int containerId;
            try {
                containerId = R.id.zj_bd_feed_container;
            } catch (Throwable ignored) {
                // 旧版资源中容器 id 名为 zj_bd_fl
                Class<?> r = Class.forName("com.zj.zjsdk.R$id");
                // Fallback: the id is read by reflection as the static int field zj_bd_fl of R$id,
                // so get is called with null.
                Field clickField = r.getDeclaredField("zj_bd_fl");
                containerId = (int) clickField.get(null);
            }
            container = adView.findViewById(containerId);

            // Cancel errors are swallowed so that onAdClose still reaches the listener even if the
            // dialog is already gone.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (dialog != null) dialog.cancel();
                        dialog = null;
                    } catch (Throwable ignored) {
                    }
                    if (options != null) options.onAdClose(adItem);
                }
            });

        } catch (Throwable e) {
            // Any failure here leaves the later view fields null; loadAd detects that through
            // container.
            Logger.logErrorWithTrace("InterstitialAd", "LayoutInflater.inflate error", e);
        }
    }

    /**
     * Called only from showAd after its checks, so adResponse and the views are set. It starts the
     * image request and then registers the views in the same call, without waiting for the image.
     */
    private void bindAd() {
        titleView.setText(adResponse.getTitle());
        descView.setText(adResponse.getDesc());
        // The image loads asynchronously; the dialog is opened only from onSuccess, and a failure
        // reports 10501 with no dialog shown.
        x.image().bind(mainImage, adResponse.getImageUrl(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                showDialog(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logErrorWithTrace("InterstitialAd", "image.bind error", ex);
                if (options != null) {
                    options.onAdError(adItem, 10501, "素材加载失败", true);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // The dialog is built before the activity check, but it is shown only when the
            // activity is neither finishing nor destroyed. isLoaded is set only after show, so a
            // failed show leaves the ad showable again.
            private void showDialog(Drawable result) {
                try {
                    dialog = new FullImageDialog(activity, adView);
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.show();
                        isLoaded = true;
                    } else {
                        if (options != null) options.onAdError(adItem, 999000, "activity is not running", true);
                    }
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("InterstitialAd", "show error", e);
                    if (options != null)
                        options.onAdError(adItem, 999000, "-28-1_" + ThrowableFormatter.describe(e), true);
                }
            }
        });

        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        // The same three views go into exactly one of the two lists, never both, chosen by
        // clickableParts.
        if (clickableParts) {
            clickViews.add(mainImage);
            clickViews.add(titleView);
            clickViews.add(descView);
        } else {
            creativeViews.add(mainImage);
            creativeViews.add(titleView);
            creativeViews.add(descView);
        }
        // SDK interaction events are forwarded to options: exposure becomes onAdShow and a click
        // becomes onAdClick.
        adResponse.registerViewForInteraction(container, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                if (options != null) options.onAdShow(adItem);
            }

            @Override
            public void onADExposureFailed(int i) {
                // The failure is both reported and recorded only when options is non-null.
                if (options != null) {
                    options.onAdError(adItem, 10500, "渲染失败-" + i, true);
                    com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, 10500, "渲染失败-" + i);
                }
            }

            @Override
            public void onAdClick() {
                if (options != null) options.onAdClick(adItem);
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }

    @Override
    public void loadAd() {
        // Both flags are reset so that a new load makes a fresh response showable again.
        isClosed = false;
        isLoaded = false;
        // The "-27-1_" prefix separates an inflation failure from the "-27_" exception path below.
        if (container == null) {
            if (callback != null)
                callback.onLoadError(adItem, 999000, "-27-1_LayoutInflater.inflate error");
            return;
        }
        try {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // 设置广告宽高
            int mExpressWidth = displayMetrics.widthPixels - 160;
            int mExpressHeight = ScreenUtils.dpToPx(displayMetrics.density, 200.0f);

            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(4)
                    .setWidth(mExpressWidth)
                    .setHeight(mExpressHeight)
                    .build();
            BaiduNativeManager manager = new BaiduNativeManager(activity, adItem.posId);
            // 按配置设置 appSid
            if (adItem.config.getInt("init_switch") == 1) {
                String appSid = com.zj.zjsdkplug.base.loader.AdLoader.resolveBaiduAppId(activity, adItem);
                if (StringHelper.isNotBlank(appSid)) manager.setAppSid(appSid);
            }
            // The result arrives later through the FeedAdListener methods of this object.
            manager.loadFeedAd(requestParameters, this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "loadFeedAd error", e);
            if (callback != null)
                callback.onLoadError(adItem, 999000, "-27_" + ThrowableFormatter.describe(e));
        }
    }

    @Override
    public void showAd(boolean addToContainer) {
        try {
            // isClosed becomes true only in onNativeLoad, so it stands for "a response has
            // arrived" here.
            if (adResponse == null || !isClosed) {
                if (options != null)
                    options.onAdError(adItem, 999001, "广告尚未加载成功", true);
                return;
            }
            if (isLoaded) {
                if (options != null)
                    options.onAdError(adItem, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                return;
            }
            if (dialog != null) {
                try {
                    dialog.cancel();
                } catch (Throwable ignored) {
                }
                dialog = null;
            }
            bindAd();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("InterstitialAd", "registerViewForInteraction error", e);
            if (options != null)
                options.onAdError(adItem, 999000, "-28_" + ThrowableFormatter.describe(e), true);
        }
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onNativeFail(int errorCode, String message) {
        if (callback != null) {
            callback.onLoadError(adItem, errorCode, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, errorCode, message);
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> nativeResponses) {
        if (nativeResponses != null && nativeResponses.size() > 0) {
            NativeResponse response = nativeResponses.get(0);
            if (response != null) {
                try {
                    adResponse = (XAdNativeResponse) response;
                    if (callback != null) {
                        // Set before the image-URL check, so it is already true when the
                        // empty-material error is reported.
                        isClosed = true;
                        if (TextUtils.isEmpty(adResponse.getImageUrl())) {
                            callback.onLoadError(adItem, 10500, "广告素材为空");
                            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, 10500, "广告素材为空");
                        } else {
                            callback.onLoaded(adItem, this);
                        }
                        return;
                    }
                } catch (Throwable e) {
                    Logger.logErrorWithTrace("InterstitialAd", "cast error", e);
                }
            }
        }
        // Reached for a null or empty list, a null first item, a failed cast, or a null callback
        // (which then does nothing).
        if (callback != null) {
            callback.onLoadError(adItem, 10500, "广告数据为空");
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, 10500, "广告数据为空");
        }
    }

    @Override
    public void onNoAd(int errorCode, String message) {
        if (callback != null) {
            callback.onLoadError(adItem, errorCode, message);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, errorCode, message);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {
        if (callback != null) {
            callback.onLoadError(adItem, 10000, "视频下载失败");
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, 10000, "视频下载失败");
        }
    }
}
