/*
 * Drives the OSET SDK and the app against local servers, which AppDriver starts once per class. It
 * checks SDK init, the task-centre reward video, splash, full-screen video, the feed and the other
 * ad managers. Callbacks are captured by dynamic-proxy listeners in the shared events list. run
 * clears that list, makes the call and lets app time pass until the expected entries appear.
 * OsetServer.onlyAgency limits the server to one ad network, so each loop pass tests that network,
 * and it is reset to null after each loop. Server-side impressions and rewards are counted before
 * and after an action to prove that exactly one of each was added.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.kc.openset.ad.FpAdManager;
import com.kc.openset.ad.SdkInitializer;
import com.kc.openset.ad.SuspendAdManager;
import com.kc.openset.ad.VoiceAdManager;
import com.kc.openset.ad.YmRewardAdManager;
import com.kc.openset.c.ShortVideoItem;
import com.kc.openset.l.RtaSplashAd;
import com.kc.openset.listener.OSETInitListener;
import com.kc.openset.listener.OSETSuspendListener;
import com.kc.openset.listener.OSETVoiceListener;
import com.kc.openset.listener.SDKItemLoadListener;
import com.kc.openset.m.ShortVideoAdapter;
import com.kc.openset.sdk.mat.MATVideoActivity;
import com.kc.openset.sdk.rta.RTAListener;
import com.torritro.AppDriver;
import com.torritro.Application.MyApplication;
import com.torritro.activity.HomeActivity;
import com.torritro.activity.RWActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adserver.OsetServer;

/** The com.kc.openset SDK's init, its reward video in the task centre, its formats and its managers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OsetJobsTest.App.class)
public class OsetJobsTest {

    /**
     * The app's own application. androidx FileProvider keeps its path strategies in a static cache for the life of the
     * process; each Robolectric test has new temp dirs, so the cache of an earlier test is dropped before the app starts.
     */
    public static class App extends MyApplication {
        @Override
        public void onCreate() {
            try {
                // sCache is a private static field, so it is reached by reflection and read with a
                // null receiver.
                Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
                cache.setAccessible(true);
                ((Map<?, ?>) cache.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                // If the field is renamed or removed, this IllegalStateException makes every test
                // fail at startup instead of running with a stale cache.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** The demo account's package order (99 package, 10 videos); data1 "6,3" sends look counts up to 3 to OSET. */
    private static final String ORDER = "301";

    @BeforeClass
    public static void servers() throws Exception {
        // The servers are started once in a static method, and every test in the class shares
        // them.
        AppDriver.startServers();
    }

    /**
     * SDK callbacks may arrive on other threads, so every read and write of this list synchronizes
     * on the list itself.
     */
    private static final List<String> events = new ArrayList<>();

    /** A listener of the given type that notes each callback as "tag.method". */
    @SuppressWarnings("unchecked")
    private static <T> T listener(Class<T> type, String tag) {
        // Records "tag.method", plus ":" and the first argument when that argument is a String.
        // Example: onError("初始化失败,code:4001") on a listener tagged init becomes
        // "init.onError:初始化失败,code:4001". The proxy returns null for every method, so it suits
        // only methods that return void or an object.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            synchronized (events) {
                events.add(tag + "." + m.getName() + (a != null && a.length > 0 && a[0] instanceof String ? ":" + a[0] : ""));
            }
            return null;
        });
    }

    private static boolean has(String event) {
        synchronized (events) {
            return events.contains(event);
        }
    }

    /** Lets app time pass until the condition holds. */
    private static boolean watch(BooleanSupplier condition) throws InterruptedException {
        // Each poll first lets 200 ms of app time pass and then checks, so callbacks posted to the
        // main looper get a chance to run.
        return AppDriver.waitUntil(() -> {
            AppDriver.idle(200);
            return condition.getAsBoolean();
        });
    }

    /** Runs a call and waits for the given callbacks. */
    private static void run(Runnable call, String... expected) throws Exception {
        synchronized (events) {
            // Clearing first stops callbacks from an earlier call from satisfying this one.
            events.clear();
        }
        call.run();
        // containsAll ignores order and extra entries. When nothing is expected it holds at the
        // first poll, as at the unreachable-server init below. On timeout, the message shows the
        // expected entries and what was seen.
        assertTrue(Arrays.toString(expected) + " <- " + events, watch(() -> {
            synchronized (events) {
                return events.containsAll(Arrays.asList(expected));
            }
        }));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void initSuccessAndFailureReachTheInitListener() throws Exception {
        // a key the server refuses is an error, not a success
        run(() -> OSETSDK.getInstance().init(app(), "OTHER_KEY", listener(OSETInitListener.class, "init")), "init.onError:初始化失败,code:4001");
        // The refused key must not also be reported as a success.
        assertFalse(events.toString(), has("init.onSuccess"));
        run(() -> OSETSDK.getInstance().init(app(), "YOUR_OSET_APP_KEY", listener(OSETInitListener.class, "init")), "init.onSuccess");
        // the SDK's server out of reach
        String url = System.getProperty("oset.host.service.vendor.example");
        OsetServer.pointSdkAt(closedPort());
        try {
            run(() -> OSETSDK.getInstance().init(app(), "YOUR_OSET_APP_KEY", listener(OSETInitListener.class, "init")));
            assertTrue(events.toString(), watch(() -> events.stream().anyMatch(e -> e.startsWith("init.onError:初始化网络请求失败"))));
        } finally {
            OsetServer.pointSdkAt(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        }
    }

    private static int closedPort() throws Exception {
        // Binding port 0 gets a free port. The socket closes when the try ends, so nothing listens
        // on the returned port and the SDK's connection is refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    // ------------------------------------------------------------------ reward video in the task centre

    private static ListView taskCentre(HomeActivity home) throws Exception {
        // Opens the task centre from the home tab and waits until its list adapter has at least
        // one row.
        AppDriver.click(home, com.torritro.activity.R.id.rw);
        RWActivity rw = (RWActivity) AppDriver.next();
        ListView list = rw.findViewById(com.torritro.activity.R.id.list_new);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return list;
    }

    private static View row(ListView list) {
        // Row 0 is built fresh with no view to reuse, so its texts reflect the adapter's current
        // data rather than an older view.
        return list.getAdapter().getView(0, null, list);
    }

    private static String lookCount(ListView list) {
        return ((TextView) row(list).findViewById(com.torritro.activity.R.id.lookcount)).getText().toString();
    }

    /** The house video page (opendsp / fp): plays to its end, then its close button. */
    private static void watchHouseVideo() throws Exception {
        // Takes the next started screen off the queue, so a second call needs a second start.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(MATVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MATVideoActivity> page = Robolectric.buildActivity(MATVideoActivity.class, intent).setup();
        VideoView video = (VideoView) ((ViewGroup) page.get().findViewById(R.id.group)).getChildAt(0);
        // The shadow player gets a 5000 ms clip for any source before prepare. The VideoView's
        // prepared and completion listeners are then called by hand, in the order a real playback
        // would fire them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("http://127.0.0.1/video.mp4");
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        page.get().findViewById(R.id.tv_close).performClick();
        assertTrue(page.get().isFinishing());
        // The controller's pause, stop and destroy run in order after the close button, which only
        // asked the page to finish.
        page.pause().stop().destroy();
    }

    @Test
    public void rewardVideoInTheTaskCentreIsCreditedThroughEachNetwork() throws Exception {
        // Logs in with the demo account and takes the home tab's content.
        HomeActivity home = (HomeActivity) AppDriver.tabContent((TabActivity) AppDriver.login("13800000000", "123456"));
        OSETSDK.getInstance().setYMID(app(), "YOUR_YM_APP_ID");
        // Eight networks are tested in turn. For each one the backend look count for ORDER is
        // reset to 0, so every pass starts from "0" and expects "1".
        for (String agency : new String[]{"chuanshanjia", "guangdiantong", "kuaishou", "sigmob", "opendsp", "feima", "juliym", "fp"}) {
            OsetServer.onlyAgency(agency);
            AppDriver.backend.setLookCount(ORDER, 0);
            ListView list = taskCentre(home);
            // The row shows the package title, 0 of 10 looks, the deadline and the watch button.
            assertEquals("99套餐观看视频 | 0 | /10 | 截止时间: 2027-12-31 | 去观看 |", AppDriver.texts(row(list)));
            // Baselines taken before the click, so the checks after it count only what this click
            // added.
            int imps = imps(agency);
            int rewards = OsetServer.rewards.size();
            row(list).findViewById(com.torritro.activity.R.id.show).performClick();
            if ("opendsp".equals(agency) || "fp".equals(agency)) {
                assertTrue(agency, watch(() -> {
                    Intent next = shadowOf(app()).peekNextStartedActivity();
                    // An intent with no component is treated as an ad network's permission request
                    // and taken off the queue. The loop waits for one with a component, and peek
                    // leaves that one for watchHouseVideo.
                    if (next != null && next.getComponent() == null) {
                        shadowOf(app()).getNextStartedActivity(); // the permission request of an ad network
                    }
                    return next != null && next.getComponent() != null;
                }));
                watchHouseVideo();
            }
            // The look count on screen must reach "1", and the server must record one more
            // impression for this network and one more reward, marked accepted.
            assertTrue(agency, watch(() -> "1".equals(lookCount(list))));
            assertEquals(agency, imps + 1, imps(agency));
            assertEquals(agency, rewards + 1, OsetServer.rewards.size()); // verified with the SDK's server (setVerify(true))
            assertEquals("true", OsetServer.rewards.get(rewards).get("accepted"));
        }
        OsetServer.onlyAgency(null);

        // a slot the SDK's server does not know: onError, nothing credited, the button usable again
        Path data = Files.createTempFile("oset", ".json");
        Files.write(data, new String(Files.readAllBytes(Paths.get(OsetServer.DEFAULT_DATA)), StandardCharsets.UTF_8)
                .replace("\"YOUR_OSET_REWARD_AD_ID\"", "\"OTHER_SLOT\"").getBytes(StandardCharsets.UTF_8));
        try {
            OsetServer.load(data.toString());
            AppDriver.backend.setLookCount(ORDER, 0);
            ListView list = taskCentre(home);
            row(list).findViewById(com.torritro.activity.R.id.show).performClick();
            // The refusal surfaces as a log line under openseterror starting with code:S4004.
            // ischeck stays true and the count stays "0".
            assertTrue(watch(() -> ShadowLog.getLogsForTag("openseterror").stream().anyMatch(l -> l.msg.startsWith("code:S4004"))));
            assertTrue(((RWActivity) list.getContext()).ischeck);
            assertEquals("0", lookCount(list));
        } finally {
            OsetServer.load(OsetServer.DEFAULT_DATA);
        }

        // with the app's server down the task centre ends its loading view and shows its empty view
        AppDriver.serverDown(() -> {
            AppDriver.click(home, com.torritro.activity.R.id.rw);
            RWActivity offline = (RWActivity) AppDriver.next();
            assertTrue(AppDriver.waitUntil(() -> offline.findViewById(com.torritro.activity.R.id.loadView).getVisibility() == View.GONE));
            assertEquals(View.VISIBLE, offline.findViewById(com.torritro.activity.R.id.nomessage).getVisibility());
        });
    }

    // ------------------------------------------------------------------ splash, full video, information feed

    @Test
    public void splashFullVideoAndInformationLoadAndShowThroughEachNetwork() throws Exception {
        // A plain Activity hosts the ad views. Each splash and feed pass gives it a new container
        // as content view.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Seven networks, including jyrta, must each show and close the splash with no onError
        // entry.
        for (String agency : new String[]{"guangdiantong", "chuanshanjia", "kuaishou", "sigmob", "opendsp", "jyrta", "fp"}) {
            OsetServer.onlyAgency(agency);
            FrameLayout container = new FrameLayout(a);
            a.setContentView(container);
            run(() -> OSETSplash.getInstance().show(a, container, "YOUR_OSET_SPLASH_AD_ID", listener(OSETListener.class, "splash")),
                    "splash.onShow", "splash.onClose");
            assertFalse(agency + events, events.stream().anyMatch(e -> e.startsWith("splash.onError")));
        }
        // Each full-screen pass loads, shows, plays the house video for opendsp and fp, waits for
        // onShow and an onClose, then calls destory before the next network.
        for (String agency : new String[]{"guangdiantong", "chuanshanjia", "kuaishou", "sigmob", "opendsp", "fp"}) {
            OsetServer.onlyAgency(agency);
            run(() -> OSETFullVideo.getInstance().load(a, "YOUR_OSET_FULL_AD_ID", listener(OSETVideoListener.class, "full")), "full.onLoad");
            OSETFullVideo.getInstance().showAd(a);
            if ("opendsp".equals(agency) || "fp".equals(agency)) {
                assertTrue(agency, watch(() -> shadowOf(app()).peekNextStartedActivity() != null));
                watchHouseVideo();
            }
            assertTrue(agency + events, watch(() -> has("full.onShow") && events.stream().anyMatch(e -> e.startsWith("full.onClose"))));
            OSETFullVideo.getInstance().destory();
        }
        for (String agency : new String[]{"guangdiantong", "chuanshanjia", "kuaishou", "opendsp", "fp"}) {
            OsetServer.onlyAgency(agency);
            FrameLayout feed = new FrameLayout(a);
            a.setContentView(feed);
            OSETInformationListener noted = listener(OSETInformationListener.class, "info");
            // The proxy alone would drop the loaded views. This wrapper forwards every callback to
            // noted and also adds the views, after which run waits for onShow.
            run(() -> OSETInformation.getInstance().show(a, 300, 0, "YOUR_OSET_INFORMATION_AD_ID", 2, new OSETInformationListener() {
                @Override
                public void loadSuccess(List<View> views) {
                    noted.loadSuccess(views);
                    for (View v : views) {
                        feed.addView(v); // the app puts the feed items on screen
                    }
                }

                @Override
                public void onShow(View view) {
                    noted.onShow(view);
                }

                @Override
                public void onClick(View view) {
                    noted.onClick(view);
                }

                @Override
                public void onClose(View view) {
                    noted.onClose(view);
                }

                @Override
                public void onError(String code, String message) {
                    noted.onError(code, message);
                }

                @Override
                public void onItemError(String code, String message) {
                    noted.onItemError(code, message);
                }
            }), "info.loadSuccess", "info.onShow");
            OSETInformation.getInstance().destory();
        }
        OsetServer.onlyAgency(null);
    }

    // ------------------------------------------------------------------ the managers

    /** The class name of the screen started last from the activity, "" when none. */
    private static String started(Activity a) {
        // Takes the next started intent off the queue. The answer is "" when there is none or it
        // has no component.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null || next.getComponent() == null ? "" : next.getComponent().getShortClassName();
    }

    @Test
    public void managersReachTheirResults() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(a);
        a.setContentView(container);

        // insert (house ad): dialog shown, its picture opens the landing page, its back button closes it
        run(() -> new FpAdManager().loadInsertAd(a, "YOUR_OSET_INSERT_AD_ID", "req", listener(OSETListener.class, "insert"),
                listener(SDKItemLoadListener.class, "item")), "insert.onShow");
        Dialog insert = ShadowDialog.getLatestDialog();
        assertTrue(insert.isShowing());
        insert.findViewById(R.id.iv_one).performClick();
        assertEquals("com.kc.openset.activity.OSETWebViewActivity", started(a));
        insert.findViewById(R.id.iv_back).performClick();
        assertFalse(insert.isShowing());
        assertEquals("[insert.onShow, insert.onClick, insert.onClose]", events.toString());

        // suspend (floating) ad: the server's picture in the container
        run(() -> new SuspendAdManager().loadFloatingAd(a, container, "YOUR_OSET_SUSPEND_AD_ID", "YOUR_OSET_SUSPEND_AD_ID", "req",
                listener(OSETSuspendListener.class, "suspend"), listener(SDKItemLoadListener.class, "item")), "suspend.loadSuccess");
        // The floating ad adds exactly one child to the container, and clicking it opens the web
        // page.
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        assertEquals("com.kc.openset.activity.OSETWebViewActivity", started(a));

        // voice red packet
        VoiceAdManager voice = new VoiceAdManager();
        // init and setUserId run before loadVoiceAd2 inside the same run, so the voice entries are
        // waited for after all three calls.
        run(() -> {
            voice.init(a, "YOUR_XLX_APP_ID", "YOUR_XLX_SECRET");
            voice.setUserId("u1");
            voice.loadVoiceAd2(a, "req", "YOUR_OSET_VOICE_AD_ID", listener(OSETVoiceListener.class, "voice"));
        }, "voice.onAdLoadSuccess", "voice.onAdShow", "voice.onRewardVerify:", "voice.onAdClose");

        // novel reader
        YmRewardAdManager ym = new YmRewardAdManager();
        ym.init(a, "YOUR_YM_APP_ID");
        ym.openNovelReader("u1");
        // 100 ms of app time lets the dialog appear before its texts are read, and 2000 ms pass
        // before the next step.
        AppDriver.idle(100);
        assertEquals("小说阅读 |", AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()));
        AppDriver.idle(2000);

        // H5 game
        new SdkInitializer().launchSdk(a, "YOUR_IBX_APP_KEY", "game1", "YOUR_IBX_SECRET");
        AppDriver.idle(100);
        assertEquals("H5 游戏 game1 |", AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()));
        AppDriver.idle(2000);

        // RTA splash
        FrameLayout splash = new FrameLayout(a);
        a.setContentView(splash);
        // The RTA splash must show in its own container, and clicking its picture must open
        // RTAWebViewActivity and report onClick.
        run(() -> new RtaSplashAd().load2(a, splash, "YOUR_OSET_JYRTA_APP_KEY", "YOUR_OSET_SPLASH_AD_ID", listener(RTAListener.class, "rta")), "rta.onShow");
        splash.findViewById(R.id.iv_one).performClick();
        assertEquals("com.kc.openset.sdk.rta.RTAWebViewActivity", started(a));
        assertTrue(has("rta.onClick"));

        // short video list: a video row and an ad row
        List<ShortVideoItem> items = new ArrayList<>();
        items.add(new ShortVideoItem("http://127.0.0.1/v.mp4", "作者", "描述", "http://127.0.0.1/a.png"));
        TextView ad = new TextView(a);
        ad.setText("广告");
        items.add(new ShortVideoItem(ad));
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(a);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(a));
        list.setAdapter(new ShortVideoAdapter(items));
        a.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        assertEquals("作者 | 描述 |", AppDriver.texts(list));
        list.scrollToPosition(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        assertEquals("广告 |", AppDriver.texts(list));
    }

    /** Impressions the OSET servers received from one network. */
    private static int imps(String agency) {
        // Counts server events whose path ends in /imp and whose advertisingAgency matches,
        // holding the server's lock on its event list while reading.
        synchronized (OsetServer.events) {
            return (int) OsetServer.events.stream().filter(e -> e.get("path").endsWith("/imp") && agency.equals(e.get("advertisingAgency"))).count();
        }
    }
}
