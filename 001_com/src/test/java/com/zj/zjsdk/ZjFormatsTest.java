/*
 * Drives each display format of the SDK end to end under Robolectric: for each network code in a
 * test's list, initOn makes the local ad server serve only that network and restarts the SDK, a
 * fresh activity hosts the ad, and a recorder proxy or an anonymous listener writes callback names
 * into a synchronized list. waitFor and until pump the main looper until a name or condition shows
 * up, and reportedShow checks that the server logged the matching show event. tap and tapClose
 * play the user's clicks on the rendered views. Each test ends by serving all networks and loading
 * an unknown ad id, which must end in an error callback.
 */
package com.zj.zjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.AppDriver;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjBannerAd;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjFullScreenVideoAd;
import com.zj.zjsdk.ad.ZjFullScreenVideoAdListener;
import com.zj.zjsdk.ad.ZjInterstitialAd;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.ad.ZjNativeExpressAd;
import com.zj.zjsdk.ad.ZjNativeExpressAdList;
import com.zj.zjsdk.ad.ZjNativeExpressAdListListener;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideo;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.ad.natives.ZjNativeAd;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdListListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdListener;
import com.zj.zjsdk.ad.natives.ZjNativeMovieAd;
import com.zj.zjsdk.ad.natives.ZjNativeMovieAdListener;
import com.zj.zmmkv.ZMMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adserver.AdServer;

/** The front SDK's display formats, each created on an activity as an app creates it, one network at a time. */
@RunWith(RobolectricTestRunner.class)
public class ZjFormatsTest {

    /**
     * Runs once before any test in the class, so the servers are up before the first initOn call
     * asks the SDK to fetch its config.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /** Serves only this network's items (null = all) and starts the SDK on them, as after its config has aged out. */
    static void initOn(String platform) throws Exception {
        // Must come before init so that the config the SDK fetches already holds only this
        // network's items; null lifts the filter for the error cases at the end of each test.
        AdServer.onlyPlatform(platform);
        // Writing 0 to the stored init date before ZjSdk.init is what makes each call reload
        // config, so switching from one network to the next in a loop takes effect.
        ZMMKV.mmkvWithID("HZ_ZJ_Config_KV").encode("zj_init_date", 0L);
        // Synchronized because the init callbacks may arrive off the test thread while the wait
        // below reads the list.
        List<String> init = Collections.synchronizedList(new ArrayList<>());
        ZjSdk.init(RuntimeEnvironment.getApplication(), AdServer.appId(), new ZjSdk.ZjSdkInitListener() {
            @Override
            public void initSuccess() {
                init.add("ok");
            }

            @Override
            public void initFail() {
                init.add("fail");
            }
        });
        // Waits for either callback, not just success, so a failed init is reported by the next
        // assertion with its "fail" value instead of as a timeout.
        assertTrue("init on " + platform, AppDriver.waitUntil(() -> !init.isEmpty()));
        // Only the first callback counts; a later second callback would not change the result.
        assertEquals("ok", init.get(0));
    }

