/*
 * Serves a news-feed placement through one of two backends chosen by the slot config: platform 0
 * shows a news fragment, either as a full-screen activity or embedded in a host container, and
 * platform 1 shows a web view from the wap SDK. The constructor reads the first tier of the first
 * slot entry once and stores its ids and platform. Every load and hide method then branches on
 * that platform value, and any other value reports a wrong-plat error. The fragment classes are
 * resolved once in the static block, so the same reflective transactions work on androidx hosts,
 * on support-library hosts, or fail softly on hosts with neither. The lifecycle methods act only
 * on a wap view built by loadAd(ViewGroup).
 */
package com.zj.zjsdkplug.ad2;

import com.zj.zjsdkplug.base.loader.AdLoader;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.sealh.wapsdk.WapManager;
import cn.sealh.wapsdk.WapView;
import cn.sealh.wapsdk.listener.WapRewardListener;
import cn.sealh.wapsdk.listener.WapStatusListener;

import com.zj.news.ZjNewsFragment;
import com.zj.news.ZjNewsFragmentActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjNewsTitleListener;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdkplug.base.event.AdParams;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.core.ad.AdSlot2;
import com.zj.zjsdkplug.util.BrandNameSanitizer;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.lang.ref.WeakReference;

public class NewsAd extends AdLoader implements INews {
    private static final String TAG = "NewsAd";
    private static final String AD_TYPE = "NEWS_AD";

    /**
     * Filled by the static initializer. All four stay null when the host has no FragmentActivity,
     * and the later three may also stay null if their lookup throws after FragmentActivity was
     * found.
     */
    private static Class<?> fragmentActivityClass;
    private static Class<?> fragmentManagerClass;
    private static Class<?> fragmentTransactionClass;
    private static Class<?> fragmentClass;

    static {
        // 先尝试 androidx，如果找不到，再尝试 android.support.v4
        boolean isAndroidX = false;
        // androidx is tried first, and isAndroidX records which family matched so that the
        // remaining three classes come from the same package.
        try {
            fragmentActivityClass = Class.forName("androidx.fragment.app.FragmentActivity");
            isAndroidX = true;
        } catch (ClassNotFoundException e) {
            try {
                fragmentActivityClass = Class.forName("android.support.v4.app.FragmentActivity");
            } catch (ClassNotFoundException e2) {
                // 两个都找不到，说明宿主没有引入 FragmentActivity
                fragmentActivityClass = null;
            }
        }

        // 如果 FragmentActivity 类找不到，那么 FragmentManager 等类肯定也找不到，不再继续
        if (fragmentActivityClass != null) {
            // Any failure here is swallowed, so loading NewsAd never fails. A class left null
            // surfaces later as a Throwable caught inside hideAd or loadAd(int).
            try {
                if (isAndroidX) {
                    fragmentManagerClass = Class.forName("androidx.fragment.app.FragmentManager");
                    fragmentTransactionClass = Class.forName("androidx.fragment.app.FragmentTransaction");
                    fragmentClass = Class.forName("androidx.fragment.app.Fragment");
                } else {
                    fragmentManagerClass = Class.forName("android.support.v4.app.FragmentManager");
                    fragmentTransactionClass = Class.forName("android.support.v4.app.FragmentTransaction");
                    fragmentClass = Class.forName("android.support.v4.app.Fragment");
                }
            } catch (Throwable e) {
                // 理论上，如果 FragmentActivity 能找到，其他类也能找到
                // 即使有异常，这里也捕获并忽略，防止影响主流程
            }
        }
    }

    private String interstitialId;
    private String nativeExpressId;
    private String bannerId;
    private String adPosId;

    /**
     * 0 selects the news fragment and 1 selects the wap web view. It comes from "news_plat" with a
     * default of 0, so a config without that key, or no config at all, behaves as fragment mode.
     */
    private int platform;

    /**
     * Created on the first loadAd(int) and reused afterwards, so later calls only show it again.
     */
    private ZjNewsFragment newsFragment;

    /**
     * Held as a plain View and cast to WapView at each use. It is non-null only after
     * loadAd(ViewGroup) builds it, and until onDestroy clears it.
     */
    private View wapView;

    private final ZjNewsListener listener;
    private boolean loaded;

