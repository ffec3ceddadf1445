/*
 * Adapts a Kuaishou content page or feed page into the plugin's ContentAd and puts it on screen as
 * a fragment without compiling against any fragment library. A static block looks up the
 * FragmentActivity, FragmentManager, FragmentTransaction and Fragment classes by reflection,
 * trying AndroidX first and then the support library. loadAd posts to the UI thread, initializes
 * the Kuaishou SDK and builds a scene from the numeric posId. It loads a content page when
 * loader.contentType is 0 and a feed page otherwise, registers this object for page and video
 * callbacks, and reports success to adData. load then takes the page's fragment reflectively, adds
 * it to loader.containerId and shows it, while show hides that same fragment; page and video
 * callbacks are forwarded to listener.
 */
package com.zj.zjsdkplug.adapter.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdkplug.base.ad.ContentAd;
import com.zj.zjsdkplug.base.callback.AdContentListener;
import com.zj.zjsdkplug.base.config.ContentParams;
import com.zj.zjsdkplug.base.session.AdLoader;
import com.zj.zjsdkplug.core.ad.AdItem;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.ThrowableFormatter;

import java.lang.reflect.InvocationTargetException;

public class KsContentPageAd extends ContentAd implements KsContentPage.PageListener, KsContentPage.VideoListener {


    /**
     * Set only when loader.contentType is 0; load reads it first and falls back to feedPage when
     * it is null.
     */
    private KsContentPage contentPage;
    /**
     * Set for any other contentType; load uses it only if contentPage is null.
     */
    private KsFeedPage feedPage;
    /**
     * Resolved once for the class and null when neither FragmentActivity is on the classpath, in
     * which case load reports an error instead of touching fragments.
     */
    private static Class<?> activityClass;
    /**
     * These three come from the same library as activityClass, so the reflective method lookups
     * match parameter types; a failed lookup is swallowed below and leaves that class and the ones
     * after it null.
     */
    private static Class<?> fragmentManagerClass;
    private static Class<?> fragmentTransactionClass;
    private static Class<?> fragmentClass;

