/*
 * Checks the tabbed main screens against the local backend. Each test logs in with AppDriver.login
 * and gets TabMenu. Tabs are switched with its radio buttons, and the shown screen is built from
 * the intent in the TabHost's spec. Lists are read by asking the adapter for each row view and
 * joining its visible texts, and rows are tapped through performItemClick. A screen a tap opens is
 * either built with AppDriver.next or, when only its class matters, checked by the class name of
 * the started intent without building it. Results that depend on server replies are polled with
 * AppDriver.waitUntil, and the empty-category case swaps in a server that sends one fixed reply
 * for a single step.
 */
package com.torritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torritro.activity.BankActivity;
import com.torritro.activity.EwmActivity;
import com.torritro.activity.GooddescActivity;
import com.torritro.activity.HomeActivity;
import com.torritro.activity.LeftMoneyGoodActivity;
import com.torritro.activity.MiaoshaGoodActivity;
import com.torritro.activity.MiaoshaGooddescActivity;
import com.torritro.activity.MyActivity;
import com.torritro.activity.MyKhActivity;
import com.torritro.activity.NewsActivity;
import com.torritro.activity.NewsListActivity;
import com.torritro.activity.R;
import com.torritro.activity.SchoolActivity;
import com.torritro.activity.ScoreGoodActivity;
import com.torritro.activity.SmrzActivity;
import com.torritro.activity.SytActivity;
import com.torritro.activity.TabMenu;
import com.torritro.activity.VideoActivity;
import com.torritro.entity.Good;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Home and School tabs and what they open: tabs, home page, message centre, school videos, goods detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before the test application is created; later calls return the already started backend.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    private static TabMenu tabs() throws Exception {
        // login returns the login screen itself if it has not finished within 10 s, so a failed
        // login shows up as a class mismatch here.
        Activity tabs = AppDriver.login("13800000000", "123456");
        assertEquals(TabMenu.class, tabs.getClass());
        return (TabMenu) tabs;
    }

    /** The class name of the screen the app asked to start last (without building it). */
    private static String started() {
        // getNextStartedActivity consumes the recorded intent, so each call only sees starts made
        // since the previous read; it is null when nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static View row(AdapterView<?> list, int position) {
        // Passing a null convertView makes the adapter create a new row, so rows that were never
        // laid out on screen can still be read.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of all rows of a list, one "|"-separated group per row. */
    private static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // texts ends each string with " | " and trims, so a one-text row reads "实名认证 |" and
            // rows join as "实名认证 | / 星河商城 |".
            sb.append(i == 0 ? "" : " / ").append(AppDriver.texts(row(list, i)));
        }
        return sb.toString();
    }

    private static void tapRow(AdapterView<?> list, int position) {
        // Uses the same row view, position and id a real tap would pass to the list's item click
        // listener; the idle lets the started activity be recorded.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        AppDriver.idle(100);
    }

    /** Scrolls the home page to its end and drags up, as a person asks for more goods. */
    private static void dragUpAtTheBottom(HomeActivity home) {
        ScrollView page = home.findViewById(R.id.main_scrollview);
        // Scrolling by the full height of the content puts the page at its bottom, so the drag
        // below counts as a pull past the end.
        page.scrollTo(0, page.getChildAt(0).getHeight());
        View refresh = home.findViewById(R.id.smartRefreshLayout_home);
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t; the finger moves from y=600 to y=200, a 400 px
        // pull upward, then lifts.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    private static HomeActivity home() throws Exception {
        HomeActivity home = (HomeActivity) AppDriver.tab(tabs(), R.id.radio_button0);
        AdapterView<?> goods = home.findViewById(R.id.shopgood);
        // Waits for the first page of goods, which only appears after the server reply is handled.
        assertTrue(AppDriver.waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0));
        return home;
    }

    @Test
    public void theFourTabsSwitchScreens() throws Exception {
        TabMenu tabs = tabs();
        // Each switch builds a new content activity from the tab's intent; returning to
        // radio_button0 shows Home again.
        assertEquals(HomeActivity.class, AppDriver.tab(tabs, R.id.radio_button0).getClass());
        Activity mall = AppDriver.tab(tabs, R.id.radio_button1);
        assertEquals(LeftMoneyGoodActivity.class, mall.getClass());
        assertEquals("积分商城", ((TextView) mall.findViewById(R.id.title)).getText().toString());
        Activity school = AppDriver.tab(tabs, R.id.radio_button2);
        assertEquals(SchoolActivity.class, school.getClass());
        assertEquals("商学院", ((TextView) school.findViewById(R.id.title)).getText().toString());
        assertEquals(MyActivity.class, AppDriver.tab(tabs, R.id.radio_button3).getClass());
        assertEquals(HomeActivity.class, AppDriver.tab(tabs, R.id.radio_button0).getClass());
    }

    @Test
    public void homeShowsBannerNoticesCategoriesPagedGoodsAndTheFlashSaleStrip() throws Exception {
        HomeActivity home = home();

        // banner of the main carousel items, the pop-up of the others, the scrolling notices
        View banner = home.findViewById(R.id.banner);
        // Accepts any of three titles, because the carousel page shown at the time of the check
        // can vary.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(banner).matches(".*(双十二购物节|积分商城上新|商学院开课).*")));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.dialog() != null));
        // dialog() returns only a dialog that is still showing, so this is the pop-up of the other
        // carousel items.
        String popup = AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
        assertTrue(popup, popup.contains("最新公告") && popup.contains("关于提现到账时间的说明")
                && popup.contains("充值流程说明") && popup.contains("秒杀活动规则"));
        // Closing the pop-up keeps later dialog() calls from finding it.
        AppDriver.dialog().findViewById(R.id.cancel).performClick();
        View notices = home.findViewById(R.id.mNeiRong);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(notices).contains("欢迎使用，邀请好友注册可组建团队")));

        // the category bar; the first category's goods, 10 a page, then the next page
        ViewGroup bar = (ViewGroup) ((ViewGroup) home.findViewById(R.id.horizontal_navigation)).getChildAt(0);
        // Four categories, one child view each, in the bar's first child.
        assertEquals(4, bar.getChildCount());
        assertTrue(AppDriver.texts(bar).startsWith("数码家电 | 食品生鲜 | 美妆个护 | 家居日用"));
        AdapterView<?> goods = home.findViewById(R.id.shopgood);
        // The first category's first page holds 10 goods.
        assertEquals(10, goods.getAdapter().getCount());
        assertTrue(AppDriver.texts(row(goods, 0)).contains("蓝牙耳机"));
        dragUpAtTheBottom(home);
        // The load-more pull adds the second page: 10 + 2 = 12 rows, the last at index 11.
        assertTrue(AppDriver.waitUntil(() -> goods.getAdapter().getCount() == 12));
        assertTrue(AppDriver.texts(row(goods, 11)).contains("护眼台灯"));
        bar.getChildAt(1).performClick();
        // Choosing the second category replaces the list with that category's 2 goods rather than
        // appending them.
        assertTrue(AppDriver.waitUntil(() -> goods.getAdapter().getCount() == 2));
        assertTrue(AppDriver.texts(row(goods, 0)).contains("坚果礼盒"));

        // the flash-sale strip with its countdown; a strip item opens its detail
        ViewGroup strip = home.findViewById(R.id.linearlayout);
        assertTrue(AppDriver.waitUntil(() -> strip.getChildCount() == 2));
        assertTrue(AppDriver.texts(strip).contains("秒杀·"));
        TextView countdown = home.findViewById(R.id.djs);
        // The countdown shows HH:MM:SS once the flash-sale data has been handled.
        assertTrue(AppDriver.waitUntil(() -> countdown.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d")));
        strip.getChildAt(0).performClick();
        // Only the class of the started intent is checked; the detail screen is not built.
        assertEquals(MiaoshaGooddescActivity.class.getName(), started());

        // the grid entries open their screens
        AdapterView<?> grid = home.findViewById(R.id.gview);
        // Six grid rows, each one text; the format comes from rows() and texts().
        assertEquals("实名认证 | / 星河商城 | / 银行绑定 | / 我的粉丝 | / 分享好友 | / 秒杀 |", rows(grid));
        tapRow(grid, 0);
        // Each tap's start is consumed here, so the next started() only sees the next tap's
        // screen.
        assertEquals(SmrzActivity.class.getName(), started());
        tapRow(grid, 1);
        assertEquals(ScoreGoodActivity.class.getName(), started());
        tapRow(grid, 2);
        assertEquals(BankActivity.class.getName(), started());
        tapRow(grid, 3);
        assertEquals(MyKhActivity.class.getName(), started());
        tapRow(grid, 4);
        assertEquals(EwmActivity.class.getName(), started());
        tapRow(grid, 5);
        assertEquals(MiaoshaGoodActivity.class.getName(), started());
    }

    @Test
    public void homeCopesWithNoCategoriesAndStopsItsCountdownWhenClosed() throws Exception {
        // Logs in first; the HomeActivity instances below are built directly, outside the tab
        // host.
        tabs();
        // a server with no categories: the bar stays empty and the screen stays up
        AppDriver.serverAnswers("{\"code\":\"0\",\"data\":[]}", () -> {
            // Every request in this step gets code "0" with an empty data array, including the
            // category request.
            HomeActivity empty = Robolectric.buildActivity(HomeActivity.class).setup().get();
            AppDriver.idle(1000);
            ViewGroup bar = (ViewGroup) ((ViewGroup) empty.findViewById(R.id.horizontal_navigation)).getChildAt(0);
            // No category views are added, and the activity has been built and idled without an
            // exception.
            assertEquals(0, bar.getChildCount());
        });

        // the flash-sale countdown ticks no more once the screen is closed
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView countdown = home.get().findViewById(R.id.djs);
        // Waits until the countdown is running, so a frozen value later can only come from closing
        // the screen.
        assertTrue(AppDriver.waitUntil(() -> countdown.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d")));
        // Takes the screen through pause, stop and destroy, as closing it would.
        home.pause().stop().destroy();
        String last = countdown.getText().toString();
        // More than two seconds of wall time spans at least two changes of a seconds display, so
        // an unchanged text means the ticks have stopped.
        Thread.sleep(2100);
        AppDriver.idle(100);
        assertEquals(last, countdown.getText().toString());
    }

    @Test
    public void messageCentreListsTheNewsAndShowsOne() throws Exception {
        HomeActivity home = home();
        AppDriver.click(home, R.id.newlist);
        Activity list = AppDriver.next();
        assertEquals(NewsListActivity.class, list.getClass());
        AdapterView<?> news = list.findViewById(R.id.list_new);
        // Waits for the adapter to be set and filled with the three news items from the server.
        assertTrue(AppDriver.waitUntil(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3));
        assertTrue(AppDriver.texts(row(news, 0)).contains("关于提现到账时间的说明"));

        tapRow(news, 1);
        Activity item = AppDriver.next();
        assertEquals(NewsActivity.class, item.getClass());
        WebView web = item.findViewById(R.id.new_web);
        // The news screen passes the item's content to loadDataWithBaseURL, so the text is checked
        // in the recorded data.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("选择充值区域和服务商"));
    }

    @Test
    public void schoolShowsBannerAndTutorialsAndPlaysOne() throws Exception {
        Activity school = AppDriver.tab(tabs(), R.id.radio_button2);
        View banner = school.findViewById(R.id.banner);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(banner).matches(".*(双十二购物节|积分商城上新|商学院开课).*")));
        AdapterView<?> videos = school.findViewById(R.id.list_new);
        // Six tutorials in the school list.
        assertEquals(6, videos.getAdapter().getCount());
        assertTrue(AppDriver.texts(row(videos, 2)).contains("示例商城如何购买任务套餐"));

        tapRow(videos, 2);
        Activity video = AppDriver.next();
        assertEquals(VideoActivity.class, video.getClass());
        assertEquals("示例商城如何购买任务套餐", ((TextView) video.findViewById(R.id.textcox)).getText().toString());
        // The player view's first child is the VideoView whose URI Robolectric records.
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(R.id.videoplayer)).getChildAt(0);
        assertEquals("http://media.example/WeChat_20220506112652.mp4", shadowOf(player).getVideoURIString());
    }

    @Test
    public void goodsDetailPicksSpecAndQuantityForTheCheckout() throws Exception {
        HomeActivity home = home();
        // Row 1 of the first goods page; its detail names the item and shows its price.
        tapRow(home.findViewById(R.id.shopgood), 1);
        Activity detail = AppDriver.next();
        assertEquals(GooddescActivity.class, detail.getClass());
        assertEquals("充电宝", ((TextView) detail.findViewById(R.id.goodname)).getText().toString());
        assertEquals("¥ 69.00", ((TextView) detail.findViewById(R.id.price)).getText().toString());

        AppDriver.click(detail, R.id.show_name);
        // show_name opens a PopupWindow, which Robolectric records as the latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        View sheet = pop.getContentView();
        // The spec list is looked up in the popup's own view tree, so the id shared with the home
        // goods list does not clash.
        AdapterView<?> specs = sheet.findViewById(R.id.shopgood);
        assertEquals("10000毫安 | / 20000毫安 |", rows(specs));
        tapRow(specs, 1);
        sheet.findViewById(R.id.addgood).performClick();
        sheet.findViewById(R.id.addgood).performClick();
        sheet.findViewById(R.id.delgood).performClick();
        // Picking the second spec, then +1, +1, -1 from a starting count of 1 gives 1 → 2 → 3 → 2.
        assertEquals("2", ((TextView) sheet.findViewById(R.id.count)).getText().toString());
        sheet.findViewById(R.id.gotoorder).performClick();
        AppDriver.idle(100);

        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checkout is checked from the raw intent; the screen is not built.
        assertEquals(SytActivity.class.getName(), checkout.getComponent().getClassName());
        Good good = (Good) checkout.getSerializableExtra("good");
        assertEquals("20000毫安", good.getGoodStandard());
        // The chosen spec and count travel as strings in the Good passed under the "good" extra.
        assertEquals("2", good.getCount());
    }
}
