/*
 * Loads a rewarded video for one placement and passes its lifecycle to a ZjRewardVideoAdListener.
 * loadAd fetches the slot config and hands its two item lists to a ParallelAdLoader, passing this
 * object as the factory whose create builds a platform adapter for an item. Every adapter reports
 * through the one shared AdStateListener, which updates stats, records stages and posts a message
 * to a main-looper Handler. As a result, listener calls run on the main thread. The accepted
 * adapter is kept for showAd, while loading and shown track the current request.
 */
package com.zj.zjsdkplug.base.ad2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdk.api.i.IRewardVideo;
import com.zj.zjsdkplug.ad.RewardVideoAdHolder;
import com.zj.zjsdkplug.reward.JlymRewardVideoAdapter;
import com.zj.zjsdkplug.adapter.kuaishou.KsRewardVideoAdapter;
import com.zj.zjsdkplug.sigmob.SigmobRewardVideoAd;
import com.zj.zjsdkplug.sigmob.SigmobSdkInit;
import com.zj.zjsdkplug.a.speech.SpeechRewardVideoAd;
import com.zj.zjsdkplug.adapter.RewardVideoAdAdapter;
import com.zj.zjsdkplug.base.ad.AdCommon;
import com.zj.zjsdkplug.base.callback.AdStateListener;
import com.zj.zjsdkplug.base.config.RewardParams;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.base.event.IncentiveReporter;
import com.zj.zjsdkplug.base.loader.AdLoader;
import com.zj.zjsdkplug.base.session.ParallelAdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.StringHelper;

import java.lang.ref.WeakReference;

/**
 * 激励视频广告<br/>
 * 通过ZjRewardVideoAdListener回调广告生命周期事件
 */
public class RewardVideoAd2 extends AdLoader implements IRewardVideo, com.zj.zjsdkplug.base.session.AdLoader.LoaderFactory
{
    /**
     * Slot type key sent with posId to fetchAdConfig.
     */
    private static final String REWARD_VIDEO_TYPE = "rewardVideo";

    /**
     * Handler message codes; each one maps to exactly one listener method in handleMessage.
     */
    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_AD_ERROR = 2;
    private static final int MSG_AD_SHOW = 3;
    private static final int MSG_TRADE_ID = 4;
    private static final int MSG_AD_REWARD = 5;
    private static final int MSG_AD_CLICK = 6;
    private static final int MSG_VIDEO_COMPLETE = 7;
    private static final int MSG_AD_CLOSE = 8;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread an
     * adapter reports from.
     */
    private final Handler handler;
    /**
     * Shared by every adapter this object creates. It is the only code that clears loading, stores
     * the adapter and posts handler messages.
     */
    private final AdStateListener callback;
    private final ZjRewardVideoAdListener listener;
    /**
     * Adapter accepted by the latest load. It is null until onAdLoaded accepts one and is reset to
     * null at each loadAd, so show calls before that do nothing.
     */
    private com.zj.zjsdkplug.base.ad.RewardVideoAd2 adapter;

    private final String posId;
    /**
     * One RewardParams object handed to each adapter built in createRewardAdapter. autoVerify is
     * fixed at construction, verified is set per load from the slot, and the user and reward
     * fields come from setParams.
     */
    private final RewardParams params;

    /**
     * True from loadAd until the callback's onAdLoaded or onAdFailed; while it is true, further
     * loadAd calls return at once.
     */
    private boolean loading;
    /**
     * Set in onAdPrepared, not onAdShow, and reset by each loadAd.
     */
    private boolean shown;

