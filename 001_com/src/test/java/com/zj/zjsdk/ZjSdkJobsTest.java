/*
 * Drives the app and its ad SDK under Robolectric against local servers started once for the
 * class, checking SDK init, the splash ad at launch and the task centre's reward video, first with
 * every network served and then with one network at a time. Each scenario first calls serve, which
 * filters the ad server's items, marks the stored config as stale and re-runs init so the SDK
 * picks the filter up. splash and rewardVideo then run the app forward through watch, which polls
 * in 200 ms steps and closes the SDK's own ad dialog when its close button appears. The results
 * come back as strings of what was shown or heard, which the tests assert on.
 */
package com.zj.zjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.torritro.AppDriver;
import com.torritro.activity.HomeActivity;
import com.torritro.activity.LogonActivity;
import com.torritro.activity.RWActivity;
import com.zj.zjsdkplug.core.ad.AdManager;
import com.zj.zjsdkplug.util.KeyValueStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** The front ad SDK's init, the app's splash ad and the task centre's reward video, per network. */
@RunWith(RobolectricTestRunner.class)
public class ZjSdkJobsTest {

    private static final String APP_ID = "YOUR_ZJ_APP_ID";
    /** The demo account's package order; data1 "6,3" sends look counts 4..6 to this SDK. */
    private static final String ORDER = "301";
    /**
     * Splash and reward networks are served one at a time in the per-network tests, which end by
     * serving all networks again so later tests are not left filtered.
     */
    private static final String[] SPLASH_NETWORKS = {"gdt", "TT", "ks", "BD", "MTG", "sig", "ZJ"};
    private static final String[] REWARD_NETWORKS = {"gdt", "TT", "ks", "BD", "MTG", "sig", "ZJ", "volice", "jlym"};

    /**
     * The servers hold state across tests, such as the platform filter, the loaded data file and
     * look counts, so each test sets what it needs through serve or the backend.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs ZjSdk.init and returns what its listener heard ("initSuccess" / "initFail"). */
    private static String init(String userId) throws Exception {
        // Callbacks are collected in arrival order; two callbacks give "initSuccess,initFail", and
        // a wait that gives up gives an empty string, so neither matches an exact assertEquals.
        List<String> heard = new ArrayList<>();
        ZjSdk.init(app(), APP_ID, userId, new ZjSdk.ZjSdkInitListener() {
            @Override
            public void initSuccess() {
                heard.add("initSuccess");
            }

            @Override
            public void initFail() {
                heard.add("initFail");
            }
        });
        AppDriver.waitUntil(() -> {
            AppDriver.idle(200);
            return !heard.isEmpty();
        });
        return String.join(",", heard);
    }

    /** Lets app time pass until the condition holds; closes the own network's ad once it offers its close button. */
    private static boolean watch(BooleanSupplier condition) throws InterruptedException {
        return AppDriver.waitUntil(() -> {
            AppDriver.idle(200);
            Dialog d = AppDriver.dialog();
            // Only the SDK's own network draws this close button; other networks' dialogs, or no
            // dialog at all, leave close null and nothing is clicked.
            View close = d == null ? null : d.findViewById(com.zj.zjdsp.R.id.zj_button_close);
            if (close != null && close.isShown()) {
                close.performClick();
            }
            return condition.getAsBoolean();
        });
    }

    /** Serves the slots with only this network's items (null = all) and has the SDK take the config anew. */
    private static void serve(String platform) throws Exception {
        AdServer.onlyPlatform(platform);
        // Without this the SDK would keep the config fetched under the previous platform filter,
        // and a per-network run would not use that network.
        KeyValueStore.getInstance(app()).putInt("conf_ver", 0); // the stored config is older than the SDK's
        assertEquals("initSuccess", init(null));
    }

    /** The launcher start: what the splash container showed, then the screen the splash led to. */
    private static String splash() throws Exception {
        Activity splash = AppDriver.launch();
        ViewGroup container = splash.findViewById(com.torritro.activity.R.id.splash_container);
        AppDriver.idle(2000);
        StringBuilder shown = new StringBuilder();
        assertTrue(watch(() -> {
            // Only the first non-empty frame of the container is recorded; for example "Skip 5 ->
            // LogonActivity". If the container never had children, the result starts with "-> ".
            if (shown.length() == 0 && container.getChildCount() > 0) {
                shown.append(AppDriver.texts(container)).append(' ');
            }
            return splash.isFinishing();
        }));
        Activity next = AppDriver.next();
        return shown + "-> " + (next == null ? null : next.getClass().getSimpleName());
    }

    private static View row(ListView list) {
        // Passing a null convertView builds a new view for row 0 on each call, so lookCount reads
        // the adapter's current data rather than a view that may be stale.
        return list.getAdapter().getView(0, null, list);
    }

    private static String lookCount(ListView list) {
        return ((TextView) row(list).findViewById(com.torritro.activity.R.id.lookcount)).getText().toString();
    }

