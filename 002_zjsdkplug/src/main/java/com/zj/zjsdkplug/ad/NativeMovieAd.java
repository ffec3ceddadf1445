/*
 * Loads one native ad through the unified native ad API and renders it into the host container as
 * either a poster image or a playing video, with a countdown label that later becomes a skip
 * control. loadAd releases any previous ad and timer and requests one ad; onADLoaded keeps the
 * first result in nativeAd and reports success, and onNoAD reports failure. load must follow a
 * successful load: it inflates the layout, picks poster or video by pattern type, and binds click,
 * exposure and media callbacks. The timer, skip view and nativeAd are shared by the tick,
 * skip-click, reload and destroy paths.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.ad.MovieAd;
import com.zj.zjsdkplug.base.callback.AdVideoEndListener;
import com.zj.zjsdkplug.base.config.MovieParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.CountDownTimer;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.ArrayList;
import java.util.List;

import zj.xuitls.x;

/** 图片广告和视频广告 */

public class NativeMovieAd extends MovieAd implements NativeADUnifiedListener {

    /**
     * Visibility is switched by pattern type: poster for types 1, 3 and 4, media view for type 2.
     */
    private ImageView posterView;
    /**
     * Shows the remaining seconds while counting down, and becomes the skip control once
     * showSkipButton runs.
     */
    private TextView skipView;
    private ZjMediaView mediaView;

    /**
     * Set only by onADLoaded; load, applyPatternType and bindAdViews dereference it, so they need
     * a successful load first.
     */
    private NativeUnifiedADData nativeAd;
    private ZjNativeAdContainer adContainer;
    /**
     * Replaced by each startCountdown call; cancelled on skip, reload and destroy.
     */
    private CountDownTimer countDownTimer;

    public NativeMovieAd(AdLoader loader, Activity activity, final AdItem info, ViewGroup container, AdVideoEndListener parent, final MovieParams opts) {
        super(loader, activity, info, container, parent, opts);
    }

