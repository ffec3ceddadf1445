/*
 * Runs a head bidding round alongside a sequence of waterfall price groups and delivers an ad to
 * callback. loadAll starts a polling loop on the SDK executor. The loop launches the head round
 * once and pops one price group whenever no group is running. Each round runs under its own
 * CountdownTimer, and its ticks decide when the round is over. finishHead and finishPrimary both
 * call resolveResult, which waits until both sides are settled and then delivers (1), moves on to
 * the next group (2) or keeps waiting (0). If the loop ends without delivery, a failure is
 * reported.
 */
package com.zj.zjsdkplug.base.session;

import android.util.Pair;

import com.zj.zjsdkplug.SdkConfig2;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.callback.AdEventListener;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.PriceGroup;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelAdLoader extends AdLoader {
    /**
     * Each item load runs as its own task, so one slow adapter call does not delay starting the
     * others.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Counts started price groups; it appears only in log lines.
     */
    private final AtomicInteger counter = new AtomicInteger();
    private LoaderFactory loaderFactory;
    private CountdownTimer primaryTimer;
    private CountdownTimer headTimer;
    /**
     * Set when either finish method gets result 1; the loop's exit path checks it.
     */
    private volatile boolean delivered;

    /**
     * Score a head bid must reach to win when the current group has no ad: the next group's price
     * times 100, or 0 when no group follows.
     */
    private volatile int threshold;
    /**
     * showGenre of the current group. Mode 1 takes the first ready ad; other values wait for all
     * tiers and pick by weight.
     */
    private volatile int mode;

    public ParallelAdLoader(String tag, AdEventListener callback) {
        this.tag = tag;
        this.callback = callback;
    }

    private CountdownTimer startPrimary(final PriceGroup priceGroup) {
        counter.getAndIncrement();
        Logger.logChunked(TAG + ":" + tag, "p.start t" + counter);

        // running stays true until a result of 2 clears it, so the loop cannot pop another group
        // in the meantime.
        markFinished();

        tiers = new AdSelector();

        // Example: a timeout of 0 or below becomes 3000 ms; 1500 stays 1500.
        long time = priceGroup.timeout <= 0 ? 3000 : priceGroup.timeout;
        // tierCount includes items with a status other than 1, which are never loaded, so a group
        // containing such items cannot meet the all-tiers checks and ends at timeout.
        final int tierCount = priceGroup.tiers.size();
        mode = priceGroup.showGenre;

        primaryTimer = new CountdownTimer(time, new CountdownTimer.TickListener() {
            @Override
            public void onStart() {
                for (final AdItem item : priceGroup.tiers) {
                    if (item.status == 1) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logChunked(TAG + ":" + tag, "p.load:" + item.platform + "|" + item.adId);

                                AdCommon exe = loaderFactory.create(item, ParallelAdLoader.this);
                                if (exe != null) {
                                    exe.loadAd();
                                } else {
                                    // An item the factory cannot build is reported as load error
                                    // 999997, so it counts toward the failed tiers like any other
                                    // failure.
                                    onAdError(item, 999997, "plat " + item.platform + " not support");
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (tiers != null) {
                    Logger.logChunked(TAG + ":" + tag, "p.s=" + tiers.totalCount() + "&e=" +tiers.shownCount());

                    // Every tier has failed, so the group ends early; resolveResult finds no tier
                    // ad and returns 2 unless a head bid qualifies.
                    if (tiers.shownCount() >= tierCount) {
                        Logger.logChunked(TAG + ":" + tag, "t" + counter.get() + " is error");

                        finishPrimary();
                    } else if (mode == 1) {
                        if (tiers.hasAds()) {
                            finishPrimary();
                        }
                    } else {
                        // Other modes wait until every tier has either loaded or failed. Example:
                        // 4 tiers with 3 loaded and 1 failed gives 3 + 1 >= 4, so the group ends.
                        if (tiers.totalCount() + tiers.shownCount() >= tierCount) {
                            finishPrimary();
                        }
                    }
                } else {
                    finishPrimary();
                }

                Logger.logChunked(TAG + ":" + tag, "p.onTick:" + counter.get() + "|" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Logger.logChunked(TAG + ":" + tag, "p.timeout" + counter.get());
                finishPrimary();

                // Tiers still pending at timeout are excluded, so onAdLoaded drops them if they
                // arrive late.
                if (tiers != null) {
                    for (AdItem item : filterValid(priceGroup.tiers)) {
                        tiers.markExcluded(item.adId);
                    }
                }
            }
        });

        return primaryTimer;
    }

    private void startHead(final LinkedList<AdItem> headList) {
        Logger.logChunked(TAG + ":" + tag, "start b " + headList.size());

        // While loading is true the loop will not start the head round again, and resolveResult
        // waits.
        loading = true;

        if (headMap != null) {
            headMap.clear();
        }

        headMap = new AdLoader2();

        // headCount counts every item, including those with a status other than 1 that are never
        // loaded.
        final int headCount = headList.size();

        headTimer = new CountdownTimer(3000, new CountdownTimer.TickListener() {
            @Override
            public void onStart() {
                for (final AdItem item : headList) {
                    if (item.status == 1) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logChunked(TAG + ":" + tag, "h.load:" + item.adId);

                                AdCommon ret = loaderFactory.create(item, ParallelAdLoader.this);
                                // A factory result that is not an AdCallback is neither loaded nor
                                // reported.
                                if (ret instanceof AdCallback) {
                                    // The entry is added before loadAd, so it is already in the
                                    // map when its adapter starts loading.
                                    headMap.addEntry((AdCallback) ret);
                                    ret.loadAd();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (headMap != null) {
                    if (headMap.isFinished(headCount)) {
                        finishHead();
                    }
                } else {
                    Logger.logChunked(TAG + ":" + tag, "hMap == null");
                    finishHead();
                }

                Logger.logChunked(TAG + ":" + tag, "h.onTick:" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Logger.logChunked(TAG + ":" + tag, "h.timeout");
                finishHead();
            }
        });
        headTimer.start();
    }

    private void finishHead() {
        // Cancelling first stops later ticks from calling finishHead again.
        headTimer.cancel2();

        // reset sets ready and clears loading, which lets resolveResult get past its first check.
        reset();

        if (callback != null) {
            int p = resolveResult();
            Logger.logChunked(TAG + ":" + tag, "h.onResult.ret = " + p);

            // On 1 the ad was delivered and the loop ends. On 2 running is cleared so the loop
            // pops the next group. On 0 the flags stay as they are and the other finish method
            // resolves later.
            if (p == 1) {
                delivered = true;
                active = false;
            } else if (p == 2) {
                running = false;
            }
        } else {
            // Without a callback nothing can be delivered, so the loop stops.
            active = false;
        }
    }

    private void finishPrimary() {
        primaryTimer.cancel2();

        if (callback != null) {
            // primaryDone must be set before resolveResult, which returns 0 without it. It stays
            // set on 0, so finishHead can resolve this group once the head round ends.
            primaryDone = true;

            int p = resolveResult();
            Logger.logChunked(TAG + ":" + tag, "p.onResult.ret = " + p);

            if (p == 1) {
                // Cleared after a definite result, so the next group's resolution waits for that
                // group's own finishPrimary.
                primaryDone = false;
                delivered = true;

                active = false;
            } else if (p == 2) {
                primaryDone = false;

                running = false;
            }
        } else {
            active = false;
        }
    }

    /**
     * Synchronized because finishHead and finishPrimary run on the threads of two separate Timer
     * objects.
     */
    private synchronized int resolveResult() {
        // Returns 0 while the head round is still open.
        if (loading || !ready) {
            return 0;
        }

        if (!primaryDone) {
            return 0;
        }

        if (tiers == null && headMap == null) {
            return 2;
        }

        Pair<AdCallback, Integer> pair = null;

        AdCallback headAd = null;
        int headScore = 0;
        if (headMap != null) {
            // pollBest returns the best head bid without removing it, so a later group sees it
            // again.
            pair = headMap.pollBest(tag);
            if (pair != null) {
                headAd = pair.first;
                headScore = pair.second;
            }
        }

        AdCommon primaryAd = null;
        int tierScore = 0;
        if (tiers != null) {
            // Mode 1 takes the first ready ad; other modes pick by weight. Example: a chosen tier
            // priced 5 gets tierScore 500.
            primaryAd = mode == 1 ? tiers.firstAd() : tiers.pickWeightedAd();
            tierScore = primaryAd != null ? primaryAd.adInfo.price * 100 : 0;
        }

        // 两边都没有可用的广告
        if ((headAd == null || headScore <= 0) && primaryAd == null) {
            Logger.logChunked(TAG + ":" + tag, "ret" + mode + "=null");
            return 2;
        }

        // Also taken when no head bid exists, because null instanceof AdCommon is false; only the
        // tier ad can then be delivered.
        if (!(headAd instanceof AdCommon)) {
            if (primaryAd == null) {
                Logger.logChunked(TAG + ":" + tag, "ret" + mode + "=null");
                return 2;
            }

            Logger.logChunked(TAG + ":" + tag, "ret" + mode + ":" + primaryAd.adInfo.adId);
            callback.onAdLoaded(primaryAd.adInfo, primaryAd);

            return 1;
        }

        if (primaryAd != null) {
            // Ties go to the head: a bid of 500 against a tier priced 5 delivers the head ad.
            // dispatch receives the head ad only if it won, otherwise null, together with
            // tierScore.
            boolean headWin = headScore >= tierScore;
            headMap.dispatch(tag, headWin ? headAd : null, tierScore);
            callback.onAdLoaded(headWin ? ((AdCommon) headAd).adInfo : primaryAd.adInfo, headWin ? (AdCommon) headAd : primaryAd);

            return 1;
        }

        // With no tier ad, the bid must reach the next group's price. Example: next group price 3
        // gives threshold 300. A score of 250 returns 2 and the loop tries that group; 300
        // delivers now. With no next group the threshold is 0, and any positive score has already
        // passed the earlier check.
        if (headScore >= threshold) {
            headMap.dispatch(tag, headAd, threshold);
            callback.onAdLoaded(((AdCommon) headAd).adInfo, (AdCommon) headAd);

            return 1;
        }

        return 2;
    }

    /**
     * Waterfall only: with no head list, ready starts true and resolveResult never waits for bids.
     */
    public void load(LinkedList<PriceGroup> groups, LoaderFactory factory) {
        loadAll(null, groups, factory);
    }

    public void loadAll(final LinkedList<AdItem> headList, final LinkedList<PriceGroup> primaryList,
                        final LoaderFactory factory) {
        boolean headEmpty = headList == null || headList.size() == 0;
        boolean primaryEmpty = primaryList == null || primaryList.size() == 0;
        if (headEmpty) {
            Logger.logChunked(TAG + ":" + tag, "h.isEmpty = true");
            ready = true;
        } else {
            // ready false means the head round is still to run; the loop starts it, and finishHead
            // sets ready back to true.
            ready = false;
        }

        if (primaryEmpty) {
            Logger.logChunked(TAG + ":" + tag, "p.isEmpty = true");
            // With no groups, primaryDone is set up front so the head result alone can resolve.
            primaryDone = true;
        }

        if (headEmpty && primaryEmpty) {
            active = false;

            // Nothing to load: fails at once with failAgain true, before any thread starts.
            callback.onAdFailed(null, 999996, "广告数据为空", true);
            return;
        }

        active = true;
        delivered = false;
        loaderFactory = factory;

        SdkConfig2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Spins without sleeping until a finish method or the end-of-list checks clear
                    // active.
                    while (active) {
                        if (headList != null) {
                            // 头部数据加载
                            if (!loading && !ready && active) {
                                startHead(headList);
                            }
                        }

                        if (primaryList != null) {
                            if (!primaryList.isEmpty()) {
                                if (!running && active) {
                                    // pop removes the group from the caller's list, so the list is
                                    // used up by this load.
                                    CountdownTimer timer = startPrimary(primaryList.pop());

                                    if (!primaryList.isEmpty()) {
                                        // Set before timer.start(), so this group's resolution
                                        // compares a lone head bid against the following group's
                                        // price.
                                        threshold = primaryList.get(0).price * 100;
                                    } else {
                                        threshold = 0;
                                    }

                                    timer.start();
                                }
                            } else {
                                // All groups have been popped: stop once the last one is no longer
                                // running and the head round is done.
                                if (!running && ready) {
                                    active = false;
                                }
                            }
                        } else {
                            // No groups at all: the loop only waits for the head round to finish.
                            if (ready) {
                                active = false;
                            }
                        }
                    }

                    // Once an ad has been delivered, no failure follows it.
                    if (delivered) {
                        return;
                    }
                    // Neither side produced an ad or a tier failure: the head map gets dispatch
                    // with no winner and price 0, then failure 999995 is reported.
                    if (isComplete()) {
                        if (headMap != null) {
                            headMap.dispatch(tag, null, 0);
                        }

                        if (callback != null) {
                            callback.onAdFailed(null, 999995, "on timeout", false);
                        }
                    } else if (hasPending()) {
                        if (headMap != null) {
                            headMap.dispatch(tag, null, 0);
                        }

                        if (callback != null) {
                            callback.onAdFailed(null, error != null ? error.getErrorCode() : -3,
                                    error != null ? error.getErrorMsg() : "未知错误", false);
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
