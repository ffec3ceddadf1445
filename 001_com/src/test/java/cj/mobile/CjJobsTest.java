/*
 * Robolectric tests that run the app against the servers AppDriver starts once for the class. The
 * first test logs in and makes one pass per ad network. Each pass taps the package's watch button
 * and waits until the look count goes from 7 to 8 and the CJ server has one more show report from
 * that network. It then replaces the reward slot id in the server data and checks that the tap
 * fails. The second test loads each holder's ad formats with proxy listeners that record callbacks
 * in a shared list, then answers the download confirm dialog.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.torritro.AppDriver;
import com.torritro.activity.HomeActivity;
import com.torritro.activity.R;
import com.torritro.activity.RWActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import adserver.CjServer;
import cj.mobile.ad.BaiduAdLoader;
import cj.mobile.ad.GdtHolder;
import cj.mobile.ad.KsHolder;
import cj.mobile.ad.SigHolder;
import cj.mobile.dialog.ConfirmDialogs;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.listener.CJVideoContentListener;
import cj.mobile.net.ResultListener;

/** The cj.mobile SDK's reward video in the task centre, and its loaders for the other formats. */
@RunWith(RobolectricTestRunner.class)
public class CjJobsTest {

    /** The demo account's package order (99 package, 10 videos); data1 "6,3" sends look counts above 6 to CJ. */
    private static final String ORDER = "301";

    @BeforeClass
    public static void servers() throws Exception {
        // Started once for the class; both tests share these servers and their state, such as
        // CjServer's report list.
        AppDriver.startServers();
    }

    private static HomeActivity home() throws Exception {
        // Logs in and returns the activity inside the home tab; the cast fails if that tab shows
        // something else.
        return (HomeActivity) AppDriver.tabContent((TabActivity) AppDriver.login("13800000000", "123456"));
    }

    /** Opens the task centre from the home page's task entry and waits for its rows with the bought state. */
    private static ListView taskCentre(HomeActivity home) throws Exception {
        AppDriver.click(home, R.id.rw);
        // next gives the activity started by the click; the cast fails if the entry opens
        // something else.
        RWActivity rw = (RWActivity) AppDriver.next();
        ListView list = rw.findViewById(R.id.list_new);
        // Rows load asynchronously, so the test polls until the adapter has at least one row.
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return list;
    }

    /** The row of the 99 package (goodpricetypeid 1). */
    private static View row(ListView list) {
        // Each call builds a new view from the adapter, so it reflects the current data rather
        // than the view on screen.
        return list.getAdapter().getView(0, null, list);
    }

    private static String lookCount(ListView list) {
        // Builds a fresh row each time, so watch can poll it until the count changes.
        return ((TextView) row(list).findViewById(R.id.lookcount)).getText().toString();
    }

    @Test
    public void rewardVideoInTheTaskCentreIsCreditedThroughEachNetwork() throws Exception {
        HomeActivity home = home();
        // Each pass limits the ad server to one network, so the credited show and its report can
        // be tied to that network.
        for (String agency : new String[]{"gdt", "csj", "ks", "bd", "sig", "ym", "sup"}) {
            CjServer.onlyAgency(agency);
            // Resetting to 7 gives every pass the same start, so the expected row text and the
            // step from 7 to 8 hold for each network.
            AppDriver.backend.setLookCount(ORDER, 7);
            ListView list = taskCentre(home);
            // Pins the package title, count 7, the /10 limit, the deadline and the watch label
            // before the tap.
            assertEquals("99套餐观看视频 | 7 | /10 | 截止时间: 2027-12-31 | 去观看 |", AppDriver.texts(row(list)));
            // Baseline taken before the tap, so the later check demands exactly one new show
            // report from this network.
            int shows = count("show", agency);
            row(list).findViewById(R.id.show).performClick();
            // Only this network opens an activity the test must drive itself; for the others the
            // test just waits for the credit.
            if ("sup".equals(agency)) {
                // the supply page: a 15 s countdown, then the close button
                assertTrue(AppDriver.waitUntil(() -> {
                    Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                    // An intent without a component is consumed and skipped, so polling moves on
                    // to the next started activity.
                    if (next != null && next.getComponent() == null) {
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // an ad network's permission request
                    }
                    return next != null && next.getComponent() != null;
                }));
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Robolectric only records started activities, so the test loads the intent's
                // class by name and builds and sets up the activity itself.
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> page = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
                cj.mobile.ad.supply.SupplyVideoActivity supply = (cj.mobile.ad.supply.SupplyVideoActivity) page.get();
                // The close button stays hidden while the countdown runs.
                assertEquals(View.GONE, supply.closeView.getVisibility());
                // 16 s of idle time outlasts the 15 s countdown by one second.
                AppDriver.idle(16000);
                assertEquals("奖励已发放", supply.timeView.getText().toString());
                supply.closeView.performClick();
                assertTrue(supply.isFinishing());
                // Ends the activity's lifecycle before the next network's pass.
                page.pause().stop().destroy();
            }
            // The agency name labels the failure, so a network that never credits is named.
            assertTrue(agency, watch(() -> "8".equals(lookCount(list))));
            assertTrue(agency, watch(() -> count("show", agency) == shows + 1));
        }
        // Passing null lifts the single-network limit set in the loop.
        CjServer.onlyAgency(null);

        // a slot the SDK's server does not map: onError, nothing credited, the button usable again
        Path data = Files.createTempFile("cj", ".json");
        // Copies the default data with the reward slot id replaced, so the server no longer
        // recognizes the slot the app requests.
        Files.write(data, new String(Files.readAllBytes(java.nio.file.Paths.get(CjServer.DEFAULT_DATA)), StandardCharsets.UTF_8)
                .replace("YOUR_CJ_REWARD_AD_ID", "OTHER_SLOT").getBytes(StandardCharsets.UTF_8));
        try {
            CjServer.load(data.toString());
            AppDriver.backend.setLookCount(ORDER, 7);
            ListView list = taskCentre(home);
            row(list).findViewById(R.id.show).performClick();
            // The SDK's error log line with code CJ-4004 is the sign that the failure reached the
            // app.
            assertTrue(AppDriver.waitUntil(() -> ShadowLog.getLogsForTag("cj-log,CJReward").stream()
                    .anyMatch(l -> l.msg.equals("onError:CJ-4004--message:广告位不存在"))));
            assertTrue(((RWActivity) list.getContext()).ischeck);
            assertEquals("7", lookCount(list));
        } finally {
            // Restores the default data even when an assertion fails, because the servers outlive
            // this test.
            CjServer.load(CjServer.DEFAULT_DATA);
        }
    }

