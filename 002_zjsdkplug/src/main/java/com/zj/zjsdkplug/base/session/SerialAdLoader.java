/*
 * Loads the items of one price group one at a time, in list order, and delivers the first ad that
 * loads. load pops an item whenever none is running, and startTier gives that item a fresh
 * AdSelector and a CountdownTimer. The timer's ticks deliver on success, or clear running on
 * failure or timeout so the polling loop moves to the next item. When the list is used up without
 * delivery, a failure is reported from the state of the last item's selector.
 */
package com.zj.zjsdkplug.base.session;

import com.zj.zjsdkplug.SdkConfig2;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.callback.AdEventListener;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.PriceGroup;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialAdLoader extends AdLoader {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Factory that builds each item's adapter; load sets it before the loop starts.
     */
    private LoaderFactory resultCallback;
    private CountdownTimer countdown;

    public SerialAdLoader(String tag, AdEventListener callback) {
        this.tag = tag;
        this.callback = callback;
    }

    private void startTier(final AdItem ad, int time) {
        Logger.logInfo(TAG + ":" + tag, "start");

        // running stays true until a tick or onFinish clears it, which keeps the loop from popping
        // the next item.
        markFinished();

        // Each item gets its own selector, so the checks after the loop only see the last item's
        // outcome.
        tiers = new AdSelector();
        countdown = new CountdownTimer(time, new CountdownTimer.TickListener() {
            @Override
            public void onStart() {
                // An item whose status is not 1 is never loaded and ends only when its timer
                // finishes.
                if (ad.status == 1) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            AdCommon exe = resultCallback.create(ad, SerialAdLoader.this);
                            if (exe != null) {
                                exe.loadAd();
                            } else {
                                onAdError(ad, 999997, "plat " + ad.platform + " not support");
                            }
                        }
                    });
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (tiers != null) {
                    Logger.logChunked(TAG + ":" + tag, "s=" + tiers.totalCount() + "&e=" + tiers.shownCount());

                    // Loaded: the timer is cancelled and the first ad is handed to callback;
                    // clearing active ends the loop.
                    if (tiers.hasAds()) {
                        countdown.cancel2();

                        if (callback != null) {
                            AdCommon ret = tiers.firstAd();
                            if (ret != null && ret.adInfo != null) {
                                Logger.logInfo(TAG + ":" + tag, "ret1=" + ret.adInfo.adId);

                                active = false;
                                callback.onAdLoaded(ret.adInfo, ret);
                            } else {
                                Logger.logInfo(TAG + ":" + tag, "ret1=null");
                                // hasAds was true but no usable ad came back. This reports 999994,
                                // and because active stays true, the loop goes on to the next
                                // item.
                                running = false;
                                callback.onAdFailed(null, 999994, "未知错误:返回为空", false);
                            }
                        } else {
                            active = false;
                        }
                    } else if (tiers.shownCount() == 1) {
                        countdown.cancel2();
                        running = false;
                    }
                }

                Logger.logChunked(TAG + ":" + tag, "onTick:0|" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Logger.logInfo(TAG + ":" + tag, "timeout");

                if (tiers != null) {
                    // Excluding the item makes onAdLoaded drop a result that arrives after the
                    // timeout.
                    tiers.markExcluded(ad.adId);
                }
                running = false;
            }
        });
        countdown.start();
    }

    public void load(final PriceGroup priceGroup, final LoaderFactory ccb) {
        // An empty or missing item list fails at once with failAgain true.
        if (priceGroup.tiers == null || priceGroup.tiers.size() < 1) {
            callback.onAdFailed(null, 999996, "no tiers", true);
            return;
        }

        active = true;
        resultCallback = ccb;

        SdkConfig2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    while (active) {
                        if (!priceGroup.tiers.isEmpty()) {
                            if (!running) {
                                // pop consumes the caller's list. Example: with timeout 0 each
                                // item gets 3000 ms, so three items that never respond take about
                                // 9 s in total.
                                startTier(priceGroup.tiers.pop(), priceGroup.timeout <= 0 ? 3000 : priceGroup.timeout);
                            }
                        } else {
                            if (!running) {
                                active = false;
                            }
                        }
                    }

                    // The last item timed out without loading or failing: report 999995.
                    if (isTimeoutNoTiers()) {
                        if (callback != null) {
                            callback.onAdFailed(null, 999995, "on timeout", false);
                        }
                    } else if (isTiersExhausted()) {
                        if (callback != null) {
                            callback.onAdFailed(null, error != null ? error.getErrorCode() : -2,
                                    error != null ? error.getErrorMsg() : "error == null", false);
                        }
                    }
                } catch (Throwable e) {
                    Logger.logErrorWithTrace(TAG + ":" + tag, "error", e);
                    if (callback != null) {
                        callback.onAdFailed(null, 999994, "未知错误:" + ThrowableFormatter.describe(e), true);
                    }
                }
            }
        });
    }
}
