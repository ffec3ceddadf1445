/*
 * Robolectric tests that drive the SDK's remaining ad formats against local servers, which are
 * started once for the class. Most tests follow the same path: initOn prepares the SDK, an ad is
 * built with a listener made by recorder that writes event names into a list, and waitFor polls
 * that list for the expected event. Nearly every test then repeats the call with an unknown id and
 * expects onZjAdError or an equivalent failure signal. The js, waitJs and find helpers act as a
 * page or a user would, reaching bridge methods by reflection, watching evaluated scripts and
 * searching the view tree.
 */
package com.zj.zjsdk;

import static com.zj.zjsdk.ZjFormatsTest.activity;
import static com.zj.zjsdk.ZjFormatsTest.container;
import static com.zj.zjsdk.ZjFormatsTest.events;
import static com.zj.zjsdk.ZjFormatsTest.initOn;
import static com.zj.zjsdk.ZjFormatsTest.recorder;
import static com.zj.zjsdk.ZjFormatsTest.tap;
import static com.zj.zjsdk.ZjFormatsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.kc.openset.OsetJobsTest;
import com.torritro.AppDriver;
import com.zj.zjdsp.ad.ZjDspBannerAd;
import com.zj.zjdsp.ad.ZjDspBannerAdListener;
import com.zj.zjdsp.ad.ZjDspFeedAd;
import com.zj.zjdsp.ad.ZjDspFeedAdProvider;
import com.zj.zjdsp.ad.ZjDspInterstitialAd;
import com.zj.zjdsp.ad.ZjDspInterstitialAdListener;
import com.zj.zjdsp.ad.ZjDspNativeAd;
import com.zj.zjdsp.ad.ZjDspNativeAdProvider;
import com.zj.zjdsp.ad.ZjDspRewardVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.ZjDspSplashAd;
import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjsdk.activity.ZjCompatExtActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdk.ad.ZjContentAd;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdk.ad.ZjDouYinAd;
import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdk.ad.ZjH5Ad;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdk.ad.ZjMiniPrograms;
import com.zj.zjsdk.ad.ZjNewsAd;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjRedAd;
import com.zj.zjsdk.ad.ZjSuspendAd;
import com.zj.zjsdk.ad.ZjTaskAd;
import com.zj.zjsdk.ad.ZjTaskAdListener;
import com.zj.zjsdk.ad.ZjYwAd;
import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdk.ad.task.ZjYwTaskBean;
import com.zj.zjsdk.js.ZjJSAdSdk;
import com.zj.zjsdk.js.ZjJSAppSdk;
import com.zj.zjsdk.js.ZjJSSdk;
import com.zj.news.ZjNewsFragmentActivity;
import com.zj.zjsdk.plugin.PlugManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import adserver.AdServer;