    // Resolve the fragment classes from AndroidX, falling back to the support library
    static {
        // Records which library supplied activityClass so the other three classes are taken from
        // the same package.
        boolean supportAndroidX = false;
        try {
            try {
                activityClass = Class.forName("androidx.fragment.app.FragmentActivity");
                supportAndroidX = true;
            } catch (ClassNotFoundException e) {
                // Support-library fallback; if this is missing too, activityClass ends up null.
                try {
                    activityClass = Class.forName("android.support.v4.app.FragmentActivity");
                } catch (ClassNotFoundException ex) {
                    activityClass = null;
                }
            }
        } catch (Throwable t) {
            // Catches throwables other than ClassNotFoundException, such as linkage errors, and
            // only logs them, leaving activityClass as it was.
            Logger.logErrorWithTrace("ContentAd", "env error", t);
        }
        if(activityClass != null) {
            try {
                if(supportAndroidX) {
                    fragmentManagerClass = Class.forName("androidx.fragment.app.FragmentManager");
                    fragmentTransactionClass = Class.forName("androidx.fragment.app.FragmentTransaction");
                    fragmentClass = Class.forName("androidx.fragment.app.Fragment");
                } else {
                    fragmentManagerClass = Class.forName("android.support.v4.app.FragmentManager");
                    fragmentTransactionClass = Class.forName("android.support.v4.app.FragmentTransaction");
                    fragmentClass = Class.forName("android.support.v4.app.Fragment");
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Kept here so the anonymous Runnable and the SDK callbacks can pass the item to adData,
     * config and the error recorder.
     */
    private final AdItem adItem;

    public KsContentPageAd(AdLoader loader, Activity activity, AdItem adItem, AdContentListener config, ZjContentAdListener listener, ContentParams options) {
        super(loader, activity, adItem, config, listener, options);
        this.adItem = adItem;
    }

    /**
     * Fragment taken from the loaded page; it is created and added once on the first load, then
     * reused by later load, show and getData calls so it is never added twice.
     */
    Object fragment = null;

    /**
     * Calls the page's public no-argument getFragment reflectively; exceptions thrown inside it
     * arrive wrapped in InvocationTargetException.
     */
    private Object invokeGetFragment(Object page) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return page.getClass().getMethod("getFragment").invoke(page);
    }

    /**
     * Loads only when the activity is alive. If it is not, or if the check throws, control falls
     * through and reports 999000 with the error text; for an activity that is simply finishing,
     * error is null and the message becomes "null".
     */
    @Override
    public void loadAd() {
        String error = null;
        try {
            if(activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // SDK work runs on the UI thread, and loadAd returns right after posting, so
                // results reach adData asynchronously.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK is initialized with this activity and item before a load manager
                        // is requested; a null manager ends the load with 999988.
                        com.zj.zjsdkplug.base.loader.AdLoader.initKs(activity, adItem);
                        KsLoadManager manager = KsAdSDK.getLoadManager();
                        if(manager == null) {
                            if(adData != null) {
                                adData.onAdError(adItem, 999988, "");
                            }
                            return;
                        }
                        // A posId of "123" parses to 123L; a non-numeric id such as "abc" ends the
                        // load with 999987 before any scene is built.
                        long posId = 0;
                        try {
                            posId = Long.parseLong(adItem.posId);
                        } catch (NumberFormatException e) {
                            if(adData != null) {
                                adData.onAdError(adItem, 999987, "");
                            }
                            return;
                        }
                        try {
                            KsScene mKsScene = new KsScene.Builder(posId)
                                    .build();
                            // contentType 0 selects a content page and any other value a feed
                            // page; both register this object for page and video events.
                            if(loader.contentType == 0) {
                                contentPage = manager.loadContentPage(mKsScene);
                                contentPage.setPageListener(KsContentPageAd.this);
                                contentPage.setVideoListener(KsContentPageAd.this);
                            } else {
                                feedPage = manager.loadFeedPage(mKsScene);
                                feedPage.setPageListener(KsContentPageAd.this);
                                feedPage.setVideoListener(KsContentPageAd.this);
                            }
                            // Success is reported as soon as the page object exists, without
                            // waiting for any page callback.
                            adData.onAdLoaded(adItem, KsContentPageAd.this);
                        } catch (Throwable t) {
                            // A failure while building the scene or loading the page reports
                            // 999987, the same code as an unparsable posId, but with the described
                            // throwable as message.
                            Logger.logErrorWithTrace("ContentAd", "loadPage error", t);
                            if(adData != null) {
                                adData.onAdError(adItem, 999987, ""+ThrowableFormatter.describe(t));
                            }
                        }
                    }
                });
                // Returning here skips the 999000 report below, which runs only when the activity
                // check fails or throws.
                return;
            }
        } catch (Throwable t) {
            Logger.logErrorWithTrace("ContentAd", "activity error", t);
            error = ""+ThrowableFormatter.describe(t);
        }
        if(adData != null) adData.onAdError(adItem, 999000, "" + error);
    }