    /**
     * Shows the label and starts a timer ticking every 1000 ms for millisInFuture. With canSkip
     * false, the skip control appears early and the end of the countdown reports the ad finished.
     * With canSkip true, the end only shows the skip control, and completion comes from the video
     * listener instead.
     */
    private void startCountdown(final long millisInFuture, final boolean canSkip) {
        try {
            final TextView sp = skipView;

            if (sp != null) {
                sp.setVisibility(View.VISIBLE);
            }

            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onFinish() {
                    try {

                        showSkipButton();

                        if (!canSkip) {
                            if (options != null) {
                                options.onAdFinished(adInfo);
                            }
                        }
                    } catch (Throwable ee) {
                        Logger.logErrorWithTrace("MovieAdA", "finish error", ee);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Whole seconds, truncated: 4999 ms remaining gives 4, shown as "4S".
                        long s = millisUntilFinished / 1000;
                        String ss = s + "S";
                        skipView.setText(ss);

                        // With a duration of 5, every tick where s is 4 down to 1 calls
                        // showSkipButton again, which resets its text and listener; at s of 0
                        // onFinish does it instead.
                        if (!canSkip && s < loader.duration && s > 0) {
                            showSkipButton();
                        }
                    } catch (Throwable ee) {
                        Logger.logErrorWithTrace("MovieAdA", "tick error", ee);
                    }
                }
            };

            countDownTimer.start();
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("MovieAdA", "start error", ee);
        }
    }

    /**
     * Inflates the layout without attaching it, then replaces the container's contents with it. It
     * must run before applyPatternType and bindAdViews, which use the views found here.
     */
    private void renderView() {
        final View sv = LayoutInflater.from(activity).inflate(R.layout.zj_native_movie_draw, container, false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adContainer = sv.findViewById(R.id.zj_nativeAdContainer);

        posterView = sv.findViewById(R.id.zj_img_poster);
        skipView = sv.findViewById(R.id.zj_skip_view);
        mediaView = sv.findViewById(R.id.zj_ad_mediaView);

        container.removeAllViews();
        container.addView(sv);
    }

    /**
     * Image patterns count down for twice the configured duration with canSkip false, and the
     * video pattern for the plain duration with canSkip true: a duration of 5 gives 10000 ms and
     * 5000 ms. Any other pattern type starts no countdown and leaves both views as the layout
     * defines them.
     */
    private void applyPatternType() {
        switch (nativeAd.getAdPatternType()) {
            // 图片类型
            case 1:
            case 3:
            case 4:
            {
                posterView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);

                startCountdown(loader.duration * 2 * 1000L, false);

                try {
                    // Image loading errors are swallowed, so a missing poster does not affect the
                    // countdown already started.
                    x.image().bind(posterView, nativeAd.getImgUrl());
                } catch (Throwable ignored) {}
            }
            break;

            // 视频类型
            case 2: {
                posterView.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);

                startCountdown(loader.duration * 1000L, true);

                try {
                    // The poster is bound for the video pattern as well, although the poster view
                    // is hidden there.
                    x.image().bind(posterView, nativeAd.getImgUrl());
                } catch (Throwable ignored) {}
            }
        }
    }

    private void bindAdViews() {
        List<View> cta = new ArrayList<View>();

        // Only pattern types 1, 3 and 4 make the poster a clickable view; other types pass an empty
        // click list.
        if (nativeAd.getAdPatternType() == 1 || nativeAd.getAdPatternType() == 3 || nativeAd.getAdPatternType() == 4) {
            cta.add(posterView);
        }

        // Binding uses the SDK container held inside the layout's wrapper view, so renderView must
        // have run first.
        nativeAd.bindAdToView(activity, (NativeAdContainer) adContainer.getContainer(), null, cta);
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (options != null) {
                    options.onAdExposure(adInfo);
                }
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onADError(AdError adError) {
                if (options != null) {
                    // Reported to the listener and then recorded with the same code and message,
                    // both only when options is set.
                    options.onAdError(adInfo, adError.getErrorCode(), adError.getErrorMsg(), true);
                    com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADClicked() {
                if (options != null) {
                    options.onAdClicked(adInfo);
                }
            }
        });

        if (nativeAd.getAdPatternType() == 2) {
            // Only the video pattern binds the media view; muted autoplay is the inverse of
            // loader.volumeOn.
            final VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(!loader.volumeOn) // 在自动播放状态下，默认开始是否有声音
                .setDetailPageMuted(false) // 在用户主动点击视频大图或视频区域进入视频详情页后，默认是否有声音
                .setNeedCoverImage(true) // 控制是否需要视频封面图片
                .setNeedProgressBar(true) // 是否需要显示进度条
                .setEnableDetailPage(true) // 是否允许用户通过点击视频区域进入视频详情页
                .setEnableUserControl(false) // 是否允许用户手动控制播放暂停
                .build();

            nativeAd.bindMediaView((MediaView) mediaView.getContainer(), videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int i) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {
                    // For the video pattern this is the only finish report, because its countdown
                    // runs with canSkip true.
                    if (options != null) {
                        options.onAdFinished(adInfo);
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoError(AdError adError) {
                    if (options != null) {
                        options.onAdError(adInfo, adError.getErrorCode(), adError.getErrorMsg(), true);
                        com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onVideoClicked() {

                }

            });
        }
    }

    /**
     * Turns the label into a skip control. A tap hides the ad container and label, stops the
     * timer, destroys nativeAd and reports the ad closed. Cancelling and destroying are guarded
     * separately, so a failure in either still lets the close callback run.
     */
    private void showSkipButton() {
        try {
            final TextView sp = skipView;

            sp.setText("跳过");
            sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        adContainer.setVisibility(View.GONE);
                        skipView.setVisibility(View.GONE);
                        skipView.setText("");

                        try {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        } catch (Throwable ee) {
                            Logger.logErrorWithTrace("MovieAdA", "cancel error", ee);
                        }

                        try {
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                        } catch (Throwable ee) {
                            Logger.logErrorWithTrace("MovieAdA", "destroy error", ee);
                        }

                        if (options != null) {
                            options.onAdClosed(adInfo);
                        }
                    } catch (Throwable ee) {
                        Logger.logErrorWithTrace("MovieAdA", "click error", ee);
                    }
                }
            });
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("MovieAdA", "timeout error", ee);
        }
    }

    @Override
    public void loadAd() {
        // Clears isLoaded and releases the previous ad and timer before a new request, so a reload
        // does not leave an old countdown running.
        isLoaded = false;

        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("MovieAdA", "destroy error", ee);
        }

        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("MovieAdA", "cancel error", ee);
        }

        try {
            // This object receives onADLoaded or onNoAD. The request asks for one ad, with video
            // length bounded between 10 and 30.
            NativeUnifiedAD adManager = new NativeUnifiedAD(activity, adInfo.adId, this);
            adManager.setMinVideoDuration(10);
            adManager.setMaxVideoDuration(30);
            adManager.loadData(1);
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("MovieAdA", "loadData error", ee);

            if (adData != null) {
                adData.onLoadFailed(adInfo, 999000, "-67_" + ThrowableFormatter.describe(ee));
            }
        }
    }

    @Override
    public void load() {
        // Needs nativeAd from onADLoaded. Any exception while rendering or binding, including one
        // from an unset ad, is caught and reported through onAdError instead of being thrown.
        try {
            renderView();

            if (adInfo.extras.needDownloadConfirm()) {
                nativeAd.setDownloadConfirmListener(DownloadConfirmHelper.LISTENER);
            }

            applyPatternType();
            bindAdViews();
        } catch (Throwable ee) {
            Logger.logErrorWithTrace("MovieAdA", "show error", ee);

            if (options != null) {
                options.onAdError(adInfo, 999000, "-68_" + ThrowableFormatter.describe(ee), true);
            }
        }
    }

    @Override
    public void onPause() {
        // Calls resume on pause; the ad and its countdown are released at destroy.
        if (nativeAd != null) {
            try {
                nativeAd.resume();
            } catch (Throwable ee) {
                Logger.logErrorWithTrace("MovieAdA", "resume error", ee);
            }
        }
    }

    @Override
    public void destroy() {
        // The ad and the timer are released in separate guards, so a failure in one does not skip
        // the other.
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable ee) {
                Logger.logErrorWithTrace("MovieAdA", "destroy error", ee);
            }
        }

        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Throwable ee) {
                Logger.logErrorWithTrace("MovieAdA", "cancel error", ee);
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // A result is accepted only when adData is set, and only the first item is kept, matching
        // the loadData(1) request. A null or empty list reports 999986; with adData unset, neither
        // branch calls back.
        if (list != null && list.size() > 0 && adData != null) {
            nativeAd = list.get(0);
            isLoaded = true;

            adData.onLoaded(adInfo, NativeMovieAd.this);
        } else {
            if (adData != null) {
                adData.onLoadFailed(adInfo, 999986, "adList is empty");
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adData != null) {
            // Forwarded and recorded only when adData is set.
            adData.onLoadFailed(adInfo, adError.getErrorCode(), adError.getErrorMsg());
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

}