    public RewardVideoAd2(Activity activity, String posId, boolean autoVerify,
                         ZjRewardVideoAdListener listener)
    {
        stats = new AdParams(posId, "RewardVideo");
        activityRef = new WeakReference<>(activity);

        this.posId = posId;
        this.params = new RewardParams();
        this.params.autoVerify = autoVerify;
        this.listener = listener;

        handler = new Handler(Looper.getMainLooper(), new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case MSG_AD_LOADED:
                        // msg.obj is the start-time string posted by onAdLoaded. onZjAdVideoCached
                        // follows straight after, with no separate caching event.
                        RewardVideoAd2.this.listener.onZjAdLoaded((String) msg.obj);
                        RewardVideoAd2.this.listener.onZjAdVideoCached();
                        break;

                    case MSG_AD_ERROR:
                    {
                        RewardVideoAd2.this.listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                    }

                    case MSG_AD_SHOW:
                    {
                        RewardVideoAd2.this.listener.onZjAdShow();
                        break;
                    }

                    case MSG_TRADE_ID:
                    {
                        // msg.obj (the trade id) is not read here. A verified placement reports
                        // stats.tradeId, which onAdTagged has just set; otherwise the request
                        // start time is sent as text.
                        if (params.verified)
                            RewardVideoAd2.this.listener.onZjAdTradeId(stats.tradeId, "", true);
                        else
                            RewardVideoAd2.this.listener.onZjAdTradeId(String.valueOf(stats.startTime), "", true);
                        break;
                    }

                    case MSG_AD_REWARD:
                    {
                        RewardVideoAd2.this.listener.onZjAdReward((String) msg.obj);
                        break;
                    }

                    case MSG_AD_CLICK:
                    {
                        RewardVideoAd2.this.listener.onZjAdClick();
                        break;
                    }

                    case MSG_VIDEO_COMPLETE:
                    {
                        RewardVideoAd2.this.listener.onZjAdVideoComplete();
                        break;
                    }

                    case MSG_AD_CLOSE:
                    {
                        RewardVideoAd2.this.listener.onZjAdClose();
                        break;
                    }
                }
                return false;
            }
        });

        // Each method does its stats and notify work on the calling thread and leaves listener
        // calls to the handler.
        callback = new AdStateListener()
        {
            @Override
            public void onAdStart(AdItem adItem)
            {
                notifyStart(adItem);
                // Stage code 0 is recorded here; the shown code records 1 after load, 2 on show
                // and 3 on reward.
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 0);
            }

            @Override
            public void onAdFailed(AdItem adItem, int aderr, String msg, boolean isMainThread)
            {
                // Clearing loading on any failure lets the caller retry with loadAd.
                loading = false;
                ZjAdError errorInfo = new ZjAdError(aderr, BrandNameSanitizer.sanitize(msg));
                // notifyError runs directly only when already on the main thread; the listener
                // hears of the error through the handler in both cases.
                if (isMainThread) notifyError(adItem, errorInfo);
                sendMessage(handler, MSG_AD_ERROR, errorInfo);
            }

            @Override
            public void onAdLoaded(AdItem adItem, AdCommon adCommon)
            {
                loading = false;
                // Anything that is not a com.zj.zjsdkplug.base.ad.RewardVideoAd2 is reported as error 999993 and
                // the previous adapter field is left as loadAd cleared it, null.
                if (adCommon instanceof com.zj.zjsdkplug.base.ad.RewardVideoAd2)
                {
                    stats.placement = adItem.platform;
                    stats.placementId = adItem.adId;
                    adapter = (com.zj.zjsdkplug.base.ad.RewardVideoAd2) adCommon;
                    // The id handed to onZjAdLoaded is the request start time. A trade id only
                    // arrives later, through reportTradeId after show.
                    sendMessage(handler, MSG_AD_LOADED, String.valueOf(stats.startTime));
                }
                else sendMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to rvadapter error"));
            }

            @Override
            public void onAdTagged(AdItem adItem, String tradeId)
            {
                // Stored before posting so that the MSG_TRADE_ID handler and later reward messages
                // read the new value.
                stats.tradeId = tradeId;
                sendMessage(handler, MSG_TRADE_ID, tradeId);
            }

            @Override
            public void onAdPrepared(AdItem adItem)
            {
                notifyShowStart(adItem);
                // hasShown becomes true at this prepare stage, before onAdShow fires.
                shown = true;
            }

            @Override
            public void onAdShow(AdItem adItem)
            {
                notifyShow(adItem);
                // A trade is requested on each show, and its result comes back through onAdTagged.
                reportTradeId();
                sendMessage(handler, MSG_AD_SHOW);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 2);
            }

            @Override
            public void onReward(AdItem adItem)
            {
                // Verified placements report the reward with the amount, name and custom data from
                // setParams; others only notify and post.
                if (params.verified)
                    IncentiveReporter.reportReward(stats, params.rewardAmount, params.rewardName, params.customData);
                notifyReward(adItem);
                // The listener receives whatever trade id onAdTagged stored last.
                sendMessage(handler, MSG_AD_REWARD, stats.tradeId);
                com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 3);
            }

            @Override
            public void onAdClicked(AdItem adItem)
            {
                notifyClicked(adItem);
                sendMessage(handler, MSG_AD_CLICK);
            }

            @Override
            public void onVideoComplete(AdItem adItem)
            {
                sendMessage(handler, MSG_VIDEO_COMPLETE);
            }

            @Override
            public void onAdClose(AdItem adItem)
            {
                sendMessage(handler, MSG_AD_CLOSE);
            }
        };
    }

    @Override
    public AdCommon create(AdItem adItem, com.zj.zjsdkplug.base.session.AdLoader adLoader)
    {
        // Factory hook, reached through the ParallelAdLoader that loadAd passes this object to.
        return createRewardAdapter(adItem, adLoader);
    }

    /**
     * Maps adItem.platform to an adapter, running platform init first for gdt, GDT2, ks, TT, BD
     * and sig; ZJ, MTG, volice and jlym have no init here. onAdStart fires before the switch, so
     * an unknown platform, which returns null, is still counted as started.
     */
    public com.zj.zjsdkplug.base.ad.RewardVideoAd2 createRewardAdapter(AdItem adItem, com.zj.zjsdkplug.base.session.AdLoader adLoader)
    {
        callback.onAdStart(adItem);

        com.zj.zjsdkplug.base.ad.RewardVideoAd2 adapter = null;
        switch (adItem.platform)
        {
            case "gdt":
            case "GDT2":
                initGdt(activityRef.get(), adItem);
                adapter = new RewardVideoAdHolder(adLoader, activityRef.get(), adItem, callback, params);
                break;

            case "ks":
                initKs(activityRef.get(), adItem);
                adapter = new KsRewardVideoAdapter(adLoader, activityRef.get(), adItem, callback, params);
                break;

            case "TT":
                reInitTt(activityRef.get(), adItem);
                adapter = new com.zj.zjsdkplug.ad.adapter.RewardVideoAd2(adLoader, activityRef.get(), adItem, callback, params);
                break;

            case "ZJ":
                adapter = new RewardVideoAdAdapter(adLoader, activityRef.get(), adItem, callback, params);
                break;

            case "MTG":
                adapter = new com.zj.zjsdkplug.mintegral.RewardVideoAd2(adLoader, activityRef.get(), adItem, callback, params);
                break;

            case "BD":
                initBaidu(activityRef.get(), adItem);
                adapter = new com.zj.zjsdkplug.baidu.RewardVideoAdapter(adLoader, activityRef.get(), adItem, callback, params);
                break;

            case "sig":
            {
                // Presence is checked before initSigmob runs. A null result leaves the adapter
                // null, true picks sigmob.RewardVideoAdapter, and false picks SigmobRewardVideoAd.
                Boolean checkRet = SigmobSdkInit.checkSdkPresent();
                initSigmob(activityRef.get(), adItem);

                // 检测结果为空时不创建适配器
                if (checkRet != null)
                {
                    if (checkRet)
                        adapter = new com.zj.zjsdkplug.sigmob.RewardVideoAdapter(adLoader, activityRef.get(), adItem, callback, params);
                    else
                        adapter = new SigmobRewardVideoAd(adLoader, activityRef.get(), adItem, callback, params);
                }
                break;
            }

            case "volice":
                adapter = new SpeechRewardVideoAd(adLoader, activityRef.get(), adItem, callback, params);
                break;

            case "jlym":
                adapter = new JlymRewardVideoAdapter(adLoader, activityRef.get(), adItem, callback, params);
                break;
        }

        return adapter;
    }

    public int getECPM()
    {
        // Before a load succeeds there is no adapter, and no price yet.
        return adapter == null ? 0 : adapter.getRewardAmount();
    }

    /**
     * @return 广告是否已播放过
     */
    public boolean hasShown()
    {
        return shown;
    }

    public void loadAd()
    {
        // Duplicate calls while a request is in flight are dropped with no callback.
        if (loading) return;

        markRequestTime();
        loading = true;
        // Reset per load so that hasShown and showAd refer only to this request.
        shown = false;
        adapter = null;

        AdSlot2 adSlot = fetchAdConfig(posId, REWARD_VIDEO_TYPE);
        if (adSlot != null)
        {
            // A null or empty list counts as empty. For example, hbItems null and pdItems of size
            // 0 fails with 888888 if hitLimit is set, else 999999.
            boolean hbEmpty = adSlot.hbItems == null || adSlot.hbItems.size() == 0;
            boolean pdEmpty = adSlot.pdItems == null || adSlot.pdItems.size() == 0;

            if (hbEmpty && pdEmpty)
            {
                if (adSlot.hitLimit) callback.onAdFailed(null, 888888, "广告数据为空", false);
                else callback.onAdFailed(null, 999999, "未找到广告位", false);
            }
            else
            {
                // Decides later whether IncentiveReporter is used for trade and reward, and
                // whether tradeId or the start time is reported.
                params.verified = adSlot.isService;

                ParallelAdLoader parallelAdLoader = new ParallelAdLoader(posId, callback);
                parallelAdLoader.setListener(new com.zj.zjsdkplug.base.session.AdLoader.AdResultListener()
                {
                    @Override
                    public void onAdSuccess(AdItem adItem)
                    {
                        com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 1);
                    }

                    @Override
                    public void onAdScored(AdItem adItem, int code)
                    {
                        // Scored items also pass their code to notifyLoadedCode before being
                        // recorded.
                        notifyLoadedCode(adItem, code);
                        com.zj.zjsdkplug.core.ad.AdLoader.record(adItem, 1);
                    }

                    @Override
                    public void onAdFailed(AdItem adItem, ZjAdError error)
                    {
                        notifyError(adItem, error);
                    }
                });

                // Adapters for these items come from this object's create.
                parallelAdLoader.loadAll(adSlot.hbItems, adSlot.pdItems, this);
            }
        }
        else callback.onAdFailed(null, 999999, "未找到广告位", false);
    }

    public void setParams(String userId, String rewardName, int rewardAmount, String customData)
    {
        // Written into the same params object the adapters were given, so values set before
        // showing are the ones reportTradeId and onReward read.
        params.userId = userId;
        params.rewardName = rewardName;
        params.rewardAmount = rewardAmount;
        params.customData = customData;

        stats.userId = params.userId;
    }

    public void showAd()
    {
        if (adapter != null)
        {
            // directShow adapters play straight into the weakly held activity, which may have been
            // collected; the others go through loadVideo.
            if (adapter.adInfo.directShow)
                adapter.show2(activityRef.get());
            else adapter.loadVideo();
        }
    }

    @Override
    public void showAd(Activity activity)
    {
        // Unlike showAd(), this always calls show2, whatever directShow is, using the given
        // activity.
        if (adapter != null) adapter.show2(activity);
    }

    /**
     * 激励广告上报
     */
    private void reportTradeId()
    {
        // With no listener, no trade is requested and onAdTagged is never called.
        if (listener != null)
        {
            if (params.verified)
            {
                IncentiveReporter.requestTrade(stats, params.rewardAmount, params.rewardName, params.customData, new IncentiveReporter.TradeCallback()
                {
                    @Override
                    public void onResult(String s)
                    {
                        // A blank reply falls back to the start time, so onAdTagged still gets an
                        // id.
                        if (StringHelper.isNotBlank(s)) callback.onAdTagged(null, s);
                        else callback.onAdTagged(null, String.valueOf(stats.startTime));
                    }
                });
            }
            else callback.onAdTagged(null, String.valueOf(stats.startTime));
        }
    }
}