    /**
     * Requires the activity to be a FragmentActivity from the resolved library, otherwise config
     * gets 999997 naming the activity class. Failures inside the transaction report -1. Anything
     * thrown outside it reports 999000 with prefix "-76_", for example a null activity, which
     * fails isInstance and then throws in getClass.
     */
    @Override
    public void load() {
        try {
            if(activityClass == null || !activityClass.isInstance(activity)) {
                if(config != null) config.onAdError(adItem, 999997, activity.getClass().getName() + " should be instance of FragmentActivity", false);
                return;
            }
            try {
                Object fm;
                // A fragment manager supplied by the loader takes precedence; otherwise the
                // activity's getSupportFragmentManager is called.
                if(loader.fragmentManager == null) {
                    fm = activityClass.getMethod("getSupportFragmentManager").invoke(activity);
                } else {
                    fm = loader.fragmentManager;
                }
                Object ft = fragmentManagerClass.getMethod("beginTransaction").invoke(fm);
                // On the first call the fragment comes from contentPage if set, else from
                // feedPage, so one of them must have been loaded by loadAd before this runs.
                if(fragment == null) {
                    if(contentPage != null) {
                        fragment = invokeGetFragment(contentPage);
                    } else {
                        fragment = invokeGetFragment(feedPage);
                    }
                    fragmentTransactionClass.getMethod("add", int.class, fragmentClass).invoke(ft, loader.containerId, fragment);
                }
                // Hide and show are queued in that order in one transaction, so the fragment ends
                // up shown whether it was just added or was hidden by an earlier show call.
                if(fragment != null) {
                    fragmentTransactionClass.getMethod("hide", fragmentClass).invoke(ft, fragment);
                }
                fragmentTransactionClass.getMethod("show", fragmentClass).invoke(ft, fragment);
                fragmentTransactionClass.getMethod("commit").invoke(ft);
                // Runs the committed transaction immediately instead of on a later main-loop pass,
                // so the fragment is attached when load returns.
                fragmentManagerClass.getMethod("executePendingTransactions").invoke(fm);
            } catch (Throwable e) {
                Logger.logErrorWithTrace("ContentAd", "showAd error", e);
                if(this.config != null) this.config.onAdError(adItem, -1, "" + ThrowableFormatter.describe(e), false);
            }
        } catch (Throwable t) {
            Logger.logErrorWithTrace("ContentAd", "activity error", t);
            if(config != null) config.onAdError(adItem, 999000, "-76_" + ThrowableFormatter.describe(t), true);
        }
    }

    /**
     * Commits a transaction that hides the stored fragment, choosing the fragment manager the same
     * way as load. It does not execute pending transactions, and failures are only logged, for
     * example when fragment is still null or activityClass was never resolved.
     */
    @Override
    public void show() {
        try {
            Object fm;
            if(loader.fragmentManager == null) {
                fm = activityClass.getMethod("getSupportFragmentManager").invoke(activity);
            } else {
                fm = loader.fragmentManager;
            }
            Object ft = fragmentManagerClass.getMethod("beginTransaction").invoke(fm);
            fragmentTransactionClass.getMethod("hide", fragmentClass).invoke(ft, fragment);
            fragmentTransactionClass.getMethod("commit").invoke(ft);
        } catch (Throwable e) {
            Logger.logErrorWithTrace("ContentAd", "hide error", e);
        }
    }

    /**
     * Returns the fragment created by load, or null before the first successful load.
     */
    @Override
    public Object getData() {
        return fragment;
    }

    /**
     * Page and video callbacks pass the item straight to listener and do nothing when listener is
     * null.
     */
    @Override
    public void onPageEnter(KsContentPage.ContentItem item) {
        if(listener != null) listener.onPageEnter(item);
    }

    @Override
    public void onPageLeave(KsContentPage.ContentItem item) {
        if(listener != null) listener.onPageLeave(item);
    }

    @Override
    public void onPagePause(KsContentPage.ContentItem item) {
        if(listener != null) listener.onPagePause(item);
    }

    @Override
    public void onPageResume(KsContentPage.ContentItem item) {
        if(listener != null) listener.onPageResume(item);
    }

    @Override
    public void onVideoPlayCompleted(KsContentPage.ContentItem item) {
        if(listener != null) listener.onVideoPlayCompleted(item);
    }

    /**
     * Besides forwarding, records the error with 4, what and extra as text; the record is skipped
     * when listener is null.
     */
    @Override
    public void onVideoPlayError(KsContentPage.ContentItem item, int what, int extra) {
        if(listener != null) {
            listener.onVideoPlayError(item, what, extra);
            com.zj.zjsdkplug.core.ad.AdLoader.recordWithError(adItem, 4, what, String.valueOf(extra));
        }
    }

    @Override
    public void onVideoPlayPaused(KsContentPage.ContentItem item) {
        if(listener != null) listener.onVideoPlayPaused(item);
    }

    @Override
    public void onVideoPlayResume(KsContentPage.ContentItem item) {
        if(listener != null) listener.onVideoPlayResume(item);
    }

    @Override
    public void onVideoPlayStart(KsContentPage.ContentItem item) {
        if(listener != null) listener.onVideoPlayStart(item);
    }
}
