/*
 * Drives the shopping flows end to end under Robolectric: voucher goods, the points mall, task
 * packages, flash sale, recharge goods, addresses and the pay password. Before each test ownServer
 * starts this class's BackendServer once and points the "torritro.url" system property at it;
 * after each test sharedServerBack restores the previous value, so other classes keep their
 * server. The helpers chain into the path every purchase takes: list waits for a loaded list,
 * tapRow opens a detail screen, buy confirms the buy popup to open a checkout, and pay waits for
 * the address and sends the pay password from the pay sheet. Tests then check toasts, whether the
 * checkout finishes, and balances read straight from this server with BigDecimal compareTo.
 */
package com.torritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.torritro.activity.AddAdrActivity;
import com.torritro.activity.AdrListActivity;
import com.torritro.activity.BackMoneyAreaMemActivity;
import com.torritro.activity.EditPay1Activity;
import com.torritro.activity.EditPayActivity;
import com.torritro.activity.GooddescActivity;
import com.torritro.activity.GwzActivity;
import com.torritro.activity.HomeActivity;
import com.torritro.activity.LeftMoneyGooddescActivity;
import com.torritro.activity.LeftMoneySytActivity;
import com.torritro.activity.MiaoshaGoodActivity;
import com.torritro.activity.MiaoshaGooddescActivity;
import com.torritro.activity.MiaoshaSytActivity;
import com.torritro.activity.MyActivity;
import com.torritro.activity.R;
import com.torritro.activity.ScoreGoodActivity;
import com.torritro.activity.ScoreGooddescActivity;
import com.torritro.activity.ScoreSytActivity;
import com.torritro.activity.SetActivity;
import com.torritro.activity.SytActivity;
import com.torritro.activity.TabMenu;
import com.torritro.wheellocationselect.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Calendar;

import backend.BackendServer;