/** The rest of the front SDK: content, news, H5, task, Yw, red packet, DouYin, mini program, suspend, JS, plug-in activities, own network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OsetJobsTest.App.class)
public class ZjMoreJobsTest {

    /**
     * Runs once before any test, because every ad below is fetched from the servers that AppDriver
     * starts here.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @AfterClass
    public static void allNetworksAgain() {
        // Runs once after the whole class and calls onlyPlatform with null, following tests here
        // that passed a single network name to initOn.
        AdServer.onlyPlatform(null);
    }

    /**
     * Builds a new ZjUser on each call; its id "u1001" is the same one passed to setUserId and the
     * bridges, and the JS test checks that getUser returns it.
     */
    static ZjUser user() {
        ZjUser user = new ZjUser();
        user.userID = "u1001";
        user.userName = "tester";
        return user;
    }

    /** What a page's JS calls: the named @JavascriptInterface method of the object the page was given. */
    static Object js(Object bridge, String name, Object... args) throws Exception {
        // getMethods also returns inherited public methods. The first match on name, argument
        // count and the @JavascriptInterface annotation wins, so same-arity overloads resolve in
        // getMethods order. Argument types are not checked here: js(adBridge, "finishTasks",
        // "u1001", 7) boxes 7 as Integer, and invoke unboxes it for an int parameter or throws
        // IllegalArgumentException on a type mismatch.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                return m.invoke(bridge, args);
            }
        }
        // A method that is missing or lacks the annotation fails the test here, just as a page
        // could not reach it.
        throw new NoSuchMethodException(name);
    }

    /** The activity the SDK started last, built as Android would (null when none). */
    static Activity started() throws Exception {
        // Delegates to AppDriver.next, so each call hands over the next started activity rather
        // than peeking at it.
        return AppDriver.next();
    }

    @Test
    public void contentPageShowsKuaishouContentInTheContainer() throws Exception {
        initOn(null);
        AppCompatActivity activity = (AppCompatActivity) activity();
        FrameLayout container = container(activity);
        // showAd places its content by view id, so the container needs a real id before it can
        // receive a fragment.
        container.setId(View.generateViewId());
        List<String> events = events();
        new ZjContentAd(activity, recorder(ZjContentAdListener.class, events), "YOUR_CONTENT_AD_ID")
                .showAd(container.getId(), activity.getSupportFragmentManager());
        assertTrue(events.toString(), waitFor(events, "onPageEnter"));
        // A child in the container shows the content was actually attached, not just reported
        // through onPageEnter.
        assertTrue(container.getChildCount() > 0);

        // Reuses the same container with an unknown id; a fresh event list keeps the earlier
        // success events out of this check.
        List<String> missing = events();
        new ZjContentAd(activity, recorder(ZjContentAdListener.class, missing), "NO_SUCH_CONTENT")
                .showAd(container.getId(), activity.getSupportFragmentManager());
        assertTrue(missing.toString(), waitFor(missing, "onZjAdError"));
    }

    @Test
    public void newsTabsOpenInTheContainer() throws Exception {
        initOn(null);
        AppCompatActivity activity = (AppCompatActivity) activity();
        FrameLayout container = container(activity);
        container.setId(View.generateViewId());
        List<String> events = events();
        ZjNewsAd news = new ZjNewsAd(activity, "YOUR_NEWS_AD_ID", recorder(ZjNewsListener.class, events));
        // The user id is set before loadAdTabs so the request carries it.
        news.setUserId("u1001");
        news.loadAdTabs(container.getId());
        assertTrue(events.toString(), waitFor(events, "onSuccess"));
        assertTrue(container.getChildCount() > 0);
        // Success alone is not enough: no error may have been reported alongside onSuccess.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("onZjAdError")));

        List<String> missing = events();
        new ZjNewsAd(activity, "NO_SUCH_NEWS", recorder(ZjNewsListener.class, missing)).loadAdTabs(container.getId());
        assertTrue(missing.toString(), waitFor(missing, "onZjAdError"));

        // the page in its own screen keeps its ids and its listener when the screen is recreated
        List<String> page = events();
        // loadAd with no container opens a separate screen; its intent is taken below instead of
        // building the activity through started().
        new ZjNewsAd(activity, "YOUR_NEWS_AD_ID", recorder(ZjNewsListener.class, page)).loadAd();
        // getNextStartedActivity removes the intent from the queue, which is then passed to
        // buildActivity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup drives the activity through create, start and resume, so the page has loaded
        // before recreate is called.
        ActivityController<ZjNewsFragmentActivity> screen = Robolectric.buildActivity(ZjNewsFragmentActivity.class, open).setup();
        screen.recreate();
        WebView text = screen.get().findViewById(R.id.zj_webView_news_item);
        // The web view's loaded data still contains the intent's app_id extra after recreation, so
        // the extra survived the rebuild.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains(open.getStringExtra("app_id")));
        // Exactly two onSuccess events, one per created screen, show that the recreated screen
        // reports to the same listener.
        assertEquals(page.toString(), 2, page.stream().filter(e -> e.startsWith("onSuccess")).count());
    }

    @Test
    public void h5GameOpensInThePluginActivityAndItsPageReportsBack() throws Exception {
        initOn(null);
        Activity activity = activity();
        List<String> events = events();
        // Only the constructor is called: building ZjH5Ad is enough to start the game activity,
        // with no separate load call.
        new ZjH5Ad(activity, user(), recorder(ZjH5ContentListener.class, events), "YOUR_H5_AD_ID");
        Activity game = started();
        assertNotNull("game activity started", game);
        assertEquals(ZjCompatExtActivity.class, game.getClass());
        // Gives the looper time to load the game page before its web view is searched.
        AppDriver.idle(200);
        WebView web = find(game.getWindow().getDecorView(), WebView.class);
        assertNotNull("game page", web);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/static/game.html"));
        // The bridge is read back under the name "ZjJSAdSdk", which is the name the page's script
        // would use.
        Object adBridge = shadowOf(web).getJavascriptInterface("ZjJSAdSdk");
        assertNotNull(adBridge);
        // finishTasks is called before gameExit, so once onGameExit arrives, onFinishTasks must
        // already be in the list and contains needs no wait.
        js(adBridge, "finishTasks", "u1001", 7);
        js(adBridge, "gameExit", "u1001");
        assertTrue(events.toString(), waitFor(events, "onGameExit"));
        assertTrue(events.toString(), events.contains("onFinishTasks"));

        // For an unknown H5 id the failure shows up as a toast, not as a listener event, so the
        // latest toast text is checked.
        new ZjH5Ad(activity(), user(), recorder(ZjH5ContentListener.class, events()), "NO_SUCH_H5");
        AppDriver.idle(100);
        assertEquals("未找到广告位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskWallAndYwTaskListComeFromTheirServers() throws Exception {
        initOn(null);
        Activity activity = activity();
        List<String> events = events();
        List<Fragment> fragments = new ArrayList<>();
        // A hand-written listener collects the delivered fragment, which recorder's event names
        // alone would not capture.
        ZjTaskAd task = new ZjTaskAd(activity, new ZjTaskAdListener() {
            @Override
            public void onZjAdLoaded(Fragment fragment) {
                fragments.add(fragment);
            }

            @Override
            public void onZjAdError(ZjAdError error) {
                events.add("onZjAdError:" + error.getErrorCode());
            }
        }, "YOUR_TASK_AD_ID");
        task.setUserId("u1001");
        task.loadTaskAd();
        // Checked right after loadTaskAd with no waiting, so the fragment must arrive before
        // loadTaskAd returns.
        assertEquals(events.toString(), 1, fragments.size());
        task.loadTaskRecords(activity);
        // The records dialog appears only after the looper runs; it is dismissed so it does not
        // remain open for later steps.
        AppDriver.idle(100);
        assertNotNull("task records", AppDriver.dialog());
        AppDriver.dialog().dismiss();
        List<String> missingTask = events();
        ZjTaskAd noTask = new ZjTaskAd(activity, recorder(ZjTaskAdListener.class, missingTask), "NO_SUCH_TASK");
        noTask.setUserId("u1001");
        noTask.loadTaskAd();
        assertTrue(missingTask.toString(), waitFor(missingTask, "onZjAdError"));

        List<ZjYwTaskBean> tasks = new ArrayList<>();
        List<String> ywEvents = events();
        // This listener keeps the delivered task beans so their fields can be checked after load.
        ZjYwAd yw = new ZjYwAd(activity, new ZjYwTaskListener() {
            @Override
            public void onZjAdLoad(List<ZjYwTaskBean> list) {
                tasks.addAll(list);
                ywEvents.add("onZjAdLoad");
            }

            @Override
            public void onZjAdError(ZjAdError error) {
                ywEvents.add("onZjAdError:" + error.getErrorCode());
            }
        }, "YOUR_YW_AD_ID");
        yw.setUserId("u1001");
        // loadAdTasks(1) requests the task list; the first task's name and id below must match
        // what the server returns.
        yw.loadAdTasks(1);
        assertTrue(ywEvents.toString(), waitFor(ywEvents, "onZjAdLoad"));
        assertFalse(tasks.isEmpty());
        assertEquals("每日签到", tasks.get(0).getAdName());
        assertEquals(1001, tasks.get(0).getTaskId());

        List<String> missingYw = events();
        ZjYwAd noYw = new ZjYwAd(activity, recorder(ZjYwTaskListener.class, missingYw), "NO_SUCH_YW");
        noYw.setUserId("u1001");
        // The unknown id goes through loadAd rather than loadAdTasks, so that entry point is the
        // one that must report the error.
        noYw.loadAd();
        assertTrue(missingYw.toString(), waitFor(missingYw, "onZjAdError"));
    }

    @Test
    public void redPacketDouYinAndMiniProgramReachTheirResults() throws Exception {
        initOn(null);
        Activity activity = activity();
        List<String> red = events();
        ZjRedAd redAd = new ZjRedAd(activity, recorder(com.zj.zjsdk.ad.ZjRedAdListener.class, red), "YOUR_RED_AD_ID");
        redAd.setUserId("u1001");
        // The reward name is set before loadRedAd so the load carries it.
        redAd.setRewardName("金币");
        redAd.loadRedAd();
        assertTrue(red.toString(), waitFor(red, "onZjAdLoad"));
        redAd.showRedAd();
        // Show and close both arrive after showRedAd with no tap, so closing happens without user
        // input.
        assertTrue(red.toString(), waitFor(red, "onZjAdShow"));
        assertTrue(red.toString(), waitFor(red, "onZjAdClose"));
        List<String> noRed = events();
        ZjRedAd missingRed = new ZjRedAd(activity, recorder(com.zj.zjsdk.ad.ZjRedAdListener.class, noRed), "NO_SUCH_RED");
        missingRed.setUserId("u1001");
        missingRed.loadRedAd();
        assertTrue(noRed.toString(), waitFor(noRed, "onZjAdError"));

        List<String> dy = events();
        ZjDouYinAd douYin = new ZjDouYinAd(activity, recorder(ZjDouYinAdListener.class, dy), "YOUR_DOUYIN_AD_ID");
        douYin.setUserId("u1001");
        douYin.loadAd();
        // Waits until any activity start is queued. peekNextStartedActivity leaves the intent in
        // place so started() can still build it below.
        assertTrue(dy.toString(), AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ZjCompatExtActivity.class.getName(), page.getComponent().getClassName());
        Activity dyPage = started();
        assertNotNull(dyPage);
        List<String> noDy = events();
        ZjDouYinAd missingDy = new ZjDouYinAd(activity, recorder(ZjDouYinAdListener.class, noDy), "NO_SUCH_DOUYIN");
        missingDy.setUserId("u1001");
        missingDy.loadAd();
        assertTrue(noDy.toString(), waitFor(noDy, "onZjAdError"));

        // Records the current SENT size first, so the assertions count and read only the request
        // made by this loadAd.
        int sent = WXAPIFactory.SENT.size();
        List<String> mini = events();
        new ZjMiniPrograms(activity, "YOUR_MINI_AD_ID", "prog1", recorder(ZjMiniListener.class, mini)).loadAd();
        AppDriver.idle(200);
        assertEquals(mini.toString(), sent + 1, WXAPIFactory.SENT.size());
        // The request's userName is not the "prog1" argument, so the value sent differs from what
        // the caller passed in.
        assertEquals("YOUR_MINI_PROGRAM_ID", WXAPIFactory.SENT.get(sent).userName);
        List<String> noMini = events();
        new ZjMiniPrograms(activity, "NO_SUCH_MINI", "prog1", recorder(ZjMiniListener.class, noMini)).loadAd();
        assertTrue(noMini.toString(), waitFor(noMini, "onZjAdError"));
    }

    @Test
    public void suspendImageShowsAndATapOpensItsPage() throws Exception {
        initOn(null);
        Activity activity = activity();
        FrameLayout container = container(activity);
        List<String> events = events();
        // Uses the H5 ad id; the floating image must show, then a tap on it must produce a click
        // event.
        new ZjSuspendAd(activity, container, "YOUR_H5_AD_ID", user(), recorder(ZjAdListener.class, events)).loadAd();
        assertTrue(events.toString(), waitFor(events, "onZjAdShow"));
        // The && short-circuits, so tap is tried only once the ad has added a view to the
        // container.
        assertTrue(container.getChildCount() > 0 && tap(container));
        assertTrue(events.toString(), waitFor(events, "onZjAdClicked"));

        List<String> missing = events();
        // A fresh container keeps the first ad's view out of the failing case.
        new ZjSuspendAd(activity, container(activity), "NO_SUCH_SUSPEND", user(), recorder(ZjAdListener.class, missing)).loadAd();
        assertTrue(missing.toString(), waitFor(missing, "onZjAdError"));
    }

    @Test
    public void jsBridgesAnswerThePageAndPlayItsAd() throws Exception {
        initOn("gdt");
        Activity activity = activity();
        // Scripts are recorded into a synchronized list, since they may be evaluated off the test
        // thread while waitJs reads the list.
        List<String> seen = java.util.Collections.synchronizedList(new ArrayList<>());
        // Overrides evaluateJavascript so that every script the bridges send to the page is
        // recorded before it runs.
        WebView web = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, android.webkit.ValueCallback<String> resultCallback) {
                seen.add(script);
                super.evaluateJavascript(script, resultCallback);
            }
        };
        activity.setContentView(web);
        // setJSSDKCallBack returns the object the page would talk to, and each is then registered
        // under the name a page uses.
        Object sdk = new ZjJSSdk().setJSSDKCallBack(activity, web, user());
        Object adSdk = new ZjJSAdSdk().setJSSDKCallBack(activity, web, user());
        Object appSdk = new ZjJSAppSdk().setJSSDKCallBack(activity, web, user());
        web.addJavascriptInterface(sdk, "ZjJSSdk");
        web.addJavascriptInterface(adSdk, "ZjJSAdSdk");
        web.addJavascriptInterface(appSdk, "ZjJSAppSdk");

        String userJson = (String) js(sdk, "getUser");
        assertTrue(userJson, userJson.contains("u1001"));
        // The app's own package must count as installed and a made-up package must not.
        assertTrue((Boolean) js(appSdk, "hasInstallApk", RuntimeEnvironment.getApplication().getPackageName()));
        assertFalse((Boolean) js(appSdk, "hasInstallApk", "no.such.app"));
        // an apk that the page downloads goes to the installer through the app's file provider
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The download URL is built from the zjsdk.partner.url system property, so the file comes
        // from the local server.
        js(appSdk, "downloadApk", "game.apk", System.getProperty("zjsdk.partner.url") + "/static/game.apk");
        assertTrue(seen.toString(), waitJs(seen, "apkDownloadSucceed"));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The installer intent must point at the app's file-provider URI for the downloaded file,
        // not a raw file path.
        assertEquals("content://" + activity.getPackageName() + ".fileprovider/external_files/download/game.apk",
                install.getData().toString());
        // Clearing the list makes seen.get(0) below the first script of the ad load.
        seen.clear();

        js(adSdk, "loadAd", "YOUR_ZJ_REWARD_AD_ID", "rewardVideo");
        // most of the ad's event names are empty strings: the page tells those callbacks apart by their data
        assertTrue(seen.toString(), waitJs(seen, "\"onZjAdVideoCached\""));
        // The first callback passes an empty string as its first argument and a non-empty second
        // argument.
        assertTrue(seen.toString(), seen.get(0).matches("javascript:zjJSAdSdkCallBack\\(\"\",\".+\"\\)"));
        js(adSdk, "showAd");
        // Both a script containing trade_id and the video-complete event must be seen after
        // showAd.
        assertTrue(seen.toString(), waitJs(seen, "trade_id") && waitJs(seen, "\"onZjAdVideoComplete\""));
        // The final script passes two empty strings, so the last callback carries neither a name
        // nor data.
        assertTrue(seen.toString(), AppDriver.waitUntil(() -> seen.get(seen.size() - 1).endsWith("(\"\",\"\")")));

        // a red packet's reward reaches the page with its step
        initOn(null);
        int heard = seen.size();
        js(adSdk, "loadAd", "YOUR_RED_AD_ID", "VoliceRedAD");
        assertTrue(seen.toString(), AppDriver.waitUntil(() -> seen.size() > heard));
        js(adSdk, "showAd");
        // The reward JSON is embedded in a quoted script argument, so its quotes appear
        // backslash-escaped, and the match text escapes them the same way.
        assertTrue(seen.toString(), waitJs(seen, "\\\"step\\\":1"));

        js(adSdk, "loadAd", "NO_SUCH_JS_AD", "rewardVideo");
        // An unknown ad id reaches the page as a callback with an empty first argument and the
        // same text the H5 toast showed.
        assertTrue(seen.toString(), waitJs(seen, "(\"\",\"未找到广告位\")"));
    }

    /** Runs the looper until one of the page's script calls (in seen) contains the text. */
    static boolean waitJs(List<String> seen, String text) throws InterruptedException {
        // Gives up after 8000 ms. Each round runs the looper for 100 ms before checking, so a
        // script sent from a posted task is seen, then sleeps 10 ms.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            AppDriver.idle(100);
            if (seen.stream().anyMatch(s -> s.contains(text))) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void pluginActivitiesAreHostedByTheCompatActivity() throws Exception {
        initOn(null);
        Activity activity = activity();
        // The plug-in class name and theme are given as strings; the queued intent must still
        // target ZjCompatExtActivity.
        PlugManager.INSTANCE.startCompatActivity(activity, "com.zj.zjsdkplug.ZjGameActivity", "Theme.AppCompat.NoActionBar");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ZjCompatExtActivity.class.getName(), intent.getComponent().getClassName());
        Activity host = started();
        assertNotNull(host);

        // The host shows the game web view, so the plug-in's layout was loaded inside the compat
        // activity.
        assertNotNull(host.findViewById(com.torritro.activity.R.id.zj_gm_webView));

        // openActivity with the same class name must also end in the compat host with the same web
        // view.
        PlugManager.INSTANCE.openActivity(activity, "com.zj.zjsdkplug.ZjGameActivity");
        Activity opened = started();
        assertEquals(ZjCompatExtActivity.class, opened.getClass());
        assertNotNull(opened.findViewById(com.torritro.activity.R.id.zj_gm_webView));
    }

    @Test
    public void ownNetworkServesEachFormat() throws Exception {
        // Sets the SDK up with "ZJ", so the ads below come from the SDK's own network classes.
        initOn("ZJ");
        Activity activity = activity();
        FrameLayout container = container(activity);
        List<String> splash = events();
        // The 3000 passed to the splash ad goes with its tick-over end event, one of the two end
        // events awaited below.
        new ZjDspSplashAd(activity, recorder(ZjDspSplashAdListener.class, splash), "YOUR_SPLASH_AD_ID", "YOUR_ZJ_SPLASH_POS_ID", 3000)
                .loadAdAndShow(container);
        assertTrue(splash.toString(), waitFor(splash, "onSplashAdShow"));
        assertTrue(splash.toString(), waitFor(splash, "onSplashAdDismissed", "onSplashAdTickOver"));

        List<String> reward = events();
        ZjDspRewardVideoAd rewardAd = new ZjDspRewardVideoAd(activity, recorder(ZjDspRewardVideoAdListener.class, reward), "YOUR_ZJ_REWARD_AD_ID", "YOUR_ZJ_REWARD_POS_ID");
        rewardAd.loadAd();
        assertTrue(reward.toString(), waitFor(reward, "onRewardVideoAdLoaded"));
        rewardAd.showAD(activity);
        assertTrue(reward.toString(), waitFor(reward, "onRewardVideoAdShow"));
        assertTrue(reward.toString(), waitFor(reward, "onRewardVideoAdReward"));
        // The close is tapped only after the reward event, so closing comes last in the reward
        // flow.
        ZjFormatsTest.tapClose();
        assertTrue(reward.toString(), waitFor(reward, "onRewardVideoAdClose"));

        List<String> banner = events();
        FrameLayout bannerBox = new FrameLayout(activity);
        // The banner box is attached to the container before the banner is built, so the banner
        // renders into a box that is already on screen.
        container.addView(bannerBox);
        ZjDspBannerAd bannerAd = new ZjDspBannerAd(activity, "YOUR_BANNER_AD_ID", "YOUR_ZJ_BANNER_POS_ID", recorder(ZjDspBannerAdListener.class, banner), bannerBox);
        bannerAd.loadAd();
        assertTrue(banner.toString(), waitFor(banner, "onBannerAdLoaded"));
        bannerAd.showAd();
        assertTrue(banner.toString(), waitFor(banner, "onBannerAdShow"));
        assertTrue(tap(bannerBox));
        assertTrue(banner.toString(), waitFor(banner, "onBannerAdClicked"));

        List<String> inter = events();
        ZjDspInterstitialAd interAd = new ZjDspInterstitialAd(activity, recorder(ZjDspInterstitialAdListener.class, inter), "YOUR_INTERSTITIAL_AD_ID", "YOUR_ZJ_INTERSTITIAL_POS_ID");
        interAd.loadAd();
        assertTrue(inter.toString(), waitFor(inter, "onInterstitialAdLoaded"));
        interAd.showAd(activity);
        assertTrue(inter.toString(), waitFor(inter, "onInterstitialAdShow"));
        ZjFormatsTest.tapClose();
        assertTrue(inter.toString(), waitFor(inter, "onInterstitialAdClosed"));

        List<String> natives = events();
        List<ZjDspNativeAd> nativeAds = new ArrayList<>();
        new ZjDspNativeAdProvider(activity, "YOUR_NATIVE_AD_ID", "YOUR_ZJ_NATIVE_POS_ID", new ZjDspNativeAdProvider.NativeAdProviderListener() {
            @Override
            public void onNativeAdLoaded(List<ZjDspNativeAd> ads) {
                nativeAds.addAll(ads);
                natives.add("onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFailed(com.zj.zjdsp.ad.assist.ZjDspAdError error) {
                natives.add("onNativeAdLoadFailed");
            }
        }).loadAd(1);
        assertTrue(natives.toString(), waitFor(natives, "onNativeAdLoaded"));
        assertFalse(nativeAds.isEmpty());

        List<String> feeds = events();
        List<ZjDspFeedAd> feedAds = new ArrayList<>();
        new ZjDspFeedAdProvider(activity, "YOUR_NATIVE_EXPRESS_AD_ID", "YOUR_ZJ_FEED_POS_ID", new ZjDspFeedAdProvider.FeedAdProviderListener() {
            @Override
            public void onFeedAdLoaded(List<ZjDspFeedAd> ads) {
                feedAds.addAll(ads);
                feeds.add("onFeedAdLoaded");
            }

            @Override
            public void onFeedAdLoadFailed(com.zj.zjdsp.ad.assist.ZjDspAdError error) {
                feeds.add("onFeedAdLoadFailed");
            }
        }).loadAd(1);
        assertTrue(feeds.toString(), waitFor(feeds, "onFeedAdLoaded"));
        assertFalse(feedAds.isEmpty());

        List<String> missing = events();
        // A known ad id with an unknown placement id must still fail, so the placement id alone is
        // enough to reject the load.
        new ZjDspRewardVideoAd(activity, recorder(ZjDspRewardVideoAdListener.class, missing), "YOUR_ZJ_REWARD_AD_ID", "NO_SUCH_PLACEMENT").loadAd();
        assertTrue(missing.toString(), waitFor(missing, "onRewardVideoAdError"));
    }

    /**
     * Depth-first, in child order, checking the view itself first; it returns the first match, or
     * null when no view of that type is found.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
