/*
 * Drives the Me tab and the screens reached from it or from the home tab's grid, and checks both
 * what they show and what the backend records for the account afterwards. Each test logs in afresh
 * through me(), which goes through launcher, splash and login and leaves the tab host and phone in
 * static fields for the rest of that test. Server replies arrive on other threads, so checks after
 * a request go through waitUntil, waitText or waitToast, which run the main looper and poll for up
 * to ten seconds. Input refused by the screen itself shows its toast right after the click and is
 * asserted directly.
 */
package com.torritro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torritro.activity.AddHeadActivity;
import com.torritro.activity.BankActivity;
import com.torritro.activity.EditNameActivity;
import com.torritro.activity.EditPowsActivity;
import com.torritro.activity.EwmActivity;
import com.torritro.activity.MyActivity;
import com.torritro.activity.MyKhActivity;
import com.torritro.activity.OrderActivity;
import com.torritro.activity.OrderTabMenu;
import com.torritro.activity.OrderdescActivity;
import com.torritro.activity.PossMagActivity;
import com.torritro.activity.PossdescActivity;
import com.torritro.activity.R;
import com.torritro.activity.SetActivity;
import com.torritro.activity.SmrzActivity;
import com.torritro.activity.TabMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The Me tab and what it opens (settings, real-name check, nickname, passwords, avatar, bank card, share code, fans, orders). */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /** The tab host and phone of the last login. */
    static TabMenu tabs;
    /**
     * Overwritten by each me() call; backend lookups that use it refer to the account of that
     * test's login.
     */
    static String phone;

    @Test
    public void meTabShowsProfileAndBalancesAndCopiesTheInviteCode() throws Exception {
        // This account's invite code is DEMO01; both balances are compared with the backend's own
        // values, not with fixed numbers.
        MyActivity me = me("13800000000");
        assertEquals("演示用户 - 1", text(me, R.id.user_name));
        assertEquals("邀请码:DEMO01", text(me, R.id.phone));
        assertEquals(AppDriver.backend.account(phone, "leftmoney"), text(me, R.id.leftscore));
        assertEquals(AppDriver.backend.account(phone, "score"), text(me, R.id.score));
        assertEquals("50", text(me, R.id.helpscore));

        // The whole label, prefix included, must land on the clipboard, not the bare code.
        AppDriver.click(me, R.id.copy);
        ClipboardManager cm = (ClipboardManager) me.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码:DEMO01", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板！", ShadowToast.getTextOfLatestToast());

        // Cancelling the exit dialog leaves the member on the Me screen; dialog() returns null
        // once the dialog stops showing.
        AppDriver.click(me, R.id.tuichu);
        Dialog exit = AppDriver.dialog();
        assertNotNull(exit);
        assertTrue(AppDriver.texts(exit.getWindow().getDecorView()).contains("确定退出吗？"));
        exit.findViewById(R.id.cancel).performClick();
        AppDriver.idle(100);
        assertEquals(null, AppDriver.dialog());
    }

    @Test
    public void settingsRealNameNicknameAndLoginPassword() throws Exception {
        // Its own account, since the password changed here would break me() for other tests, which
        // always log in with 123456.
        String phone = "13800000002";
        MyActivity me = me(phone);
        SetActivity set = (SetActivity) open(me, R.id.set);
        waitText(set, R.id.smrzs, "未实名");

        SmrzActivity smrz = (SmrzActivity) open(set, R.id.smrz);
        ((EditText) smrz.findViewById(R.id.username)).setText("李小龙");
        ((EditText) smrz.findViewById(R.id.usercode)).setText("110105194912310021");
        // The first ID number is refused: a toast shows, the screen stays open and the backend
        // keeps isrealname at "否".
        AppDriver.click(smrz, R.id.btn);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals(false, smrz.isFinishing());
        assertEquals("否", AppDriver.backend.account(phone, "isrealname"));
        ((EditText) smrz.findViewById(R.id.usercode)).setText("11010519491231002X");
        AppDriver.click(smrz, R.id.btn);
        assertTrue(AppDriver.waitUntil(smrz::isFinishing));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // Settings is reopened so its status is loaded again from the server instead of read from
        // the old screen.
        set = (SetActivity) open(me, R.id.set);
        waitText(set, R.id.smrzs, "已实名");
        smrz = (SmrzActivity) open(set, R.id.smrz);
        waitText(smrz, R.id.username, "李小龙");
        // Once verified, the screen shows the stored name and hides its submit button.
        assertEquals(android.view.View.GONE, smrz.findViewById(R.id.btn).getVisibility());

        // The nickname field starts with the backend's value for this account; the saved change is
        // proven by reopening the screen.
        EditNameActivity name = (EditNameActivity) open(set, R.id.sethead1);
        waitText(name, R.id.user_name, "小李");
        ((EditText) name.findViewById(R.id.user_name)).setText("李二");
        AppDriver.click(name, R.id.btn_go);
        assertTrue(AppDriver.waitUntil(name::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        name = (EditNameActivity) open(set, R.id.sethead1);
        waitText(name, R.id.user_name, "李二");

        // A wrong old password is refused by the server, so the toast needs waitToast and the
        // screen stays open; the right one finishes it.
        EditPowsActivity pows = (EditPowsActivity) open(set, R.id.setpow);
        ((EditText) pows.findViewById(R.id.old_pow)).setText("000000");
        ((EditText) pows.findViewById(R.id.x_pow)).setText("654321");
        ((EditText) pows.findViewById(R.id.t_pow)).setText("654321");
        AppDriver.click(pows, R.id.login_btn_login);
        waitToast("原密码错误");
        assertEquals(false, pows.isFinishing());
        ((EditText) pows.findViewById(R.id.old_pow)).setText("123456");
        AppDriver.click(pows, R.id.login_btn_login);
        assertTrue(AppDriver.waitUntil(pows::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in again with the new password proves the change reached the backend; TabMenu is
        // the screen a successful login opens.
        assertEquals(TabMenu.class, AppDriver.login(phone, "654321").getClass());
    }

    @Test
    public void avatarUploadBankCardAndShareCode() throws Exception {
        String phone = "13800000000";
        MyActivity me = me(phone);
        // Tapping the user name opens the avatar screen; submitting before a picture is chosen is
        // refused locally.
        AddHeadActivity head = (AddHeadActivity) open(me, R.id.user_name);
        AppDriver.click(head, R.id.btn_go);
        assertEquals("请先选择头像！", ShadowToast.getTextOfLatestToast());
        AppDriver.click(head, R.id.xzimage);
        // No gallery runs, so the pick request is answered by hand with a file URI for twelve
        // bytes written to the cache dir.
        Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(head.getCacheDir(), "picked.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppDriver.click(head, R.id.btn_go);
        // the upload runs on its own thread: submit again until the image is there
        assertTrue(AppDriver.waitUntil(() -> {
            // Stops when the latest toast is no longer the no-picture warning or the screen
            // finishes; while the warning is still the latest toast it clicks again and keeps
            // polling.
            if (!"请先选择头像！".equals(ShadowToast.getTextOfLatestToast()) || head.isFinishing()) {
                return head.isFinishing();
            }
            head.findViewById(R.id.btn_go).performClick();
            return false;
        }));
        waitToast("修改成功");
        // The backend stores the upload under /uploads/ and must hold exactly the bytes written
        // above.
        String avatar = AppDriver.backend.account(phone, "headimage");
        assertTrue(avatar, avatar.startsWith("/uploads/"));
        assertArrayEquals(bytes, AppDriver.backend.uploaded(avatar));

        // Bank card, fans and share code are reached from the home grid by position: 2 opens the
        // bank screen, 3 the fans and 4 the share code.
        Activity home = AppDriver.tab(tabs, R.id.radio_button0);
        AdapterView<?> grid = home.findViewById(R.id.gview);
        grid.performItemClick(null, 2, 2);
        BankActivity bank = (BankActivity) AppDriver.next();
        ((EditText) bank.findViewById(R.id.memname)).setText("演示用户");
        ((EditText) bank.findViewById(R.id.bank)).setText("招商银行");
        ((EditText) bank.findViewById(R.id.branchbank)).setText("深圳分行");
        ((EditText) bank.findViewById(R.id.bankcard)).setText("");
        // An empty card number is refused by the screen before any request is sent.
        AppDriver.click(bank, R.id.btn_go);
        assertEquals("银行卡号不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) bank.findViewById(R.id.bankcard)).setText("6225880000000008");
        AppDriver.click(bank, R.id.btn_go);
        assertTrue(AppDriver.waitUntil(bank::isFinishing));
        // The same grid is clicked again; the new bank screen must load the saved card and bank
        // name from the server.
        grid.performItemClick(null, 2, 2);
        bank = (BankActivity) AppDriver.next();
        waitText(bank, R.id.bankcard, "6225880000000008");
        assertEquals("招商银行", text(bank, R.id.bank));

        grid.performItemClick(null, 4, 4);
        EwmActivity ewm = (EwmActivity) AppDriver.next();
        waitText(ewm, R.id.invitecode, "DEMO01");
        // The image view must hold a drawable once the screen has loaded the code.
        assertNotNull(((ImageView) ewm.findViewById(R.id.ewm)).getDrawable());
        AppDriver.click(ewm, R.id.copy);
        ClipboardManager cm = (ClipboardManager) ewm.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码:DEMO01", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void myFansShowsTeamCountsAndEachFansTasks() throws Exception {
        MyActivity me = me("13800000000");
        Activity home = AppDriver.tab(tabs, R.id.radio_button0);
        ((AdapterView<?>) home.findViewById(R.id.gview)).performItemClick(null, 3, 3);
        MyKhActivity kh = (MyKhActivity) AppDriver.next();
        // The counts come from the backend for this account; a direct count of 2 matches the two
        // rows the list must show.
        waitText(kh, R.id.mykh_count, "2");
        assertEquals("3", text(kh, R.id.team_count));
        assertEquals("1", text(kh, R.id.team_valid_count));
        ListView fans = kh.findViewById(R.id.list_new);
        assertTrue(AppDriver.waitUntil(() -> count(fans) == 2));
        // Both rows are joined because their order is not fixed; together they must name the
        // expected fan and show one finished and one unfinished task.
        String wang = row(fans, 0) + row(fans, 1);
        assertTrue(wang, wang.contains("小王"));
        assertTrue(wang, wang.contains("已完成"));
        assertTrue(wang, wang.contains("未完成"));
    }

    @Test
    public void ordersByKindAndStatusWithDetailAndTracking() throws Exception {
        MyActivity me = me("13800000000");
        // The orders screen opens on a tab whose first row is the package order.
        OrderTabMenu orders = (OrderTabMenu) open(me, R.id.more_order);
        ListView list = orders.findViewById(R.id.list_new);
        assertTrue(AppDriver.waitUntil(() -> count(list) > 0));
        assertTrue(row(list, 0).contains("99元任务套餐"));

        // Each tab click reloads the shared list from the server, so every check waits for its
        // content: tab2 and tab8 must come back empty, tab3 must hold exactly the 保温杯 order.
        AppDriver.click(orders, R.id.tab7);
        assertTrue(AppDriver.waitUntil(() -> count(list) > 0 && row(list, 0).contains("保温杯")));
        AppDriver.click(orders, R.id.tab2);
        assertTrue(AppDriver.waitUntil(() -> count(list) == 0));
        AppDriver.click(orders, R.id.tab3);
        assertTrue(AppDriver.waitUntil(() -> count(list) == 1 && row(list, 0).contains("保温杯")));
        AppDriver.click(orders, R.id.tab8);
        assertTrue(AppDriver.waitUntil(() -> count(list) == 0));
        AppDriver.click(orders, R.id.tab0);
        assertTrue(AppDriver.waitUntil(() -> count(list) > 0 && row(list, 0).contains("蓝牙耳机")));
        // Returning to tab7 puts the 保温杯 order back at row 0 for the detail click below.
        AppDriver.click(orders, R.id.tab7);
        assertTrue(AppDriver.waitUntil(() -> count(list) > 0 && row(list, 0).contains("保温杯")));

        list.performItemClick(null, 0, 0);
        OrderdescActivity desc = (OrderdescActivity) AppDriver.next();
        assertEquals("保温杯", text(desc, R.id.name));
        assertEquals("JF20261202100000601", text(desc, R.id.orderno));
        assertEquals("SF1000000601", text(desc, R.id.express_no));
        // The shipped order's tracking screen must list four steps, with 快件派送中 in row 0.
        AppDriver.click(desc, R.id.PassMag);
        PossMagActivity track = (PossMagActivity) AppDriver.next();
        ListView steps = track.findViewById(R.id.loglist);
        assertTrue(AppDriver.waitUntil(() -> count(steps) == 4));
        assertTrue(row(steps, 0).contains("快件派送中"));

        // The orders screen built earlier is still driven directly; the detail and tracking
        // screens were only built on top of it, never finished.
        AppDriver.click(orders, R.id.tab6);
        assertTrue(AppDriver.waitUntil(() -> count(list) > 0 && row(list, 0).contains("99元任务套餐")));
        list.performItemClick(null, 0, 0);
        OrderdescActivity pack = (OrderdescActivity) AppDriver.next();
        AppDriver.click(pack, R.id.PassMag);
        PossMagActivity packTrack = (PossMagActivity) AppDriver.next();
        ListView packSteps = packTrack.findViewById(R.id.loglist);
        // A package order's tracking has exactly one step.
        assertTrue(AppDriver.waitUntil(() -> count(packSteps) == 1 && row(packSteps, 0).contains("套餐已生效")));
    }

    @Test
    public void mockOrdersAndTrackingPageWorkWhenStartedWithTheirExtras() throws Exception {
        // Returns at once after @BeforeClass has run, and makes sure backend.port() below is set.
        AppDriver.startServers();
        // Built with an empty intent, the screen must show its ten rows at once, without waiting
        // for a server reply.
        Activity orders = Robolectric.buildActivity(OrderActivity.class, new Intent()).setup().get();
        ListView list = orders.findViewById(R.id.list_new);
        assertEquals(10, count(list));
        list.performItemClick(null, 0, 0);
        OrderdescActivity desc = (OrderdescActivity) AppDriver.next();
        assertEquals("DSLF89032840932", text(desc, R.id.orderno));

        // The tracking page loads the URL from its trailUrl extra into its WebView, and that URL
        // is the last one it loaded.
        String url = "http://localhost:" + AppDriver.backend.port() + "/uploads/seed/track.png";
        Activity page = Robolectric.buildActivity(PossdescActivity.class,
                new Intent().putExtra("trailUrl", url)).setup().get();
        assertEquals("位置详情", text(page, R.id.title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.new_web)).getLastLoadedUrl());
    }

    @Test
    public void nicknameAndPasswordScreensRefuseIncompleteInput() throws Exception {
        // Its own account, so the unchanged nickname and password can be checked against the
        // backend afterwards.
        MyActivity me = me("13800000003");
        SetActivity set = (SetActivity) open(me, R.id.set);
        EditNameActivity name = (EditNameActivity) open(set, R.id.sethead1);
        waitText(name, R.id.user_name, "小张");
        ((EditText) name.findViewById(R.id.user_name)).setText("");
        // An empty nickname is refused locally, and the backend keeps the old one.
        AppDriver.click(name, R.id.btn_go);
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        assertEquals("小张", AppDriver.backend.account(phone, "nickname"));

        EditPowsActivity pows = (EditPowsActivity) open(set, R.id.setpow);
        ((EditText) pows.findViewById(R.id.old_pow)).setText("123456");
        // With only the old password filled, the empty new one is refused first; then differing
        // new and repeat values are refused, and the stored password stays 123456.
        AppDriver.click(pows, R.id.login_btn_login);
        assertEquals("新密码不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) pows.findViewById(R.id.x_pow)).setText("111111");
        ((EditText) pows.findViewById(R.id.t_pow)).setText("222222");
        AppDriver.click(pows, R.id.login_btn_login);
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", AppDriver.backend.account(phone, "password"));
    }

    // ---------------------------------------------------------------- driving helpers

    /** Logs in from the launcher start and switches to the Me tab, once it shows the member's data. */
    static MyActivity me(String phone) throws Exception {
        AppDriver.startServers();
        MeTest.phone = phone;
        // AppDriver.login returns the login screen itself when it does not finish, so a refused
        // login fails at this cast.
        tabs = (TabMenu) AppDriver.login(phone, "123456");
        MyActivity me = (MyActivity) AppDriver.tab(tabs, R.id.radio_button3);
        // the storage permission requests of the login and tab screens are not screens of the app
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            AppDriver.idle(10);
        }
        // The invite-code prefix shows only after the member data arrives, so every check on the
        // Me screen waits for it here.
        assertTrue(AppDriver.waitUntil(() -> text(me, R.id.phone).startsWith("邀请码:")));
        return me;
    }

    /** Clicks a link of a screen and builds the screen it starts. */
    static Activity open(Activity from, int id) throws Exception {
        AppDriver.click(from, id);
        // next() returns null when the click starts nothing; the assertion reports that before a
        // caller's cast fails.
        Activity next = AppDriver.next();
        assertNotNull(next);
        return next;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id, String expected) throws Exception {
        // The wait's result is not used; the assertEquals after it reports the actual text when
        // the ten seconds run out.
        AppDriver.waitUntil(() -> expected.equals(text(a, id)));
        assertEquals(expected, text(a, id));
    }

    static void waitToast(String expected) throws Exception {
        // Same pattern as waitText: on timeout the assertion shows which toast came last.
        AppDriver.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The rows of a list without its header and footer views. */
    static int count(ListView list) {
        // With no adapter yet the list counts as empty; a ListView with header or footer views
        // counts them in its adapter, so they are taken off.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The texts of row i of a list as its adapter shows it. */
    static String row(ListView list, int i) {
        // Builds a fresh view for adapter position i instead of reading laid-out children, so it
        // works before the list has been laid out.
        return AppDriver.texts(list.getAdapter().getView(i, null, list));
    }
}
