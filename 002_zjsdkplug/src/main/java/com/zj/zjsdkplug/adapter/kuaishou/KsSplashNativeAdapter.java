/*
 * Builds a splash screen from one KsAdSDK native ad, using its own layout and a countdown skip
 * button. loadAd requests one ad once per instance, and onNativeAdLoad keeps the first result and
 * reports to the inherited adData. show must follow a successful load. It inflates the layout into
 * the container, picks image or video handling from the material type, then registers the ad for
 * clicks and impressions and renders the video view or first image. The skip click handler nulls
 * the ad, views and timer these steps share, and the timer callbacks check for that.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdkplug.base.ad.SplashAd2;
import com.zj.zjsdkplug.base.callback.AdBannerListener;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.base.session.CountdownTimer;
import com.zj.zjsdkplug.base.config.LevelParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zj.xuitls.x;

/**
 * 【原生开屏】<p>
 *   用信息流广告模拟开屏, 带5秒跳过倒计时
 */
public class KsSplashNativeAdapter extends SplashAd2 implements KsLoadManager.NativeAdListener {
    /**
     * First ad from the successful load; the skip click handler sets it back to null.
     */
    private KsNativeAd nativeAd;
    private ImageView adImage;
    private TextView skipButton;
    private ZjNativeAdContainer adContainer;
    /**
     * Countdown behind the skip button, created in setupSkipButton and cancelled on skip click.
     */
    private CountdownTimer skipTimer;
    /**
     * Set on the first loadAd and never cleared in this class, so every later loadAd call returns
     * immediately.
     */
    private boolean requested;//请求标识
    private final AdItem adItem;
    public KsSplashNativeAdapter(AdLoader apiLoader, Activity activity, AdItem _adItem, AdBannerListener _adBannerListener,
                                 ViewGroup container, LevelParams levelParams) {
        super(apiLoader, activity, _adItem, _adBannerListener, container, levelParams);
        this.adItem = _adItem;
    }
    @Override
    public void loadAd() {
        if (requested) return;
        requested = true;
        if (skipTimer != null) {
            try {
                skipTimer.cancel2();
            } catch (Throwable e) {
                Logger.logErrorWithTrace("SplashAd", "cancel error", e);
            }
        }
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            if (adData != null) adData.onLoadFailed(adItem, 999988, "SDK初始化尚未完成");
            return;
        }
        long posId_long;
        try {
            // Example: posId "4455" becomes 4455L; a non-numeric or null posId ends the load with
            // a fixed failure code.
            posId_long = Long.parseLong(adItem.posId);
        } catch (NumberFormatException e) {
            if (adData != null) adData.onLoadFailed(adItem, 999987, "posId解析异常");
            return;
        }
        try {
            KsScene scene = new KsScene.Builder(posId_long)
                    .build();
            // Exactly one ad is asked for; onNativeAdLoad keeps only the first entry anyway.
            scene.setAdNum(1);
            loadManager.loadNativeAd(scene, this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "loadNativeAd error", e);
            // Errors while building or requesting are reported as "-89_" plus the throwable's
            // description.
            if (adData != null) adData.onLoadFailed(adItem, 999000, "-89_" + ThrowableFormatter.describe(e));
        }
    }
    @Override
    public void show(ViewGroup container) {
        if (nativeAd == null) {
            if (this.options != null) this.options.onAdError(adItem, 40004, "广告尚未加载成功", true);
            return;
        }
        if (container == null) {
            if (this.options != null) this.options.onAdError(adItem, 40005, "container must not be null", true);
            return;
        }
        // Saved before the three steps below, which read it. Their order matters: showMaterial and
        // registerAndRender use the views that bindViews looks up.
        this.container = container;
        try {
            bindViews();
            showMaterial();
            registerAndRender();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "showAd error", e);
            if (this.options != null) this.options.onAdError(adItem, 999000, "-90_" + ThrowableFormatter.describe(e), true);
        }
    }
    private void bindViews() {
        // Inflated against the container for layout parameters but not attached; it is added by
        // hand after the container is cleared, so the ad layout is its only child.
        View inflatedView = LayoutInflater.from(activity).inflate(R.layout.zj_ks_ad_splash_view,
                container, false);
        adContainer = inflatedView.findViewById(R.id.zj_ks_nativeAdContainer);
        adImage = inflatedView.findViewById(R.id.zj_ks_image_ad);
        skipButton = inflatedView.findViewById(R.id.zj_ks_button_skip);
        container.removeAllViews();
        container.addView(inflatedView);
    }
    private void showMaterial() {
        int materialType = nativeAd.getMaterialType();
        // Type 2 shows the image and starts the countdown at once with autoStart false. Type 1
        // hides the image and waits for video start. Any other type reports error 40006, yet show
        // still calls registerAndRender, which then takes its image branch.
        if (materialType == 2) {
            this.adImage.setVisibility(View.VISIBLE);
            setupSkipButton(false);
        } else if(materialType == 1) {
            this.adImage.setVisibility(View.GONE);
        } else {
            if (this.options != null) this.options.onAdError(adItem, 40006, "unknown patternType " + materialType, true);
        }
    }
    private void registerAndRender() {
        // Raw map whose only key is the ad container, with value 0. It is passed to the SDK
        // together with the container's inner view when registering the ad.
        Map map = new HashMap();
        map.put(adContainer, 0);
        try {
            nativeAd.registerViewForInteraction(activity, adContainer.getContainer(), map, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd nativeAd) {
                    if (KsSplashNativeAdapter.this.options != null) KsSplashNativeAdapter.this.options.onAdClick(adItem);
                }
                @Override
                public void onAdShow(KsNativeAd nativeAd) {
                    if (KsSplashNativeAdapter.this.options != null) KsSplashNativeAdapter.this.options.onAdShow(adItem);
                }
                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
                @Override
                public void onDownloadTipsDialogShow() {
                }
                @Override
                public void onDownloadTipsDialogDismiss() {
                }
            });
            // Video material gets a play listener, a configured video view, and a countdown that
            // starts only once playback starts.
            if (nativeAd.getMaterialType() == 1) {
                nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                    @Override
                    public void onVideoPlayStart() {
                        try {
                            // Video ads start the countdown with autoStart true, so its finish
                            // sends no onAdSkipped; the end is reported by onVideoPlayComplete
                            // instead.
                            setupSkipButton(true);
                        } catch (Throwable e) {
                            Logger.logErrorWithTrace("SplashAd", "playStart error", e);
                        }
                    }
                    @Override
                    public void onVideoPlayPause() {
                    }
                    @Override
                    public void onVideoPlayResume() {
                    }
                    @Override
                    public void onVideoPlayComplete() {
                        if (KsSplashNativeAdapter.this.options != null) KsSplashNativeAdapter.this.options.onAdClose(adItem);
                    }
                    @Override
                    public void onVideoPlayError(int i, int i1) {
                        if (KsSplashNativeAdapter.this.options != null) {
                            // The first SDK value is the error code and both values form the
                            // message, e.g. 3 and -5 give "3:-5".
                            KsSplashNativeAdapter.this.options.onAdError(adItem, i, i + ":" + i1, true);
                            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, i, Integer.toString(i1));
                        }
                    }
                    @Override
                    public void onVideoPlayReady() {
                    }
                });
                // Sound follows the loader's soundEnabled setting, and dataFlowAutoStart is turned
                // on.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(loader.soundEnabled)
                        .dataFlowAutoStart(true)
                        .build();
                View videoView = nativeAd.getVideoView(activity, config);
                if (videoView != null) {
                    // Added only when the view has no parent, since Android's addView throws
                    // IllegalStateException for a view that already has one.
                    if (videoView.getParent() == null) adContainer.addView(videoView);
                } else {
                    // A null video view is reported as an error, but the registration above stays
                    // in place.
                    if (this.options != null) this.options.onAdError(adItem, 40007, "getVideoView() == null", true);
                }
            } else {
                // Non-video material uses only the first image, and only if the SDK marks it
                // valid; a failed bind is logged and no error is reported.
                List<KsImage> imageList = nativeAd.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    KsImage image = imageList.get(0);
                    if (image != null && image.isValid()) {
                        try {
                            x.image().bind(adImage, image.getImageUrl());
                        } catch (Throwable e) {
                            Logger.logErrorWithTrace("SplashAd", "image.bind error", e);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "getFeedView error", e);
            // Any throwable from registration or rendering is reported as "-90-1_" plus its
            // description.
            if (this.options != null) this.options.onAdError(adItem, 999000, "-90-1_" + ThrowableFormatter.describe(e), true);
        }
    }

    //开始倒计时.
    private void setupSkipButton(final boolean autoStart) {
        try {
            // autoStart is true for video material and false for image material; it only decides
            // whether onFinish reports onAdSkipped.
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Skipping hides the ad, stops the countdown and drops the shared
                        // references, so later timer callbacks find skipButton null and do
                        // nothing.
                        adContainer.setVisibility(View.GONE);
                        skipButton.setVisibility(View.GONE);
                        skipButton.setText("");
                        if (skipTimer != null) {
                            try {
                                skipTimer.cancel2();
                            } catch (Throwable e) {
                                Logger.logErrorWithTrace("SplashAd", "cancel error", e);
                            }
                        }
                        if (nativeAd != null) nativeAd = null;
                        adContainer = null;
                        skipButton = null;
                        skipTimer = null;
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace("SplashAd", "click error", e);
                    }
                    // Sent outside the try, so onAdClose fires even if the cleanup above threw.
                    if (KsSplashNativeAdapter.this.options != null) KsSplashNativeAdapter.this.options.onAdClose(adItem);
                }
            });
            // Created with 5 * 1000 and 1000 and started at once; onTick receives the remaining
            // time and shows it in whole seconds.
            skipTimer = new CountdownTimer(5 * 1000, 1000, new CountdownTimer.TickListener() {
                @Override
                public void onStart() {
                }
                @Override
                public void onTick(final long remaining) {
                    if (skipButton != null) {
                        try {
                            // Text updates are posted to the button's view, so they run on the UI
                            // thread whichever thread the timer calls from.
                            skipButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Checked again inside the runnable, because a skip click
                                        // can null the button between posting and running.
                                        if (skipButton != null) {
                                            // Integer division truncates: a remaining value of
                                            // 3999 shows "跳过 3s" and 999 shows "跳过 0s".
                                            String skipString = "跳过 " + (remaining/ 1000) + "s";
                                            skipButton.setText(skipString);
                                        }
                                    } catch (Throwable e) {
                                        Logger.logErrorWithTrace("SplashAd", "setText", e);
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            Logger.logErrorWithTrace("SplashAd", "post error", e);
                        }
                    }
                }
                @Override
                public void onFinish() {
                    if (skipButton != null) {
                        try {
                            skipButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (skipButton != null) {
                                            // When time runs out the label resets to the bare
                                            // text; only image material (autoStart false) also
                                            // reports onAdSkipped.
                                            skipButton.setText("跳过");
                                            if (KsSplashNativeAdapter.this.options != null && !autoStart) KsSplashNativeAdapter.this.options.onAdSkipped(adItem);
                                        }
                                    } catch (Throwable e) {
                                        Logger.logErrorWithTrace("SplashAd", "click error", e);
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            Logger.logErrorWithTrace("SplashAd", "post error", e);
                        }
                    }
                }
            }).start();
        } catch (Throwable e) {
            Logger.logErrorWithTrace("SplashAd", "timeout error", e);
        }
    }
    @Override
    public void onError(int code, String msg) {
        if (adData != null) {
            adData.onLoadFailed(adItem, code, msg);
            // Load failures are forwarded and recorded through the core AdLoader error recorder,
            // only when adData is present.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, code, msg);
        }
    }
    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (adData != null) {
            if (list != null && list.size() > 0) {
                // Only the first ad is kept; a null or empty list becomes a failure with a fixed
                // code.
                nativeAd = list.get(0);
                adData.onLoadSuccess(adItem, this);
            } else {
                adData.onLoadFailed(adItem, 999005, "load success but ret is null");
            }
        }
    }
}