    public NewsAd(Activity activity, String slotId, ZjNewsListener listener) {
        stats = new AdParams(slotId, AD_TYPE);
        activityRef = new WeakReference<>(activity);

        this.listener = listener;
        markRequestTime();
        // Only pdItems.get(0).tiers.get(0) is used. An empty tiers list throws inside the try,
        // which leaves loaded false.
        AdSlot2 slot = fetchAdConfig(slotId, AD_TYPE);
        if (slot != null && slot.pdItems != null && slot.pdItems.size() > 0) {
            try {
                AdItem adItem = slot.pdItems.get(0).tiers.get(0);
                // Set before the param reads, so an exception in a later getString leaves loaded
                // true with only the fields read so far.
                loaded = true;
                notifyStartByIds(slotId, adItem.posId);
                interstitialId = adItem.params.getString("intertital_id");
                nativeExpressId = adItem.params.getString("native_express_id");
                bannerId = adItem.params.getString("banner_id");
                adPosId = adItem.adId;
                platform = adItem.params.getInt("news_plat", 0);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Platform 0 hides the fragment in a fresh transaction on the activity's support fragment
     * manager. If newsFragment is still null or any reflective call fails, nothing happens and no
     * callback fires.
     */
    public void hideAd() {
        if (platform == 0) {
            try {
                Object fragmentManager = fragmentActivityClass.getMethod("getSupportFragmentManager")
                        .invoke(activityRef.get());
                Object fragmentTransaction = fragmentManagerClass.getMethod("beginTransaction")
                        .invoke(fragmentManager);
                fragmentTransactionClass.getMethod("hide", fragmentClass)
                        .invoke(fragmentTransaction, newsFragment);
                fragmentTransactionClass.getMethod("commit")
                        .invoke(fragmentTransaction);
            } catch (Throwable ignored) {
            }
        } else if (platform == 1) {
            if (wapView != null) {
                try {
                    ViewParent viewParent = wapView.getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeAllViews();
                        // Runs only after the parent has been emptied of all its children, not
                        // just the wap view. It destroys the view, nulls the field and detaches
                        // WapManager, so showing again needs a new loadAd(ViewGroup).
                        onDestroy();
                    }
                } catch (Throwable x) {
                    Logger.logWarningWithTrace(TAG, "hideAd error", x);
                }
            }
        } else {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(999998, "错误的plat，请联系运营"));
            }
        }
    }

