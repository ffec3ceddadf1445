/*
 * Holds shared state and result handling for the ad loaders. Each platform adapter reports into
 * onAdLoaded or onAdError, or one of their alias names, and those methods sort the result by
 * item.bidding into the head bid map or the waterfall selector. The subclasses own the polling
 * loop and the timers: they read the volatile flags here to decide when to start a head round or
 * the next group, and use the predicates to choose the final failure report. Non-bidding results
 * assume a subclass has already created tiers.
 */
package com.zj.zjsdkplug.base.session;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdkplug.base.ad.AdCallback;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.callback.AdEventListener;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class AdLoader {
    protected static final String TAG = "Loader";

    protected Activity activity;
    protected AdEventListener callback;
    /**
     * Waterfall ads of the group now loading; the subclasses replace it with a new AdSelector each
     * time a group or item starts.
     */
    protected AdSelector tiers;
    /**
     * Head (bidding) round state; only items with bidding set report into it.
     */
    protected AdLoader2 headMap;

    public interface LoadListener {
        void onAdSuccess(AdItem adItem);
        void onAdFailed(AdItem adItem, ZjAdError adError);
    }

    public interface AdResultListener extends LoadListener {
        void onAdScored(AdItem adItem, int score);
    }

    public interface LoaderFactory {
        AdCommon create(AdItem item, AdLoader ld);
    }
    // 状态机控制
    protected volatile boolean loading = false;
    protected volatile boolean ready = true; // 头部数据列表是否全部加载完成
    /**
     * True while a group is in flight; the subclass loops start another group only when it is
     * false.
     */
    protected volatile boolean running = false;
    /**
     * Set when the current group has finished; ParallelAdLoader's resolveResult returns 0 until it
     * is true.
     */
    protected volatile boolean primaryDone = false;
    /**
     * Keeps the subclass polling loop alive; cleared once an ad is delivered or nothing is left to
     * try.
     */
    protected volatile boolean active = true;

    private LoadListener listener;
    public String tag;
    /**
     * 应用id（ZJ 平台请求使用）
     */
    public String appId = AdManager.getInstance().appId;
    /**
     * Last non-bidding failure; the subclasses report it when the tiers end with failures and no
     * ad.
     */
    protected ZjAdError error;

    /**
     * Sets running, not a finished flag; the subclasses call it when a group starts so their loops
     * wait for it.
     */
    protected synchronized void markFinished() {
        running = true;
    }

    public void setListener(LoadListener loadListener) {
        this.listener = loadListener;
    }

    public synchronized void onAdError(AdItem task, int errorCode, String errMsg) {
        Logger.logInfo(TAG + ":" + tag, "onAdError...adId = " + task.adId + "&code=" + errorCode + "&msg=" + errMsg);

        // A failed bid is only marked in the head map. It does not touch tiers, error or the
        // listener.
        if (task.bidding) {
            if (headMap != null) {
                headMap.markFailed(task.adId);
            } else {
                Logger.logChunked(TAG + ":" + tag, "hMap == null");
            }
        } else {
            // The failed tier is removed and passed to markShown; the subclasses' shownCount()
            // checks treat that count as failed tiers.
            tiers.removeAd(task.adId);
            tiers.markShown(task.adId);

            error = new ZjAdError(errorCode, BrandNameSanitizer.sanitize(errMsg));
            if (listener != null) {
                listener.onAdFailed(task, error);
            }
        }
    }

    public synchronized void onAdLoaded(AdItem task, AdCommon executor) {
        String adId = task.adId;
        if (task.bidding) {
            if (headMap != null) {
                if (executor instanceof AdCallback) {
                    // A bid is accepted only while the head round is still open (ready false).
                    // Once finishHead has run, it is logged as a timeout and marked failed below.
                    if (!ready) {
                        headMap.addScored((AdCallback) executor);

                        if (listener instanceof AdResultListener) {
                            ((AdResultListener) listener).onAdScored(task, ((AdCallback) executor).getPlatform());
                        } else {
                            Logger.logChunked(TAG + ":" + tag, "listener type, error");
                        }
                        // Returning here keeps a successful bid out of markFailed below, whatever
                        // the listener type.
                        return;
                    } else {
                        Logger.logChunked(TAG + ":" + tag, "h[" + executor.adInfo.adId + "].timeout, ignore");
                    }
                } else {
                    Logger.logChunked(TAG + ":" + tag, "h cast error, ignore");
                }

                headMap.markFailed(adId);
            } else {
                Logger.logChunked(TAG + ":" + tag, "hMap == null");
            }

            return;
        }

        // A tier load is kept only if it was not excluded at timeout (see the onFinish handlers)
        // and has no weight yet, so a late or duplicate report is dropped silently.
        boolean noRepeat = tiers.isNotExcluded(adId) && tiers.lacksWeight(adId);
        boolean noTimeout = tiers.isNotExcluded(adId);
        Logger.logInfo(TAG + ":" + tag, "onAdLoaded...repeat=" + !noRepeat + " & timeout=" + !noTimeout + " & pm=" + task.platform + " & adId=" + adId);
        if (noRepeat && noTimeout) {
            // Weight is clamped to at least 1; for example, a configured weight of 0 is stored as
            // 1, so the ad can still be picked.
            dispatch(adId, Math.max(1, task.weightConfig.getWeight()), executor);
            if (listener != null) {
                listener.onAdSuccess(task);
            }
        }
    }

    // 各平台适配器对加载结果回调的其他叫法
    public void onLoadFailed(AdItem task, int errorCode, String errMsg) {
        onAdError(task, errorCode, errMsg);
    }

    public void onAdLoadError(AdItem task, int errorCode, String errMsg) {
        onAdError(task, errorCode, errMsg);
    }

    public void onAdLoadFailed(AdItem task, int errorCode, String errMsg) {
        onAdError(task, errorCode, errMsg);
    }

    public void onLoadError(AdItem task, int errorCode, String errMsg) {
        onAdError(task, errorCode, errMsg);
    }

    public void onLoadSuccess(AdItem task, AdCommon executor) {
        onAdLoaded(task, executor);
    }

    public void onLoaded(AdItem task, AdCommon executor) {
        onAdLoaded(task, executor);
    }

    private synchronized void dispatch(String adId, int weight, AdCommon executor) {
        tiers.addAd(adId, weight, executor);
    }

    /**
     * Marks the head round as finished: ready true, loading false.
     */
    protected void reset() {
        ready = true;
        loading = false;
    }

    /**
     * True when the waterfall produced neither ads nor failures and the head check passes.
     * ParallelAdLoader reports that case as a timeout.
     */
    protected boolean isComplete() {
        return isTimeoutNoTiers() && isHeadDone();
    }

    protected boolean isHeadDone() {
        return headMap != null ? headMap.hasNoZeroScore() : true;
    }

    /**
     * && binds tighter than ||, so this reads as tiers == null || (shownCount() == 0 &&
     * !hasAds()).
     */
    protected boolean isTimeoutNoTiers() {
        return tiers == null || tiers.shownCount() == 0 && !tiers.hasAds();
    }

    /**
     * True when the head check passes and at least one tier failed with no ad left; the stored
     * error is then reported.
     */
    protected boolean hasPending() {
        return isHeadFailed() && isTiersExhausted();
    }

    protected boolean isHeadFailed() {
        return headMap != null ? headMap.allPositive() : true;
    }

    protected boolean isTiersExhausted() {
        return tiers == null || tiers.shownCount() > 0 && !tiers.hasAds();
    }

    /**
     * Returns the items that neither loaded nor failed, the ones still pending when a timer runs
     * out.
     */
    protected List<AdItem> filterValid(List<AdItem> items) {
        List<AdItem> result = new ArrayList<>();

        for (AdItem item : items) {
            if (tiers.lacksWeight(item.adId) && !tiers.isShown(item.adId)) {
                result.add(item);
            }
        }

        return result;
    }
}
