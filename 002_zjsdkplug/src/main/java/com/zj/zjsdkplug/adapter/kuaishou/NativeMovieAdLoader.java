/*
 * Loads one native ad through KsLoadManager and shows it full-size in the container, as either a
 * poster image or a video, with a countdown and a skip button. loadAd stops any old countdown and
 * requests a single ad, and onNativeAdLoad keeps the first ad. load() then inflates the layout,
 * starts the image countdown if needed, and binds the material and the click area. The countdown
 * fields are shared by startCountdown, the skip button, loadAd and onResume; onResume restarts a
 * running countdown from its last remaining time. Clicks, impressions, completion, errors and
 * close are reported to options.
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
import com.zj.zjsdkplug.base.ad.MovieAd;
import com.zj.zjsdkplug.base.callback.AdVideoEndListener;
import com.zj.zjsdkplug.base.config.MovieParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.CountDownTimer;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zj.xuitls.x;

public class NativeMovieAdLoader extends MovieAd implements KsLoadManager.NativeAdListener {

    private static final String TAG = "MovieAdA";

    /**
     * The first ad of the last successful load; load() and its helpers assume it is set.
     */
    protected KsNativeAd nativeAd;

    private ImageView posterView;
    private ZjNativeAdContainer adContainer;
    private TextView skipView;
    private CountDownTimer countDownTimer;
    /**
     * Updated on every tick, so onResume can restart the countdown from the last reported time.
     */
    private long countdownRemainingMs;
    /**
     * True for the video countdown and false for the image one; it decides whether ticks offer an
     * early skip and whether finishing reports completion.
     */
    private boolean countdownAutoSkip;
    /**
     * Cleared on finish, on skip and in loadAd, so onResume restarts only a countdown that is
     * still in progress.
     */
    private boolean countdownRunning;

    public NativeMovieAdLoader(AdLoader adData, Activity activity, AdItem adInfo,
                               ViewGroup container, AdVideoEndListener listener, MovieParams options) {
        super(adData, activity, adInfo, container, listener, options);
    }

    /**
     * Needs skipView from inflateMovieView; called before that, it fails inside the try and is
     * only logged. Each call starts a new timer, which is why onResume cancels the previous one
     * first.
     */
    private void startCountdown(long ms, final boolean autoSkip) {
        try {
            skipView.setVisibility(View.VISIBLE);

            countdownRemainingMs = ms;
            countdownAutoSkip = autoSkip;
            countdownRunning = true;
            // Ticks are requested every 1000 ms over the full duration given in ms.
            countDownTimer = new CountDownTimer(ms, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        countdownRemainingMs = millisUntilFinished;
                        // Whole seconds are truncated, so 9999 ms left is shown as 9S.
                        long sec = millisUntilFinished / 1000;
                        String text = sec + "S";
                        skipView.setText(text);
                        // For the image countdown, the skip button appears once fewer than
                        // skipSeconds whole seconds remain and the count is still above zero. With
                        // skipSeconds 5 and a 10 s timer it appears at 4S and is set again on each
                        // later tick.
                        if (!autoSkip) {
                            if (sec < loader.skipSeconds) {
                                if (sec > 0) {
                                    setupSkipButton();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace(TAG, "tick error", e);
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        countdownRunning = false;
                        // Both kinds of countdown end with a skip button, but only the image one
                        // reports completion here; video completion comes from
                        // onVideoPlayComplete.
                        setupSkipButton();
                        if (!autoSkip) {
                            if (options != null) {
                                options.onAdComplete(adInfo);
                            }
                        }
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace(TAG, "finish error", e);
                    }
                }
            };
            countDownTimer.start();
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "start error", e);
        }
    }

    private void inflateMovieView() {
        // Inflated with the container only for layout parameters and not attached, then forced to
        // fill both dimensions (-1 is MATCH_PARENT).
        View view = LayoutInflater.from(activity).inflate(R.layout.zj_native_movie_draw, container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        adContainer = view.findViewById(R.id.zj_nativeAdContainer);
        posterView = view.findViewById(R.id.zj_img_poster);
        skipView = view.findViewById(R.id.zj_skip_view);

        View mixContainer = view.findViewById(R.id.zj_ad_mediaView);
        // Video is placed into adContainer instead, so the layout's media view stays hidden.
        mixContainer.setVisibility(View.GONE);

        // Replaces whatever the container showed before with this layout.
        container.removeAllViews();
        container.addView(view);
    }

    private void showMaterialByType() {
        // Material types other than 1 and 2 leave the poster visibility as inflated and start no
        // countdown here.
        int type = nativeAd.getMaterialType();
        // 2 为图片素材，1 为视频素材
        if (type == 2) {
            posterView.setVisibility(View.VISIBLE);
            // Image ads run for twice the skip time without auto-skip, so skipSeconds 5 gives a
            // 10000 ms countdown.
            startCountdown(loader.skipSeconds * 2 * 1000L, false);
        } else if (type == 1) {
            posterView.setVisibility(View.GONE);
        }
    }

    private void bindAdContent() {
        // The whole ad container is the only clickable view registered with the SDK.
        Map<View, Integer> clickViews = new HashMap<>();
        clickViews.put(adContainer, 0);
        nativeAd.registerViewForInteraction(activity, adContainer.getContainer(), clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                if (options != null) {
                    options.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (options != null) {
                    options.onAdShow(adInfo);
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });


        // 1 为视频素材
        if (nativeAd.getMaterialType() == 1) {
            // For video, the countdown starts only when playback begins, with skipSeconds as its
            // length and auto-skip on; a 5 s setting gives 5000 ms.
            nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override
                public void onVideoPlayStart() {
                    startCountdown(loader.skipSeconds * 1000L, true);
                }

                @Override
                public void onVideoPlayPause() {
                }

                @Override
                public void onVideoPlayResume() {
                }

                @Override
                public void onVideoPlayComplete() {
                    // Video completion reports onAdComplete on its own, independent of the
                    // countdown.
                    if (options != null) {
                        options.onAdComplete(adInfo);
                    }
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    if (options != null) {
                        // The message combines both codes, so what 1 and extra -5 give error.1:-5;
                        // the record uses what as the code and extra as its message.
                        options.onAdError(adInfo, what, "error." + what + ":" + extra, true);
                        com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, what, Integer.toString(extra));
                    }
                }

                @Override
                public void onVideoPlayReady() {
                }
            });

            KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                    // 本次广告是否有声播放
                    .videoSoundEnable(loader.videoSoundEnable)
                    .dataFlowAutoStart(true).build();
            View videoView = nativeAd.getVideoView(activity, config);

            // The video view is added only if it has no parent, and it replaces any earlier
            // content of adContainer.
            if (videoView != null && videoView.getParent() == null) {
                try {
                    adContainer.removeAllViews();
                } catch (Throwable e) {
                    Logger.logErrorWithTrace(TAG, "removeAllViews error", e);
                }
                adContainer.addView(videoView);
            }
        } else {
            // Non-video material uses only the first image, and only if the SDK marks it valid;
            // the xUtils image loader binds its URL into posterView.
            List<KsImage> list = nativeAd.getImageList();
            if (list != null && !list.isEmpty()) {
                KsImage poster = list.get(0);
                if (poster != null && poster.isValid()) {
                    try {
                        x.image().bind(posterView, poster.getImageUrl());
                    } catch (Throwable e) {
                        Logger.logErrorWithTrace(TAG, "image.bind error", e);
                    }
                }
            }
        }
    }

    /**
     * Called on qualifying ticks and on finish; each call relabels the view and sets the same skip
     * action as its click listener again.
     */
    private void setupSkipButton() {
        try {
            if (skipView != null) {
                skipView.setText("跳过");

                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the countdown as stopped first, so a later onResume does not
                        // restart it.
                        countdownRunning = false;
                        try {
                            adContainer.setVisibility(View.GONE);
                            skipView.setVisibility(View.GONE);
                            skipView.setText("");
                            try {
                                if (countDownTimer != null) {
                                    try {
                                        countDownTimer.cancel();
                                    } catch (Throwable e) {
                                        Logger.logErrorWithTrace(TAG, "cancel error", e);
                                    }
                                }
                                if (options != null) {
                                    options.onAdClose(adInfo);
                                }
                            } catch (Throwable e) {
                                Logger.logErrorWithTrace(TAG, "click error", e);
                            }

                        } catch (Throwable e) {
                            // If hiding the views fails, the timer is still cancelled and close is
                            // still reported, so onAdClose reaches options on either path.
                            Logger.logErrorWithTrace(TAG, "setVisibility error", e);
                            try {
                                if (countDownTimer != null) {
                                    try {
                                        countDownTimer.cancel();
                                    } catch (Throwable e1) {
                                        Logger.logErrorWithTrace(TAG, "cancel error", e1);
                                    }
                                }
                                if (options != null) {
                                    options.onAdClose(adInfo);
                                }
                            } catch (Throwable e2) {
                                Logger.logErrorWithTrace(TAG, "click error", e2);
                            }
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "timeout error", e);
        }
    }

    @Override
    public void loadAd() {
        // Clearing countdownRunning and cancelling the old timer keeps a countdown from a previous
        // ad from running into this one.
        isLoaded = false;
        countdownRunning = false;
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Throwable e) {
                Logger.logErrorWithTrace(TAG, "cancel error", e);
            }
        }

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A not-ready SDK, a bad posId and a request exception each end the load with their own
        // code: 999988, 999987, and 999000 with a -87 prefix.
        if (loadManager == null) {
            if (adData != null) {
                adData.onAdLoadFailed(adInfo, 999988, "SDK初始化尚未完成");
            }
            return;
        }

        long posLong;
        try {
            posLong = Long.parseLong(adInfo.posId);
        } catch (NumberFormatException e) {
            if (adData != null) {
                adData.onAdLoadFailed(adInfo, 999987, "posId解析异常");
            }
            return;
        }

        try {
            KsScene scene = new KsScene.Builder(posLong).build();
            // Exactly one ad is requested, and onNativeAdLoad reads only the first entry.
            scene.setAdNum(1);

            loadManager.loadNativeAd(scene, this);
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "loadNativeAd error", e);
            if (adData != null) {
                adData.onAdLoadFailed(adInfo, 999000, "-87_" + ThrowableFormatter.describe(e));
            }
        }
    }

    @Override
    public void load() {
        try {
            // Order matters: the views must exist before showMaterialByType starts a countdown on
            // skipView, and bindAdContent fills adContainer and posterView from them. Any failure
            // reports 999000 with a -88 prefix.
            inflateMovieView();
            showMaterialByType();
            bindAdContent();
        } catch (Throwable e) {
            Logger.logErrorWithTrace(TAG, "showAd error", e);
            if (options != null) {
                options.onAdError(adInfo, 999000,
                        "-88" + "_" + ThrowableFormatter.describe(e), true);
            }
        }
    }

    @Override
    public void onResume() {
        // Resuming restarts a running countdown from its remaining time.
        if (countDownTimer != null) {
            // The old timer is always cancelled; a new one starts only if the countdown had not
            // finished or been skipped. For example, 6000 ms left at the last tick restarts a 6000
            // ms timer in the same auto-skip mode.
            try {
                countDownTimer.cancel();
            } catch (Throwable e) {
                Logger.logErrorWithTrace(TAG, "cancel error", e);
            }
            if (countdownRunning) {
                startCountdown(countdownRemainingMs, countdownAutoSkip);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (adData != null) {
            adData.onAdLoadFailed(adInfo, code, msg);
            // The error is also recorded with the value 4 and the SDK's code and message, but only
            // when adData is set.
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adInfo, 4, code, msg);
        }
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (adData != null) {
            // Extra ads in the list are ignored, and a null or empty list fails with 999005.
            if (list != null && list.size() > 0) {
                nativeAd = list.get(0);

                adData.onAdLoaded(adInfo, this);
            } else {
                adData.onAdLoadFailed(adInfo, 999005, "load success but ret is null");
            }
        }
    }
}