    /** A listener of the given interface that writes down each callback's name (with an error's code). */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> events) {
        // A dynamic proxy lets one helper serve any listener interface, so a new listener method
        // is recorded without changing this code.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered here rather than recorded: equality is by identity,
            // hashCode is 0 and toString is a fixed text. Without this branch they would be logged
            // as events, and a null returned for hashCode's int would throw a NullPointerException
            // on unboxing.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
            }
            String name = method.getName();
            // Only a ZjAdError in the first argument is appended, so an error with code 5 is
            // recorded as "onZjAdError:5", which still matches a waitFor on "onZjAdError" by
            // prefix.
            if (args != null && args.length > 0 && args[0] instanceof ZjAdError) {
                name += ":" + ((ZjAdError) args[0]).getErrorCode();
            }
            events.add(name);
            // Returning null is only valid for void callbacks or ones with an object return type;
            // a listener method returning a primitive would throw on unboxing.
            return null;
        });
    }

    /**
     * setup() takes the activity through create, start and resume, so each call yields a new,
     * visible activity and no ad outlives its network's iteration.
     */
    static Activity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Runs the main looper (and its clock) until the listener has heard the callback. */
    static boolean waitFor(List<String> events, String... names) throws InterruptedException {
        // The 8000 ms deadline is wall-clock time, not looper time, so a hang shows up as false
        // and the assertion message prints the events heard so far.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            AppDriver.idle(100);
            // Iterating a synchronized list needs its own lock held; otherwise a callback adding
            // an event mid-scan could throw ConcurrentModificationException.
            synchronized (events) {
                for (String e : events) {
                    for (String name : names) {
                        // Matching is by prefix and any of the given names counts, so callers can
                        // accept whichever of two listener styles a network reports through.
                        // Because the whole list is scanned, a name heard before the wait started
                        // also counts, and the tests do not check callback order.
                        if (e.startsWith(name)) {
                            return true;
                        }
                    }
                }
            }
            // The short sleep gives callbacks on other threads time to post work before the looper
            // is pumped again.
            Thread.sleep(10);
        }
        return false;
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Same 8000 ms wall-clock budget as waitFor, with the condition checked after each pump of
        // the looper.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            AppDriver.idle(100);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Taps the ad: the first view in the tree that takes clicks. */
    static boolean tap(View view) {
        // Checks the view before its children, and children in index order, so the first clickable
        // view in depth-first order is clicked; only views with an OnClickListener are found.
        if (view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // False means no view in the tree had a listener, which the tests treat as the ad not
        // having rendered anything clickable.
        return false;
    }

    /** The ad server stand-in has been told of a show of this format's ad on this network (its event report). */
    static boolean reportedShow(String platform, String adId) throws InterruptedException {
        // The server's event list is shared with its request threads, so the stream runs under the
        // list's lock. A match needs all three fields to agree: event name Event_Show, zj_pm equal
        // to the network code and zjad_id equal to the ad id.
        return AppDriver.waitUntil(() -> {
            synchronized (AdServer.events) {
                return AdServer.events.stream().anyMatch(e -> "Event_Show".equals(e.get("event"))
                        && platform.equals(e.get("zj_pm")) && adId.equals(e.get("zjad_id")));
            }
        });
    }

    /** Taps the close control of the full-screen ad still showing, if it has one (the stand-ins' ads close by themselves). */
    static void tapClose() {
        // With no dialog showing there is nothing to close, and the test relies on the ad closing
        // by itself.
        Dialog shown = AppDriver.dialog();
        if (shown == null) {
            return;
        }
        // The two ids are tried in order and only the first one found is clicked; if neither
        // exists the method returns without a click.
        for (int id : new int[]{com.torritro.activity.R.id.mbridge_interstitial_rl_close, com.torritro.activity.R.id.zj_button_close}) {
            View close = shown.findViewById(id);
            if (close != null) {
                close.performClick();
                return;
            }
        }
    }

    /**
     * setContentView replaces whatever the activity showed before, so each call gives the ad an
     * empty root to render into.
     */
    static FrameLayout container(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /**
     * Each test uses its own list, so one ad's callbacks cannot satisfy another ad's wait.
     */
    static List<String> events() {
        return Collections.synchronizedList(new ArrayList<>());
    }

    @Test
    public void bannerLoadsShowsAndIsClickedThroughEachNetwork() throws Exception {
        // Each pass restarts the SDK on one network, so a pass only succeeds if that network's
        // adapter alone can load and show the banner.
        for (String platform : new String[]{"gdt", "TT", "ks", "MTG", "ZJ"}) {
            initOn(platform);
            Activity activity = activity();
            FrameLayout container = container(activity);
            List<String> events = events();
            ZjBannerAd banner = new ZjBannerAd(activity, "YOUR_BANNER_AD_ID", recorder(ZjBannerAdListener.class, events), container);
            // The refresh is set before loadAD so it applies to the first load.
            banner.setRefresh(30);
            banner.loadAD();
            // The show is awaited before the load; since waitFor looks at the whole list, this
            // passes whatever order the two callbacks come in.
            assertTrue(platform + " " + events, waitFor(events, "onZjAdShow"));
            assertTrue(platform + " show report", reportedShow(platform, "YOUR_BANNER_AD_ID"));
            assertTrue(platform + " " + events, waitFor(events, "onZjAdLoaded"));
            // The && skips tapping when nothing was added to the container, so an empty banner
            // fails here rather than in the click wait.
            assertTrue(platform, container.getChildCount() > 0 && tap(container));
            assertTrue(platform + " " + events, waitFor(events, "onZjAdClicked"));
        }
        // With every network served, an ad id the server does not know must end in an error
        // callback, not silence.
        initOn(null);
        List<String> events = events();
        Activity activity = activity();
        new ZjBannerAd(activity, "NO_SUCH_BANNER", recorder(ZjBannerAdListener.class, events), container(activity)).loadAD();
        assertTrue(events.toString(), waitFor(events, "onZjAdError"));
    }

    @Test
    public void interstitialLoadsShowsAndClosesThroughEachNetwork() throws Exception {
        for (String platform : new String[]{"gdt", "TT", "ks", "MTG", "ZJ", "BD"}) {
            initOn(platform);
            Activity activity = activity();
            List<String> events = events();
            ZjInterstitialAd ad = new ZjInterstitialAd(activity, "YOUR_INTERSTITIAL_AD_ID", recorder(ZjInterstitialAdListener.class, events));
            ad.loadAd();
            assertTrue(platform + " " + events, waitFor(events, "onZjAdLoaded"));
            // showAd is only called after onZjAdLoaded has been heard, so the show follows a
            // completed load.
            ad.showAd(activity);
            assertTrue(platform + " " + events, waitFor(events, "onZjAdShow"));
            assertTrue(platform + " show report", reportedShow(platform, "YOUR_INTERSTITIAL_AD_ID"));
            // If no close control is found, the closed callback must come from the ad closing on
            // its own.
            tapClose();
            assertTrue(platform + " " + events, waitFor(events, "onZjAdClosed"));
        }
        initOn(null);
        List<String> events = events();
        new ZjInterstitialAd(activity(), "NO_SUCH_INTERSTITIAL", recorder(ZjInterstitialAdListener.class, events)).loadAd();
        assertTrue(events.toString(), waitFor(events, "onZjAdError"));
    }

    @Test
    public void fullScreenVideoLoadsPlaysAndClosesThroughEachNetwork() throws Exception {
        for (String platform : new String[]{"gdt", "TT", "ks", "MTG", "sig", "ZJ"}) {
            initOn(platform);
            Activity activity = activity();
            List<String> events = events();
            ZjFullScreenVideoAd ad = new ZjFullScreenVideoAd(activity, "YOUR_FULL_SCREEN_VIDEO_AD_ID", recorder(ZjFullScreenVideoAdListener.class, events));
            ad.loadAd();
            assertTrue(platform + " " + events, waitFor(events, "onZjAdLoaded"));
            // Unlike the interstitial, this format is shown without passing an activity.
            ad.showAd();
            assertTrue(platform + " " + events, waitFor(events, "onZjAdShow"));
            assertTrue(platform + " show report", reportedShow(platform, "YOUR_FULL_SCREEN_VIDEO_AD_ID"));
            // Completion is awaited before closing, so a close that cut the video short would fail
            // here.
            assertTrue(platform + " " + events, waitFor(events, "onZjAdVideoComplete"));
            tapClose();
            assertTrue(platform + " " + events, waitFor(events, "onZjAdClosed"));
        }
        initOn(null);
        List<String> events = events();
        new ZjFullScreenVideoAd(activity(), "NO_SUCH_VIDEO", recorder(ZjFullScreenVideoAdListener.class, events)).loadAd();
        assertTrue(events.toString(), waitFor(events, "onZjAdError"));
    }

    @Test
    public void nativeSelfRenderLoadsBindsAndIsClickedThroughEachNetwork() throws Exception {
        for (String platform : new String[]{"gdt", "ks", "MTG", "ZJ", "BD"}) {
            initOn(platform);
            Activity activity = activity();
            List<String> events = events();
            List<ZjNativeAdData> loaded = new ArrayList<>();
            // An anonymous listener is used instead of the recorder because the test needs the
            // loaded data objects, not just the callback names.
            ZjNativeAd ad = new ZjNativeAd(activity, "YOUR_NATIVE_AD_ID", new ZjNativeAdListListener() {
                @Override
                public void onZjAdLoaded(List<ZjNativeAdData> ads) {
                    // The data is stored before the name is recorded, so once waitFor sees the
                    // name, the list already holds the item read below.
                    loaded.addAll(ads);
                    events.add("onZjAdLoaded");
                }

                @Override
                public void onZjNativeAdLoaded(ZjNativeAdData data) {
                    loaded.add(data);
                    events.add("onZjNativeAdLoaded");
                }

                @Override
                public void onZjAdError(ZjAdError error) {
                    events.add("onZjAdError:" + error.getErrorCode());
                }
            });
            ad.loadAd();
            assertTrue(platform + " " + events, waitFor(events, "onZjNativeAdLoaded"));
            // Whichever callback delivered it, the first loaded item is the one bound and tapped.
            ZjNativeAdData data = loaded.get(0);
            assertTrue(platform, data.getTitle() != null && !data.getTitle().isEmpty());
            // the Kuaishou stand-in's ad opens a landing page: it is no app ad
            assertTrue(platform, !platform.equals("ks") || !data.isAppAd());
            ZjNativeAdContainer adContainer = new ZjNativeAdContainer(activity);
            TextView title = new TextView(activity);
            title.setText(data.getTitle());
            adContainer.addView(title, new FrameLayout.LayoutParams(-1, -2));
            // Confirms the title was attached to the ad container before binding, since the title
            // is then passed as the clickable view.
            assertNotNull(platform, title.getParent());
            container(activity).addView(adContainer);
            // The event listener is set before bindAdToView so the shown and clicked callbacks
            // that binding leads to are heard.
            data.setNativeAdEventListener(recorder(ZjNativeAdEventListener.class, events));
            // The title is the only view passed as clickable.
            data.bindAdToView(activity, adContainer, null, Collections.singletonList(title));
            assertTrue(platform + " " + events, waitFor(events, "onZjAdShown"));
            assertTrue(platform, tap(adContainer));
            assertTrue(platform + " " + events, waitFor(events, "onZjAdClicked"));
        }
        initOn(null);
        List<String> events = events();
        new ZjNativeAd(activity(), "NO_SUCH_NATIVE", recorder(ZjNativeAdListener.class, events)).loadAd();
        assertTrue(events.toString(), waitFor(events, "onZjAdError"));
    }

    @Test
    public void nativeExpressAndItsListRenderShowAndAreClickedThroughEachNetwork() throws Exception {
        for (String platform : new String[]{"gdt", "TT", "ks", "MTG", "ZJ", "BD"}) {
            initOn(platform);
            Activity activity = activity();
            FrameLayout container = container(activity);
            List<String> events = events();
            new ZjNativeExpressAd(activity, "YOUR_NATIVE_EXPRESS_AD_ID", recorder(ZjNativeExpressAdListener.class, events), container).loadAd();
            assertTrue(platform + " " + events, waitFor(events, "onZjAdShow"));
            assertTrue(platform + " show report", reportedShow(platform, "YOUR_NATIVE_EXPRESS_AD_ID"));
            // Requires both the loaded callback and a child view in the container before tapping.
            assertTrue(platform + " " + events, waitFor(events, "onZjAdLoaded") && container.getChildCount() > 0);
            assertTrue(platform, tap(container));
            assertTrue(platform + " " + events, waitFor(events, "onZjAdClicked"));

            List<String> listEvents = events();
            List<com.zj.zjsdk.ad.ZjNativeAd> items = new ArrayList<>();
            // The list ad reuses the same activity and container but has its own events list, so
            // the single ad's callbacks above cannot satisfy these waits.
            new ZjNativeExpressAdList(activity, "YOUR_NATIVE_EXPRESS_AD_ID", new ZjNativeExpressAdListListener() {
                @Override
                public void onZjAdLoaded(List<com.zj.zjsdk.ad.ZjNativeAd> list) {
                    items.addAll(list);
                    listEvents.add("onZjAdLoaded");
                }

                @Override
                public void onZjAdShow() {
                    listEvents.add("onZjAdShow");
                }

                @Override
                public void onZjAdClicked() {
                    listEvents.add("onZjAdClicked");
                }

                @Override
                public void onZjAdClosed() {
                    listEvents.add("onZjAdClosed");
                }

                @Override
                public void onZjAdError(ZjAdError error) {
                    listEvents.add("onZjAdError:" + error.getErrorCode());
                }
            }).loadAd(2);
            assertTrue(platform + " " + listEvents, waitFor(listEvents, "onZjAdLoaded"));
            FrameLayout row = new FrameLayout(activity);
            container.addView(row);
            com.zj.zjsdk.ad.ZjNativeAd item = items.get(0);
            // The item's listener writes into the same list as the list listener, so show and
            // click can be heard through either one.
            item.setExpressInteractionListener(recorder(com.zj.zjsdk.ad.ZjNativeAd.FeedFullVideoAdInteractionListener.class, listEvents));
            // two asked for, two served (the Mintegral and Baidu loaders keep one ad)
            assertEquals(platform, platform.equals("MTG") || platform.equals("BD") ? 1 : 2, items.size());
            item.render(row);
            // Either the item listener's onAdShow or the list listener's onZjAdShow counts as
            // shown.
            assertTrue(platform + " " + listEvents, waitFor(listEvents, "onAdShow", "onZjAdShow"));
            if (platform.equals("BD")) {
                // rendered again into another row, the ad moves there
                FrameLayout other = new FrameLayout(activity);
                container.addView(other);
                item.render(other);
                assertTrue(platform, other.getChildCount() > 0 && row.getChildCount() == 0);
                // Later taps go to the row that now holds the ad.
                row = other;
            }
            assertTrue(platform, row.getChildCount() > 0 && tap(row));
            assertTrue(platform + " " + listEvents, waitFor(listEvents, "onAdClicked", "onZjAdClicked"));
        }
        initOn(null);
        List<String> events = events();
        Activity activity = activity();
        new ZjNativeExpressAd(activity, "NO_SUCH_EXPRESS", recorder(ZjNativeExpressAdListener.class, events), container(activity)).loadAd();
        assertTrue(events.toString(), waitFor(events, "onZjAdError"));
    }

    @Test
    public void nativeMovieLoadsPlaysAndCompletesThroughEachNetwork() throws Exception {
        for (String platform : new String[]{"gdt", "ks"}) {
            initOn(platform);
            Activity activity = activity();
            FrameLayout container = container(activity);
            List<String> events = events();
            ZjNativeMovieAd ad = new ZjNativeMovieAd(activity, container, "YOUR_NATIVE_AD_ID", recorder(ZjNativeMovieAdListener.class, events));
            // The skip time is set before loadAd so it applies to this playback.
            ad.setSkipTime(1);
            ad.loadAd();
            assertTrue(platform + " " + events, waitFor(events, "onZjAdShown"));
            // the host resuming mid-play keeps the ad and its countdown going
            ad.resume();
            // Unlike waitFor, contains needs an exact name, so onZjAdLoad must have been recorded
            // as it stands.
            assertTrue(platform + " " + events, events.contains("onZjAdLoad") && container.getChildCount() > 0);
            assertTrue(platform + " " + events, waitFor(events, "onZjVideoCompleted"));
            TextView skip = container.findViewById(com.torritro.activity.R.id.zj_skip_view);
            // getText returns a CharSequence that need not be a String, so contentEquals compares
            // the characters where equals could fail; the skip view is only clicked once its text
            // has changed to the expected label.
            assertTrue(platform, until(() -> "跳过".contentEquals(skip.getText())));
            skip.performClick();
            assertTrue(platform + " " + events, waitFor(events, "onZjVideoSkip"));
        }
        initOn(null);
        List<String> events = events();
        Activity activity = activity();
        new ZjNativeMovieAd(activity, container(activity), "NO_SUCH_MOVIE", recorder(ZjNativeMovieAdListener.class, events)).loadAd();
        assertTrue(events.toString(), waitFor(events, "onZjAdError"));
    }

    @Test
    public void expressFeedFullVideoLoadsRendersAndIsClickedThroughEachNetwork() throws Exception {
        for (String platform : new String[]{"gdt", "TT", "ks", "ZJ"}) {
            initOn(platform);
            Activity activity = activity();
            FrameLayout container = container(activity);
            List<String> events = events();
            List<ZjExpressFeedFullVideoAd> items = new ArrayList<>();
            // The data list is filled before the name is recorded, so items.get(0) below is safe
            // once the load is heard.
            new ZjExpressFeedFullVideo(activity, "YOUR_EXPRESS_FULL_VIDEO_FEED_AD_ID", new ZjExpressFeedFullVideoListener() {
                @Override
                public void onZjFeedFullVideoLoad(List<ZjExpressFeedFullVideoAd> ads) {
                    items.addAll(ads);
                    events.add("onZjFeedFullVideoLoad");
                }

                @Override
                public void onZjAdError(ZjAdError error) {
                    events.add("onZjAdError:" + error.getErrorCode());
                }
            }).loadAd(1);
            assertTrue(platform + " " + events, waitFor(events, "onZjFeedFullVideoLoad"));
            ZjExpressFeedFullVideoAd item = items.get(0);
            item.setExpressInteractionListener(recorder(ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener.class, events));
            // Play events go into the same list as the interaction events, so a wait for any of
            // them sees them all.
            item.onZjVideoPlayListener(recorder(ZjExpressFeedFullVideoAd.FeedVideoPlayListener.class, events));
            // Both listeners are set before render so that the show callback render leads to is
            // heard.
            item.render(container);
            assertTrue(platform + " " + events, waitFor(events, "onAdShow"));
            assertTrue(platform, container.getChildCount() > 0 && tap(container));
            assertTrue(platform + " " + events, waitFor(events, "onAdClicked"));
        }
        initOn(null);
        List<String> events = events();
        // This error case loads without a count argument, unlike the passes above.
        new ZjExpressFeedFullVideo(activity(), "NO_SUCH_FEED", recorder(ZjExpressFeedFullVideoListener.class, events)).loadAd();
        assertTrue(events.toString(), waitFor(events, "onZjAdError"));
    }
}