/** The shops and checkouts: voucher goods, points mall, task packages, flash sale, recharge goods, addresses, pay password. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * The seeded account used by most tests; the address and pay-password tests use another
     * account so their changes stay off this one.
     */
    private static final String DEMO = "13800000000";

    /** This class's own stand-in server: the orders and balances it changes stay out of the other classes' lists. */
    private static BackendServer server;
    /**
     * The property's value before this test, or null if it was unset; sharedServerBack puts it
     * back.
     */
    private String sharedUrl;

    @BeforeClass
    public static void servers() throws Exception {
        // The shared servers still start, since helpers such as serverDown and login come from
        // AppDriver.
        AppDriver.startServers();
    }

    @Before
    public void ownServer() {
        // Static, so the first test creates the server and every later test in the class reuses it
        // with its state.
        if (server == null) {
            server = BackendServer.start(0);
        }
        sharedUrl = System.getProperty("torritro.url");
        // Set before each test starts, so every screen the test builds sends its requests to this
        // class's server.
        System.setProperty("torritro.url", "http://localhost:" + server.port());
    }

    @After
    public void sharedServerBack() {
        // A null saved value means the property was unset before, so it is cleared instead of
        // being set to a stale URL.
        if (sharedUrl == null) {
            System.clearProperty("torritro.url");
        } else {
            System.setProperty("torritro.url", sharedUrl);
        }
    }

    private static TabMenu login(String phone) throws Exception {
        // Every test logs in with pay password 123456 and must land on the tab screen.
        Activity tabs = AppDriver.login(phone, "123456");
        assertEquals(TabMenu.class, tabs.getClass());
        return (TabMenu) tabs;
    }

    private static BigDecimal balance(String phone, String key) {
        // Reads a field such as leftmoney or score straight from this class's server; callers
        // compare with compareTo because the scale may differ from the amounts they build.
        return new BigDecimal(server.account(phone, key));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(AdapterView<?> list, int position) {
        // Builds a new row view from the adapter on each call, with no recycled view, so its texts
        // reflect the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static AdapterView<?> list(Activity a, int id, int atLeast) throws Exception {
        AdapterView<?> list = a.findViewById(id);
        // Polls until the adapter exists and holds at least atLeast items, so callers may index
        // rows below that count.
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= atLeast));
        return list;
    }

    /** Taps a row of a list and builds the screen it opens. */
    private static Activity tapRow(AdapterView<?> list, int position) throws Exception {
        // Passes the built row view and the adapter's item id, as a real tap would, then runs the
        // looper before the started screen is taken.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        AppDriver.idle(100);
        return AppDriver.next();
    }

    private static View popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once when the tap opened no popup.
        assertNotNull(pop);
        return pop.getContentView();
    }

    /** On a detail screen: opens the buy sheet and confirms it, building the checkout it opens. */
    private static Activity buy(Activity detail, int openId) throws Exception {
        AppDriver.click(detail, openId);
        // The popup's confirm button has the same id as the button that opened the popup on the
        // detail screen.
        popup().findViewById(R.id.gotoorder).performClick();
        AppDriver.idle(100);
        return AppDriver.next();
    }

    /** On a checkout: waits for the default address, opens the pay sheet, types the pay password and confirms. */
    private static void pay(Activity checkout, String payPassword) throws Exception {
        // The checkout loads its default address from the server; paying before it shows would be
        // refused for having no address.
        assertTrue(AppDriver.waitUntil(() -> text(checkout, R.id.userAdr).length() > 0
                && checkout.findViewById(R.id.userAdr).getVisibility() == View.VISIBLE));
        // The checkout's gotoorder opens the pay sheet, and the sheet's own gotoorder sends the
        // password.
        AppDriver.click(checkout, R.id.gotoorder);
        View sheet = popup();
        ((EditText) sheet.findViewById(R.id.paypow)).setText(payPassword);
        sheet.findViewById(R.id.gotoorder).performClick();
    }

    /** Pays while the server is down: the checkout says so and leaves no progress dialog up. */
    private static void payWhileServerDown(Activity checkout) throws Exception {
        AppDriver.serverDown(() -> pay(checkout, "123456"));
        // When the server is down, the checkout must toast the timeout text and close its progress
        // dialog; callers then pay again for real.
        assertTrue(toast("链接超时，请重试！"));
        assertNull(AppDriver.dialog());
    }

    private static boolean toast(String text) throws Exception {
        // Polls, since the toast appears only after the server answers.
        return AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void voucherGoodsDetailToCheckoutToOrder() throws Exception {
        TabMenu tabs = login(DEMO);
        BigDecimal before = balance(DEMO, "leftmoney");
        HomeActivity home = (HomeActivity) AppDriver.tab(tabs, R.id.radio_button0);
        Activity detail = tapRow(list(home, R.id.shopgood, 1), 0);
        assertEquals(GooddescActivity.class, detail.getClass());
        // show_name opens the spec popup; addgood raises the count to 2 before the checkout opens.
        AppDriver.click(detail, R.id.show_name);
        popup().findViewById(R.id.addgood).performClick();
        popup().findViewById(R.id.gotoorder).performClick();
        AppDriver.idle(100);
        Activity checkout = AppDriver.next();
        assertEquals(SytActivity.class, checkout.getClass());
        assertEquals("蓝牙耳机", text(checkout, R.id.goodname));
        assertEquals("X2", text(checkout, R.id.count));
        // Two items make the total: 2 × 59.00 = 118.00.
        assertEquals("118.00", text(checkout, R.id.allmoney));
        assertTrue(AppDriver.waitUntil(() -> text(checkout, R.id.userAdr).equals("广东省-广州市-天河区-体育西路1号")));
        // The failed attempt runs first; the balance check below proves it charged nothing,
        // because only one 118 is taken.
        payWhileServerDown(checkout);

        pay(checkout, "123456");
        assertTrue(AppDriver.waitUntil(checkout::isFinishing));
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        BigDecimal after = before.subtract(new BigDecimal("118"));
        // compareTo ignores scale, so 118 and 118.00 compare as equal, which equals would not
        // allow.
        assertEquals(0, after.compareTo(balance(DEMO, "leftmoney")));
        // the Me tab reads the new balance back
        MyActivity me = (MyActivity) AppDriver.tab(tabs, R.id.radio_button3);
        // The Me tab must show the exact balance string the server now holds.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(me.getWindow().getDecorView())
                .contains(server.account(DEMO, "leftmoney"))));
    }

    @Test
    public void pointsMallRedeemsWithPointsAndThePayPassword() throws Exception {
        TabMenu tabs = login(DEMO);
        BigDecimal before = balance(DEMO, "score");
        Activity mall = AppDriver.tab(tabs, R.id.radio_button1);
        AdapterView<?> goods = list(mall, R.id.shopgood, 2);
        // Row 0 must be the first seeded mall item, which the two points-mall tests buy.
        assertTrue(AppDriver.texts(row(goods, 0)).contains("数据线"));
        Activity detail = tapRow(goods, 0);
        assertEquals(LeftMoneyGooddescActivity.class, detail.getClass());
        Activity checkout = buy(detail, R.id.gotoorder);
        assertEquals(LeftMoneySytActivity.class, checkout.getClass());
        // the spec shown as chosen, not the whole list of specs
        assertEquals("规格: 苹果接口", text(checkout, R.id.goodstandard));

        pay(checkout, "123456");
        assertTrue(AppDriver.waitUntil(checkout::isFinishing));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // Redeeming takes 300 points from score, with no voucher balance involved.
        assertEquals(0, before.subtract(new BigDecimal("300")).compareTo(balance(DEMO, "score")));
    }

    @Test
    public void pointsMallRefusesAWrongPayPasswordAndTooFewPoints() throws Exception {
        TabMenu tabs = login(DEMO);
        BigDecimal before = balance(DEMO, "score");
        Activity mall = AppDriver.tab(tabs, R.id.radio_button1);
        AdapterView<?> goods = list(mall, R.id.shopgood, 2);

        Activity checkout = buy(tapRow(goods, 0), R.id.gotoorder);
        // A wrong pay password is refused after a server round trip, and the checkout stays open.
        pay(checkout, "000000");
        assertTrue(toast("支付密码错误"));
        assertFalse(checkout.isFinishing());
        // a request that fails does not leave the progress dialog up
        payWhileServerDown(checkout);

        // 2500 points for the speaker: more than the account holds
        assertTrue(AppDriver.texts(row(goods, 1)).contains("蓝牙音箱"));
        Activity speaker = buy(tapRow(goods, 1), R.id.gotoorder);
        pay(speaker, "123456");
        assertTrue(toast("积分不足"));
        assertFalse(speaker.isFinishing());
        // None of the three refused attempts (wrong password, server down, too few points) may
        // change the points balance.
        assertEquals(0, before.compareTo(balance(DEMO, "score")));
    }

    @Test
    public void taskPackageShopBuysAPackageWithVouchers() throws Exception {
        TabMenu tabs = login(DEMO);
        BigDecimal before = balance(DEMO, "leftmoney");
        HomeActivity home = (HomeActivity) AppDriver.tab(tabs, R.id.radio_button0);
        // Position 1 of the Home grid opens the task package shop.
        Activity shop = tapRow(home.findViewById(R.id.gview), 1);
        assertEquals(ScoreGoodActivity.class, shop.getClass());
        AdapterView<?> packages = list(shop, R.id.shopgood, 3);
        assertTrue(AppDriver.texts(row(packages, 0)).contains("99元任务套餐"));
        // the category bar lists the server's categories
        ViewGroup bar = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.horizontal_navigation)).getChildAt(0);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(bar).startsWith("数码家电 | 食品生鲜")));
        Activity detail = tapRow(packages, 0);
        assertEquals(ScoreGooddescActivity.class, detail.getClass());
        Activity checkout = buy(detail, R.id.gotoorder);
        assertEquals(ScoreSytActivity.class, checkout.getClass());
        payWhileServerDown(checkout);

        pay(checkout, "123456");
        assertTrue(AppDriver.waitUntil(checkout::isFinishing));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // The package is paid from vouchers: the 99 is taken from leftmoney, and the failed
        // server-down attempt takes nothing.
        assertEquals(0, before.subtract(new BigDecimal("99")).compareTo(balance(DEMO, "leftmoney")));
    }

    /** The flash-sale slot on sale now (the seed has five: 0-8, 8-12, 12-16, 16-20, 20-24). */
    private static int slotNow() {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Maps the hour to a slot index; at 13:00 the tests h<8 and h<12 fail and h<16 holds,
        // giving 2, and from 20:00 to midnight it gives 4.
        return h < 8 ? 0 : h < 12 ? 1 : h < 16 ? 2 : h < 20 ? 3 : 4;
    }

    private static Activity flashSale(TabMenu tabs) throws Exception {
        HomeActivity home = (HomeActivity) AppDriver.tab(tabs, R.id.radio_button0);
        // Position 5 of the Home grid opens the flash sale.
        Activity sale = tapRow(home.findViewById(R.id.gview), 5);
        assertEquals(MiaoshaGoodActivity.class, sale.getClass());
        return sale;
    }

    @Test
    public void flashSaleBuysAnItemOnSaleNow() throws Exception {
        TabMenu tabs = login(DEMO);
        BigDecimal before = balance(DEMO, "leftmoney");
        Activity sale = flashSale(tabs);
        AdapterView<?> goods = list(sale, R.id.shopgood, 2);
        assertTrue(AppDriver.texts(row(goods, 0)).contains("抢购中"));
        Activity detail = tapRow(goods, 0);
        assertEquals(MiaoshaGooddescActivity.class, detail.getClass());
        assertEquals("抢购中", text(detail, R.id.show_name));
        Activity checkout = buy(detail, R.id.gotoorder);
        assertEquals(MiaoshaSytActivity.class, checkout.getClass());
        // The price is read from the checkout so the balance check uses the amount actually
        // charged; it must parse as a BigDecimal.
        String price = text(checkout, R.id.price);

        pay(checkout, "123456");
        assertTrue(AppDriver.waitUntil(checkout::isFinishing));
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, before.subtract(new BigDecimal(price)).compareTo(balance(DEMO, "leftmoney")));
    }

    @Test
    public void flashSaleSellsNothingSoldOutOrOutsideItsTime() throws Exception {
        TabMenu tabs = login(DEMO);
        Activity sale = flashSale(tabs);
        AdapterView<?> goods = list(sale, R.id.shopgood, 2);
        assertTrue(AppDriver.texts(row(goods, 1)).contains("已售罄"));
        Activity soldOut = tapRow(goods, 1);
        assertEquals("已售罄", text(soldOut, R.id.show_name));
        // The latest popup is kept so that tapping buy on goods that cannot be bought can be shown
        // to open no new popup.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.click(soldOut, R.id.gotoorder);
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // another time slot: its goods are shown but not sold
        android.view.ViewGroup slots = sale.findViewById(R.id.linearlayout);
        // The next slot, wrapping after the last; at 21:00 slotNow gives 4, and (4 + 1) % 5 picks
        // slot 0.
        slots.getChildAt((slotNow() + 1) % 5).performClick();
        assertTrue(AppDriver.waitUntil(() -> goods.getAdapter().getCount() == 2
                && !AppDriver.texts(row(goods, 0)).contains("抢购中")));
        Activity later = tapRow(goods, 0);
        String flag = text(later, R.id.show_name);
        // A slot other than the current one is either upcoming or already over, depending on the
        // hour, so either label passes.
        assertTrue(flag, flag.equals("即将开始") || flag.equals("已结束"));
        AppDriver.click(later, R.id.gotoorder);
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void rechargeGoodsOpenTheTopUpAreas() throws Exception {
        login(DEMO);
        Activity gwz = Robolectric.buildActivity(GwzActivity.class, new Intent()).setup().get();
        AdapterView<?> goods = list(gwz, R.id.shopgood, 3);
        assertTrue(AppDriver.texts(row(goods, 1)).contains("充值200购物券"));
        Activity areas = tapRow(goods, 1);
        assertEquals(BackMoneyAreaMemActivity.class, areas.getClass());
        // Tapping a recharge good opens the top-up areas with type "0" and the good's price as
        // extras.
        assertEquals("0", areas.getIntent().getStringExtra("type"));
        assertEquals("200.00", areas.getIntent().getStringExtra("goodprice"));
        AdapterView<?> list = list(areas, R.id.shopgood, 2);
        assertTrue(AppDriver.texts(row(list, 0)).contains("华南区"));
    }

    /** Builds the screen the app started last, keeping its controller for pause/resume. */
    private static ActivityController<? extends Activity> nextController() throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // built only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The controller is returned rather than the screen so the test can pause and resume the
        // address list to make it reload.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Fills the add/edit address screen: the area from the wheel dialog, then saves it. */
    private static void saveAddress(Activity add, String detail, boolean byDefault, int province, int city, int area)
            throws Exception {
        // shop_adr opens the region wheels; the indexes pick province, city and area, and (0, 0,
        // 2) gives the Beijing Chaoyang region that the assertions below expect.
        AppDriver.click(add, R.id.shop_adr);
        android.app.Dialog wheels = AppDriver.dialog();
        ((WheelView) wheels.findViewById(R.id.wheel_province)).setCurrentItem(province);
        ((WheelView) wheels.findViewById(R.id.wheel_city)).setCurrentItem(city);
        ((WheelView) wheels.findViewById(R.id.wheel_area)).setCurrentItem(area);
        wheels.findViewById(R.id.wheel_ok).performClick();
        ((EditText) add.findViewById(R.id.shop_adr_desc)).setText(detail);
        ((Switch) add.findViewById(R.id.s_v)).setChecked(byDefault);
        AppDriver.click(add, R.id.btn_one);
        // Waits until the save reaches the server and the add screen closes.
        assertTrue(AppDriver.waitUntil(add::isFinishing));
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultDeletedAndPickedByACheckout() throws Exception {
        // An account with no saved addresses, so the checkout starts with the placeholder asking
        // for one.
        String phone = "13800000001";
        TabMenu tabs = login(phone);
        Activity mall = AppDriver.tab(tabs, R.id.radio_button1);
        Activity checkout = buy(tapRow(list(mall, R.id.shopgood, 1), 0), R.id.gotoorder);
        assertTrue(AppDriver.waitUntil(() -> text(checkout, R.id.userName).equals("请选择收货地址!")));
        AppDriver.click(checkout, R.id.gotoorder);
        assertEquals("请选择收货地址!", ShadowToast.getTextOfLatestToast());

        AppDriver.click(checkout, R.id.shdz);
        // peek leaves the intent queued for nextController to take, while the request code 1001 is
        // checked here.
        Intent pick = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        assertEquals(1001, shadowOf(checkout).peekNextStartedActivityForResult().requestCode);
        ActivityController<? extends Activity> listCtl = nextController();
        AdrListActivity adrList = (AdrListActivity) listCtl.get();
        // The empty view is waited for but not asserted; the row count of 0 on the next check is
        // what must hold.
        AppDriver.waitUntil(() -> adrList.findViewById(R.id.nomessage).getVisibility() == View.VISIBLE);
        AdapterView<?> rows = adrList.findViewById(R.id.list_new);
        assertEquals(0, rows.getAdapter().getCount());

        // add one as default
        AppDriver.click(adrList, R.id.btn);
        Activity add = AppDriver.next();
        assertEquals(AddAdrActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.get_name)).setText("小王");
        ((EditText) add.findViewById(R.id.get_phone)).setText(phone);
        saveAddress(add, "建国路88号", true, 0, 0, 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the list makes it load again and pick up the new address.
        listCtl.pause().resume();
        assertTrue(AppDriver.waitUntil(() -> rows.getAdapter().getCount() == 1));
        String first = AppDriver.texts(row(rows, 0));
        assertTrue(first, first.contains("【默认地址】") && first.contains("北京市-北京市-朝阳区-建国路88号"));

        // edit it
        row(rows, 0).findViewById(R.id.edit).performClick();
        Activity edit = AppDriver.next();
        assertEquals("建国路88号", ((EditText) edit.findViewById(R.id.shop_adr_desc)).getText().toString());
        ((EditText) edit.findViewById(R.id.shop_adr_desc)).setText("建国路99号");
        ((Switch) edit.findViewById(R.id.s_v)).setChecked(true);
        // opening the region picker and cancelling it keeps the region
        AppDriver.click(edit, R.id.shop_adr);
        // Cancelling the wheels must keep the saved region; the assertion after the second add
        // checks it is still the Beijing one.
        AppDriver.dialog().findViewById(R.id.wheel_cancel).performClick();
        AppDriver.idle(100);
        AppDriver.click(edit, R.id.btn_one);
        assertTrue(AppDriver.waitUntil(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // a second one, not default; then make it the default
        listCtl.pause();
        AppDriver.click(adrList, R.id.btn);
        Activity add2 = AppDriver.next();
        ((EditText) add2.findViewById(R.id.get_name)).setText("王先生");
        ((EditText) add2.findViewById(R.id.get_phone)).setText("13900001111");
        saveAddress(add2, "天河路1号", false, 3, 0, 2);
        listCtl.resume();
        assertTrue(AppDriver.waitUntil(() -> rows.getAdapter().getCount() == 2));
        // The edited address stays first and the new non-default one is second.
        String edited = AppDriver.texts(row(rows, 0));
        assertTrue(edited, edited.contains("北京市-北京市-朝阳区-建国路99号"));
        String second = AppDriver.texts(row(rows, 1));
        assertTrue(second, second.contains("【非默认地址】") && second.contains("广东省-广州市-天河区-天河路1号"));
        // Making the second address the default goes through a confirm dialog, and the default
        // labels of the two rows swap.
        row(rows, 1).findViewById(R.id.moren).performClick();
        AppDriver.dialog().findViewById(R.id.submit).performClick();
        assertTrue(toast("设置成功"));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(row(rows, 1)).contains("【默认地址】")));
        assertTrue(AppDriver.texts(row(rows, 0)).contains("【非默认地址】"));

        // delete the first
        row(rows, 0).findViewById(R.id.del).performClick();
        AppDriver.dialog().findViewById(R.id.submit).performClick();
        assertTrue(toast("删除成功"));
        assertTrue(AppDriver.waitUntil(() -> rows.getAdapter().getCount() == 1));

        // the checkout picks the one left
        rows.performItemClick(row(rows, 0), 0, 0);
        assertTrue(adrList.isFinishing());
        shadowOf(checkout).receiveResult(pick, shadowOf(adrList).getResultCode(), shadowOf(adrList).getResultIntent());
        assertEquals("王先生", text(checkout, R.id.userName));
        assertEquals("广东省-广州市-天河区-天河路1号", text(checkout, R.id.userAdr));

        // that one deleted and the list left by back: no default is left, so the checkout asks again
        AppDriver.click(checkout, R.id.shdz);
        Intent again = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        AdrListActivity list2 = (AdrListActivity) nextController().get();
        AdapterView<?> rows2 = list2.findViewById(R.id.list_new);
        assertTrue(AppDriver.waitUntil(() -> rows2.getAdapter().getCount() == 1));
        row(rows2, 0).findViewById(R.id.del).performClick();
        AppDriver.dialog().findViewById(R.id.submit).performClick();
        assertTrue(AppDriver.waitUntil(() -> rows2.getAdapter().getCount() == 0));
        list2.onBackPressed();
        shadowOf(checkout).receiveResult(again, shadowOf(list2).getResultCode(), shadowOf(list2).getResultIntent());
        // With no address left, the checkout shows the placeholder again and refuses to pay.
        assertTrue(AppDriver.waitUntil(() -> text(checkout, R.id.userName).equals("请选择收货地址!")));
        AppDriver.click(checkout, R.id.gotoorder);
        assertEquals("请选择收货地址!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payPasswordIsChangedWithTheOldOneAndResetByAnSmsCode() throws Exception {
        String phone = "13800000001";
        TabMenu tabs = login(phone);
        MyActivity me = (MyActivity) AppDriver.tab(tabs, R.id.radio_button3);
        AppDriver.click(me, R.id.set);
        SetActivity set = (SetActivity) AppDriver.next();
        AppDriver.click(set, R.id.setpaypow);
        Activity edit = AppDriver.next();
        assertEquals(EditPayActivity.class, edit.getClass());
        // Waits until the form has loaded before the button checks start.
        assertTrue(AppDriver.waitUntil(() -> edit.findViewById(R.id.show).getVisibility() == View.VISIBLE));
        // "get code" on an empty form sends nothing
        AppDriver.click(edit, R.id.getphnoeno);
        // Get code checks the form first and refuses while the new password is empty.
        assertEquals("新密码不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.oldpow)).setText("000000");
        ((EditText) edit.findViewById(R.id.newpay)).setText("654321");
        ((EditText) edit.findViewById(R.id.turepay)).setText("654320");
        AppDriver.click(edit, R.id.login_btn_login);
        // The mismatch is caught on the phone before any request, so the toast is read at once
        // without waiting.
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.turepay)).setText("654321");
        AppDriver.click(edit, R.id.login_btn_login);
        // A wrong old password passes the local checks and is refused by the server, so this waits
        // for the toast.
        assertTrue(toast("原支付密码错误"));
        ((EditText) edit.findViewById(R.id.oldpow)).setText(server.account(phone, "pay_password"));
        AppDriver.click(edit, R.id.login_btn_login);
        assertTrue(AppDriver.waitUntil(edit::isFinishing));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", server.account(phone, "pay_password"));

        // forgotten: reset by the SMS code sent to the account's phone
        AppDriver.click(set, R.id.setpaypow);
        Activity edit2 = AppDriver.next();
        AppDriver.click(edit2, R.id.wjmm);
        Activity reset = AppDriver.next();
        assertEquals(EditPay1Activity.class, reset.getClass());
        // The code last sent to this phone is noted (it may be null) so the wait below needs a
        // newly sent code.
        String oldCode = BackendServer.lastSmsCode(phone);
        AppDriver.click(reset, R.id.getphnoeno);
        assertTrue(AppDriver.waitUntil(() -> BackendServer.lastSmsCode(phone) != null
                && !BackendServer.lastSmsCode(phone).equals(oldCode)));
        ((EditText) reset.findViewById(R.id.code)).setText(BackendServer.lastSmsCode(phone));
        ((EditText) reset.findViewById(R.id.newpay)).setText("112233");
        ((EditText) reset.findViewById(R.id.turepay)).setText("112233");
        AppDriver.click(reset, R.id.login_btn_login);
        assertTrue(AppDriver.waitUntil(reset::isFinishing));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server now holds the password set through the SMS code.
        assertEquals("112233", server.account(phone, "pay_password"));
    }
}