    /**
     * Full-screen variant. For platform 0 the ids travel as Intent extras, but the listener is
     * handed over through a static field on ZjNewsFragmentActivity, so a later launch from another
     * NewsAd replaces it.
     */
    public void loadAd() {
        if (!loaded) {
            listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
        } else if (activityRef.get() == null) {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(999998, "拉起失败"));
            }
        } else if (platform == 0) {
            Intent intent = new Intent(activityRef.get(), ZjNewsFragmentActivity.class);
            intent.putExtra("app_id", AdManager.getInstance().appId);
            intent.putExtra("interstitialId", interstitialId);
            intent.putExtra("nativeExpressId", nativeExpressId);
            intent.putExtra("bannerId", bannerId);

            ZjNewsFragmentActivity.adListener = listener;

            activityRef.get().startActivity(intent);
        } else if (platform == 1) {
            try {
                // Probing WapManager by name turns a host without the wap SDK into a 999997 error
                // callback, instead of a class-loading error at the call below.
                Class.forName("cn.sealh.wapsdk.WapManager");
            } catch (ClassNotFoundException x) {
                Logger.logWarningWithTrace(TAG, "未检测到WapManager", x);
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(999997, "未检测到WapManager"));
                }
                return;
            }
            try {
                // stats.userId is whatever setUserId last stored, and adPosId is the tier's adId.
                WapManager.getInstance().openWebView(activityRef.get(), stats.userId,
                        adPosId, new WapRewardListener() {
                            @Override
                            public void onError(int i, String s) {
                                if (listener != null) {
                                    // SDK messages pass through BrandNameSanitizer before they
                                    // reach the host listener.
                                    listener.onZjAdError(new ZjAdError(i, BrandNameSanitizer.sanitize(s)));
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        });
            } catch (Throwable x) {
                Logger.logErrorWithTrace(TAG, "openWebView error", x);
                // The prefix "-119-1:" marks openWebView failures, as distinct from the "-119:"
                // used for requestData failures in loadAd(ViewGroup). Both use code 999000.
                listener.onZjAdError(new ZjAdError(999000,
                        "-119-1:" + ThrowableFormatter.describe(x)));
            }
        } else {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(999998, "错误的plat，请联系运营"));
            }
        }
    }

    /**
     * Embeds the news fragment into the host view with id resId. On the first call the fragment is
     * created, added to resId, shown and committed. Later calls skip the add and only show it
     * again, so a different resId passed later has no effect.
     */
    public void loadAd(int resId) {
        if (!loaded) {
            listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
        } else if (platform == 0) {
            boolean isFragmentActivity;
            // A null class means neither fragment library is present, so the call falls to the
            // "should be instance of FragmentActivity" error.
            if (fragmentActivityClass == null) {
                isFragmentActivity = false;
            } else {
                isFragmentActivity = fragmentActivityClass.isInstance(activityRef.get());
            }
            if (isFragmentActivity) {
                try {
                    Object fragmentManager = fragmentActivityClass.getMethod("getSupportFragmentManager")
                            .invoke(activityRef.get());
                    Object fragmentTransaction = fragmentManagerClass.getMethod("beginTransaction")
                            .invoke(fragmentManager);
                    if (newsFragment == null) {
                        newsFragment = new ZjNewsFragment();
                        newsFragment.setId(AdManager.getInstance().appId, interstitialId,
                                nativeExpressId, bannerId);
                        // The listener is attached before the fragment is added, so its callbacks
                        // are wired from the start.
                        newsFragment.init(listener);

                        fragmentTransactionClass.getMethod("add", int.class, fragmentClass)
                                .invoke(fragmentTransaction, resId, newsFragment);
                    }
                    fragmentTransactionClass.getMethod("show", fragmentClass)
                            .invoke(fragmentTransaction, newsFragment);
                    fragmentTransactionClass.getMethod("commit")
                            .invoke(fragmentTransaction);
                } catch (Throwable x) {
                    // Any reflective or fragment failure collapses into code -1, with no detail
                    // from the Throwable.
                    listener.onZjAdError(new ZjAdError(-1, "未知错误"));
                }
            } else {
                listener.onZjAdError(new ZjAdError(999997,
                        "" + (activityRef.get().getClass()).getName() + " should be instance of FragmentActivity"));
            }
        } else if (platform == 1) {
            if (listener != null) {
                // Platform 1 content can only be shown through loadAd(ViewGroup).
                listener.onZjAdError(new ZjAdError(999998, "方法调用错误，请调用fetchAndShowIn方法"));
            }
        } else {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(999998, "错误的plat，请联系运营"));
            }
        }
    }

    public void loadAd(ViewGroup container) {
        if (platform == 0) {
            if (listener != null) {
                // This overload does not check loaded. When no slot config was found, platform
                // keeps its default of 0, so this wrong-method error is what the caller receives
                // instead of "slot not found".
                listener.onZjAdError(new ZjAdError(999998, "方法调用错误，请调用loadAdTabs方法"));
            }
        } else if (platform == 1) {
            try {
                // WapView is probed by name so that a missing wap SDK becomes a 999997 error
                // callback.
                Class.forName("cn.sealh.wapsdk.WapView");
            } catch (ClassNotFoundException x) {
                Logger.logWarningWithTrace(TAG, "未检测到WapView", x);
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(999997, "未检测到WapView"));
                }
                return;
            }
            try {
                wapView = new WapView(activityRef.get(), stats.userId,
                        adPosId, new WapRewardListener() {
                    @Override
                    public void onError(int i, String s) {
                        if (listener != null) {
                            listener.onZjAdError(new ZjAdError(i, BrandNameSanitizer.sanitize(s)));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (listener != null) {
                            // Exceptions thrown by the host's onSuccess are swallowed in this path
                            // only; the openWebView path lets them propagate into the SDK.
                            try {
                                listener.onSuccess();
                            } catch (Throwable xx) {
                            }
                        }
                    }
                }, new WapStatusListener() {
                    @Override
                    public void loadDataError() {
                        if (listener != null) {
                            // A data-load failure is reported with the fixed code 666.
                            listener.onZjAdError(new ZjAdError(666, "获取数据失败，请稍后重试"));
                        }
                    }

                    @Override
                    public void onTitleChanged(String s) {
                        // Title changes reach only listeners that also implement
                        // ZjNewsTitleListener; other listeners never see them.
                        if (listener != null && listener instanceof ZjNewsTitleListener) {
                            ((ZjNewsTitleListener) listener).onTitleChanged(s);
                        }
                    }
                });
                // With a null container, the view is still built and asked for data but is not
                // attached anywhere. Otherwise it replaces everything in the container.
                if (container != null) {
                    container.removeAllViews();
                    container.addView(wapView);
                }
                ((WapView) wapView).requestData();
            } catch (Throwable x) {
                Logger.logWarningWithTrace(TAG, "requestData error", x);
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(999000,
                            "-119:" + ThrowableFormatter.describe(x)));
                }
            }
        } else {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(999998, "错误的plat，请联系运营"));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (wapView != null) {
            try {
                // Returns WapView's result. The method returns false when no wap view exists or
                // the call throws, so in platform 0 it never claims a back press.
                return ((WapView) wapView).onBackPressed();
            } catch (Throwable x) {
                Logger.logWarningWithTrace(TAG, "WapView.onBackPressed error", x);
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (wapView != null) {
            try {
                ((WapView) wapView).onDestroy();
                // Cleared only if WapView.onDestroy succeeded; if that call throws, the field
                // keeps the old view.
                wapView = null;
            } catch (Throwable x) {
                Logger.logWarningWithTrace(TAG, "WapView.onDestroy error", x);
            }
        }
        try {
            // Runs on every destroy, including in platform 0 and when no view exists. The name
            // probe and the catch keep hosts without the wap SDK from failing here.
            Class.forName("cn.sealh.wapsdk.WapManager");
            WapManager.detach();
        } catch (Throwable xx) {
        }
    }

    @Override
    public void onPause() {
        if (wapView != null) {
            try {
                ((WapView) wapView).onPause();
            } catch (Throwable x) {
                Logger.logWarningWithTrace(TAG, "WapView.onPause error", x);
            }
        }
    }

    @Override
    public void onResume() {
        if (wapView != null) {
            try {
                ((WapView) wapView).onResume();
            } catch (Throwable x) {
                Logger.logWarningWithTrace(TAG, "WapView.onResume error", x);
            }
        }
    }

    @Override
    public void setUserId(String userId) {
        // Blank ids are ignored and keep the previous value. The stored id is read when the wap
        // SDK is opened, so it must be set before loadAd or loadAd(ViewGroup).
        if (StringHelper.isNotBlank(userId)) {
            stats.userId = userId;
        }
    }
}