    /** The task centre from the home screen: watches the package's next video; returns what the app heard. */
    private static String rewardVideo(HomeActivity home) throws Exception {
        // The count is reset to 4 before every run so that repeated runs over one home screen
        // start from the same row; a credited view raises it to 5.
        AppDriver.backend.setLookCount(ORDER, 4);
        AppDriver.click(home, com.torritro.activity.R.id.rw);
        RWActivity rw = (RWActivity) AppDriver.next();
        ListView list = rw.findViewById(com.torritro.activity.R.id.list_new);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals("4", lookCount(list));
        // Clearing the log first keeps callbacks from an earlier run, such as another network's,
        // out of this run's result.
        ShadowLog.clear();
        row(list).findViewById(com.torritro.activity.R.id.show).performClick();
        boolean credited = watch(() -> "5".equals(lookCount(list)));
        StringBuilder heard = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("TAG")) {
            if (l.msg.startsWith("onZjAd")) {
                // The callback name is the text before the first colon, so "onZjAdReward:xyz" adds
                // "onZjAdReward ", with the trailing space that assertWatched's tokens expect.
                heard.append(l.msg.split(":")[0]).append(' ');
            }
        }
        return heard + (credited ? "credited" : "not credited");
    }

    /** Loaded, shown, rewarded and closed (Mintegral's reward comes with its close), then the task credited. */
    private static void assertWatched(String heard) {
        for (String callback : new String[]{"onZjAdLoad ", "onZjAdShow ", "onZjAdReward ", "onZjAdClose "}) {
            assertTrue(heard, heard.contains(callback));
        }
        // Only load before show is ordered; reward and close may come in either order.
        assertTrue(heard, heard.indexOf("onZjAdLoad ") < heard.indexOf("onZjAdShow ") && heard.endsWith("credited"));
    }

    @Test
    public void initWithItsSettingsSucceedsAndFailsWithTheConfigServerDown() throws Exception {
        // Debug mode makes the SDK log under the tag "ZjSdk", which the assertion below looks for.
        ZjSdk.isDebug(app(), true);
        ShadowLog.clear();
        assertEquals("initSuccess", init("user-8"));
        assertTrue(ZjSdk.setPersonalizedState(1));
        assertEquals(1, KeyValueStore.getInstance(app()).getIntOrZero("personalized_state"));
        assertEquals("user-8", KeyValueStore.getInstance(app()).getString("zjuserid"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "ZjSdk".equals(l.tag)));

        // a fresh install (nothing stored, a new process) with the SDK's config server down
        AdServer.stop();
        try {
            KeyValueStore store = KeyValueStore.getInstance(app());
            // Blanking the stored ids, ads and platforms and nulling AdManager's static singleton
            // leaves init without a cached config, so with the server stopped it can only report
            // initFail.
            for (String key : new String[]{"zj_id", "ads", "platforms"}) {
                store.putString(key, "");
            }
            Field instance = AdManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            assertEquals("initFail", init(null));
        } finally {
            // This restarts the ad server and points the SDK at it even if the assertion fails, so
            // later tests still reach it.
            AdServer.pointSdkAt(AdServer.start(0));
        }
    }

    @Test
    public void splashAtLaunchShowsThenLeadsToLoginAlsoForASlotTheConfigLacks() throws Exception {
        serve(null);
        String shown = splash();
        assertTrue(shown, shown.endsWith("-> LogonActivity") && !shown.startsWith("-> "));

        Path data = Files.createTempFile("adserver", ".json");
        // The default data is copied with the splash ad id replaced, so the splash slot the app
        // asks for is missing from the config.
        Files.write(data, new String(Files.readAllBytes(Paths.get(AdServer.DEFAULT_DATA)), StandardCharsets.UTF_8)
                .replace("\"YOUR_SPLASH_AD_ID\"", "\"OTHER_SPLASH_AD_ID\"").getBytes(StandardCharsets.UTF_8));
        try {
            AdServer.load(data.toString());
            serve(null);
            ShadowToast.reset();
            assertEquals("-> LogonActivity", splash());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("999999-"));
        } finally {
            // Reloading the default data also on failure keeps the changed config from reaching
            // later tests.
            AdServer.load(AdServer.DEFAULT_DATA);
        }
    }

    @Test
    public void rewardVideoInTheTaskCentreCreditsTheTask() throws Exception {
        serve(null);
        // login returns the tab host, and the home screen is its current tab's content.
        HomeActivity home = (HomeActivity) AppDriver.tabContent((TabActivity) AppDriver.login("13800000000", "123456"));
        // an ad that has not loaded has no price yet
        assertEquals(0, new ZjRewardVideoAd(home, "YOUR_ZJ_REWARD_AD_ID",
                ZjFormatsTest.recorder(ZjRewardVideoAdListener.class, new ArrayList<>())).getECPM());
        String heard = rewardVideo(home);
        assertWatched(heard);
    }

    @Test
    public void splashThroughEachNetwork() throws Exception {
        List<String> results = new ArrayList<>();
        for (String network : SPLASH_NETWORKS) {
            serve(network);
            results.add(network + ": " + splash());
        }
        // All networks are served again before the asserts, so a failing network leaves neither
        // the filter set nor the printed list incomplete.
        serve(null);
        System.out.println("SPLASH " + results);
        for (String r : results) {
            // A ": -> " in the result means that network's splash container never showed anything.
            assertTrue(r, r.endsWith("-> LogonActivity") && !r.contains(": -> "));
        }
    }

    @Test
    public void rewardVideoThroughEachNetwork() throws Exception {
        // Login happens once, and each network reuses the same home screen.
        HomeActivity home = (HomeActivity) AppDriver.tabContent((TabActivity) AppDriver.login("13800000000", "123456"));
        List<String> results = new ArrayList<>();
        for (String network : REWARD_NETWORKS) {
            serve(network);
            results.add(network + ": " + rewardVideo(home));
        }
        serve(null);
        System.out.println("REWARD " + results);
        for (String r : results) {
            assertWatched(r);
        }
    }
}