    /** Lets app time pass (the ad plays for a while) until the condition holds. */
    static boolean watch(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each poll first lets 200 ms of app time pass, so ad timers and playback move forward
        // between checks.
        return AppDriver.waitUntil(() -> {
            AppDriver.idle(200);
            return condition.getAsBoolean();
        });
    }

    /** Reports of one kind the CJ server received from one network. */
    private static int count(String report, String plat) {
        // Streams the list under its lock, so writers that also take the lock cannot change it
        // mid-count.
        synchronized (CjServer.reports) {
            // A report counts when both its report kind and its plat equal the arguments; for
            // example ("show", "ks") counts only show reports from that network.
            return (int) CjServer.reports.stream().filter(r -> report.equals(r.get("report")) && plat.equals(r.get("plat"))).count();
        }
    }

    /**
     * Shared by every proxy listener; load clears it, so it holds only callbacks recorded since
     * the latest load.
     */
    private static final List<String> events = new ArrayList<>();

    /** A listener of the given type that notes each callback as "tag.method". */
    @SuppressWarnings("unchecked")
    private static <T> T listener(Class<T> type, String tag) {
        // Returning null suits void or object return types only; a primitive return type would
        // throw on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Adds under the same lock that load uses to read the list.
            synchronized (events) {
                events.add(tag + "." + m.getName());
            }
            return null;
        });
    }

    /** Runs a load and waits for the given callbacks. */
    private static void load(Runnable load, String... expected) throws Exception {
        // Clearing first means only callbacks from this run count; expected is a subset check, so
        // extra callbacks still pass.
        synchronized (events) {
            events.clear();
        }
        load.run();
        // On failure the message shows the expected callbacks against those recorded, for example
        // "l.onLoad,r.onResult <- [l.onLoad]".
        assertTrue(String.join(",", expected) + " <- " + events, watch(() -> {
            synchronized (events) {
                return events.containsAll(java.util.Arrays.asList(expected));
            }
        }));
    }

    @Test
    public void loadersReachTheirListenersAndTheDownloadConfirmDialogAnswers() throws Exception {
        // A plain activity set up by Robolectric hosts every load, and root is the container for
        // ads shown into a view.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        // One recording result listener tagged r is reused across every load.
        ResultListener r = listener(ResultListener.class, "r");
        // Built once and passed to both show calls that take a play config.
        com.kwad.sdk.api.KsVideoPlayConfig play = new com.kwad.sdk.api.KsVideoPlayConfig.Builder().build();
        // GDT: loaded, then shown as a front would show what the holder keeps
        GdtHolder gdt = new GdtHolder();
        load(() -> gdt.loadSplash(a, "src", "third", "unit", listener(CJSplashListener.class, "l"), r), "l.onLoad", "r.onResult");
        load(() -> gdt.splashAd.showAd(root), "l.onShow");
        load(() -> gdt.loadFullScreen(a, "unit", "third", "src", listener(CJFullListener.class, "l"), r), "l.onLoad", "r.onResult");
        load(() -> gdt.fullScreenAd.showFullScreenAD(a), "l.onShow");
        load(() -> gdt.loadInterstitial(a, "third", "unit", "src", listener(CJInterstitialListener.class, "l"), r), "l.onLoad", "r.onResult");
        // The show runs on a new thread, so onShow is caught by watch's polling rather than by the
        // call returning.
        load(() -> new Thread(new cj.mobile.ad.DelayedInterstitialShow(gdt, a)).start(), "l.onShow");
        // Native express loads must reach loadSuccess and onShow from the load alone; r.onResult
        // is not required here.
        load(() -> gdt.loadNativeExpress(a, "src", "unit", 300, 0, 2, "third", listener(CJNativeExpressListener.class, "l"), r), "l.loadSuccess", "l.onShow");
        // The banner shows during its load, so onShow is expected from the load call itself.
        load(() -> gdt.loadBanner(a, "src", "unit", "third", listener(CJBannerListener.class, "l"), r), "l.onLoad", "l.onShow", "r.onResult");
        // Kuaishou
        KsHolder ks = new KsHolder();
        // Unlike the other splash loads, this one expects onShow during the load and leaves the
        // view in splashView.
        load(() -> ks.loadSplash(a, "app", "src", "123", listener(CJSplashListener.class, "l"), r), "l.onLoad", "l.onShow", "r.onResult");
        assertNotNull(ks.splashView);
        load(() -> ks.loadFullScreenVideo(a, "app", "123", "src", listener(CJFullListener.class, "l"), r), "l.onLoad", "r.onResult");
        load(() -> ks.fullScreenVideoAd.showFullScreenVideoAd(a, play), "l.onShow");
        load(() -> ks.loadInterstitial(a, "app", "src", "123", listener(CJInterstitialListener.class, "l"), r), "l.onLoad", "r.onResult");
        load(() -> ks.interstitialAd.showInterstitialAd(a, play), "l.onShow");
        load(() -> ks.loadNativeExpress(a, "app", "src", "123", 300, 0, 2, listener(CJNativeExpressListener.class, "l"), r), "l.loadSuccess", "l.onShow");
        // The content page takes no result listener, and only its onLoad is awaited.
        load(() -> ks.loadContentPage2(a, "123", listener(CJVideoContentListener.class, "l")), "l.onLoad");
        // Sigmob
        SigHolder sig = new SigHolder();
        load(() -> sig.loadSplash(a, "app", "src", "slot", listener(CJSplashListener.class, "l"), r), "l.onLoad", "r.onResult");
        load(() -> sig.splashAd.show(root), "l.onShow");
        load(() -> sig.loadInterstitial(a, "src", "slot", "app", listener(CJFullListener.class, "l"), r), "l.onLoad", "r.onResult");
        load(() -> sig.interstitialAd.show(a, null), "l.onShow");
        // Baidu
        BaiduAdLoader bd = new BaiduAdLoader();
        load(() -> bd.loadSplash(a, "src", "pos", "slot", 300, 500, listener(CJSplashListener.class, "l"), r), "l.onLoad", "r.onResult");
        load(() -> bd.splashAd.show(root), "l.onShow");
        load(() -> bd.loadFullScreen(a, "pos", "slot", "src", listener(CJFullListener.class, "l"), r), "l.onLoad", "r.onResult");
        load(() -> bd.fullScreenAd.show(), "l.onShow");
        load(() -> bd.loadInterstitial(a, "slot", "pos", "src", listener(CJInterstitialListener.class, "l"), r), "l.onLoad", "r.onResult");
        load(() -> bd.interstitialAd.show(), "l.onShow");
        load(() -> bd.loadNativeExpress(a, "pos", "src", "slot", listener(CJNativeExpressListener.class, "l"), r), "l.loadSuccess", "l.onShow");

        // the GDT download confirm dialog: shown, and its answer reaches the network's callback
        load(() -> ConfirmDialogs.confirmListener.onDownloadConfirm(a, 1, "app", listener(DownloadConfirmCallBack.class, "cb")));
        // No callbacks are expected from the confirm call, so load returns after one poll and the
        // latest dialog is checked next.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        // Tapping the sure button must close the dialog and call onConfirm on the callback proxy.
        d.findViewById(R.id.tv_sure).performClick();
        // 100 ms of idle time lets work posted by the click run before the checks.
        AppDriver.idle(100);
        assertFalse(d.isShowing());
        // The confirm load cleared events, so onConfirm must come from the confirm call or this
        // click.
        assertTrue(events.toString(), events.contains("cb.onConfirm"));
    }
}
