/*
 * Drives the app's money screens end to end under Robolectric against the servers that
 * AppDriver.startServers brings up once for the class. Each test starts from an account opened
 * through MeTest.me, taps views, takes each newly started screen with AppDriver.next and answers
 * dialogs through the confirm and areaPassword helpers. It then checks toasts, list rows and the
 * balances held in AppDriver.backend. Before/after amounts come from balance(), which waits until
 * the wallet page shows the server's figure, so the UI and the server agree on every number
 * compared. The helpers at the end write small picture files, play the crop app's part, pump the
 * main looper while uploads run, and answer media-store queries with a one-row cursor.
 */
package com.torritro;

import static com.torritro.MeTest.count;
import static com.torritro.MeTest.open;
import static com.torritro.MeTest.row;
import static com.torritro.MeTest.text;
import static com.torritro.MeTest.waitText;
import static com.torritro.MeTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torritro.activity.BackMoneyAreaMemActivity;
import com.torritro.activity.BackMoneyMemActivity;
import com.torritro.activity.DaKuanActivity;
import com.torritro.activity.FklogActivity;
import com.torritro.activity.JfjlTabMenu;
import com.torritro.activity.JfzcActivity;
import com.torritro.activity.LuckydescActivity;
import com.torritro.activity.LuckylogActivity;
import com.torritro.activity.LxkfActivity;
import com.torritro.activity.MoneyLogActivity;
import com.torritro.activity.MyActivity;
import com.torritro.activity.MySocreActivity;
import com.torritro.activity.PossMagActivity;
import com.torritro.activity.QrskActivity;
import com.torritro.activity.R;
import com.torritro.activity.ScoreLogActivity;
import com.torritro.activity.SellMoneyActivity;
import com.torritro.activity.SudokuTurnTableActivity;
import com.torritro.activity.TxActivity;
import com.torritro.activity.TxLogActivity;
import com.torritro.activity.ZrActivity;
import com.torritro.activity.ZrLogActivity;
import com.torritro.activity.ZxkfActivity;
import com.torritro.entity.Log;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

/** Top-up, wallet and withdraw, records, feedback, lottery, voucher sale and transfer. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Runs once before any test in the class, so all tests share the same servers and whatever
     * state earlier tests leave in them.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /**
     * The account most tests use; the transfer and refused-lottery tests use other accounts so
     * their balances start from known values.
     */
    private static final String DEMO = "13800000000";

    @Test
    public void topUpThroughAProtectedAreaWithProofUpload() throws Exception {
        MyActivity me = MeTest.me(DEMO);
        // Taken before anything runs, because the top-up must leave the balance unchanged until
        // the server approves it.
        BigDecimal before = balance();
        ((AdapterView<?>) me.findViewById(R.id.gview)).performItemClick(null, 0, 0);
        BackMoneyAreaMemActivity areas = (BackMoneyAreaMemActivity) AppDriver.next();
        AdapterView<?> grid = areas.findViewById(R.id.shopgood);
        // The test expects two areas: position 0 opens with no password, and position 1 is
        // protected.
        assertTrue(AppDriver.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        grid.performItemClick(null, 0, 0);
        // No dialog shows for the open area; its provider screen starts at once.
        assertEquals(null, AppDriver.dialog());
        BackMoneyMemActivity open = (BackMoneyMemActivity) AppDriver.next();
        AdapterView<?> south = open.findViewById(R.id.shopgood);
        assertTrue(AppDriver.waitUntil(() -> south.getAdapter() != null && south.getAdapter().getCount() == 1));
        assertTrue(AppDriver.texts(south.getAdapter().getView(0, null, south)).contains("华南服务商"));
        // Closed so that the next started screen checked below comes from the protected area.
        open.finish();
        grid.performItemClick(null, 1, 1);
        areaPassword("1234");
        // A wrong area password gives this toast, and the next line checks that no screen was
        // started.
        waitToast("区域密码错误");
        assertEquals(null, AppDriver.next());
        grid.performItemClick(null, 1, 1);
        areaPassword("8888");
        // The provider screen for the protected area starts only after the server has accepted the
        // password, so this polls until a started intent with a component is queued.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent() != null));
        BackMoneyMemActivity providers = (BackMoneyMemActivity) AppDriver.next();
        AdapterView<?> sps = providers.findViewById(R.id.shopgood);
        assertTrue(AppDriver.waitUntil(() -> sps.getAdapter() != null && sps.getAdapter().getCount() == 1));
        sps.performItemClick(null, 0, 0);
        ZrActivity zr = (ZrActivity) AppDriver.next();
        // The provider screen shows that provider's bank card and holder name; copy2 puts the card
        // number on the clipboard, which clip reads back.
        assertEquals("6217000000000002", text(zr, R.id.bankcard));
        assertEquals("李四", text(zr, R.id.name));
        AppDriver.click(zr, R.id.copy2);
        assertEquals("6217000000000002", clip(zr));

        // Submitting before any amount is entered is refused with a toast, before the proof
        // picture matters.
        AppDriver.click(zr, R.id.tuichu);
        assertEquals("请输入充值金额！", ShadowToast.getTextOfLatestToast());
        AppDriver.click(zr, R.id.img);
        // Item 0 of the chooser leads to a gallery pick started for a result, and the next line
        // checks its action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(zr).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a file Uri as the pick result makes the screen start a crop request for that
        // image.
        shadowOf(zr).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(zr, "proof.png"))));
        Intent crop = shadowOf(zr).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra("output");
        // The crop intent's "output" extra names the file where the screen expects the cropped
        // image; copying the picture there does the crop app's work before the crop result is
        // returned.
        copy(picture(zr, "proof.png"), new File(out.getPath()));
        shadowOf(zr).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Gives the proof upload time to finish before the amount is submitted.
        settle(1500);
        ((EditText) zr.findViewById(R.id.price)).setText("300");
        AppDriver.click(zr, R.id.tuichu);
        confirm("确定购物吗？");
        // The screen finishes only after the server accepts the request; the toast then says it
        // awaits review.
        assertTrue(AppDriver.waitUntil(zr::isFinishing));
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());

        MySocreActivity wallet = wallet();
        ZrLogActivity log = (ZrLogActivity) open(wallet, R.id.czjl);
        ListView rows = log.findViewById(R.id.loglist);
        assertTrue(AppDriver.waitUntil(() -> count(rows) > 0));
        // The newest top-up record must show the 300 amount and the pending state.
        assertTrue(row(rows, 0), row(rows, 0).contains("300") && row(rows, 0).contains("待审核"));
        assertEquals(before, balance());
        // Approval happens directly on the backend, keyed by the Log id of the first row; only
        // then does the balance rise, for example from 500 to 800.
        AppDriver.backend.approveRecharge(((Log) rows.getAdapter().getItem(0)).getId());
        assertEquals(before.add(new BigDecimal("300")), balance());
    }

    @Test
    public void walletWithdrawRefusesTooLargeAmountsAndLogsTheRequest() throws Exception {
        // The return value is not needed here; the call only sets up the demo account's session.
        MeTest.me(DEMO);
        BigDecimal before = balance();
        MySocreActivity wallet = wallet();
        // The withdraw button opens a popup; its fws entry leads to the same area and provider
        // screens the top-up uses.
        AppDriver.click(wallet, R.id.sqtx);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.fws).performClick();
        BackMoneyAreaMemActivity areas = (BackMoneyAreaMemActivity) AppDriver.next();
        AdapterView<?> grid = areas.findViewById(R.id.shopgood);
        // The withdraw path lists a single area, and tapping it asks for no password.
        assertTrue(AppDriver.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        grid.performItemClick(null, 0, 0);
        BackMoneyMemActivity providers = (BackMoneyMemActivity) AppDriver.next();
        AdapterView<?> sps = providers.findViewById(R.id.shopgood);
        assertTrue(AppDriver.waitUntil(() -> sps.getAdapter() != null && sps.getAdapter().getCount() == 1));
        sps.performItemClick(null, 0, 0);
        TxActivity tx = (TxActivity) AppDriver.next();
        // Waits until the provider's bank number has loaded, so the form is complete before it is
        // submitted.
        assertTrue(AppDriver.waitUntil(() -> text(tx, R.id.bankno).length() > 0));

        ((EditText) tx.findViewById(R.id.txcount)).setText("99999999");
        ((EditText) tx.findViewById(R.id.paypow)).setText("123456");
        // An amount beyond the balance passes the confirm dialog and is refused by the server with
        // a toast; the screen stays open for another try.
        AppDriver.click(tx, R.id.btn);
        confirm("确定提现吗？");
        waitToast("提现金额超过可用余额");
        assertFalse(tx.isFinishing());
        ((EditText) tx.findViewById(R.id.paypow)).setText("000000");
        ((EditText) tx.findViewById(R.id.txcount)).setText("100");
        // A valid amount with a wrong pay password is refused with a different toast.
        AppDriver.click(tx, R.id.btn);
        confirm("确定提现吗？");
        waitToast("支付密码错误");
        ((EditText) tx.findViewById(R.id.paypow)).setText("123456");
        AppDriver.click(tx, R.id.btn);
        confirm("确定提现吗？");
        // With the right pay password the screen finishes and shows the submitted toast.
        assertTrue(AppDriver.waitUntil(tx::isFinishing));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

        // Unlike a top-up, a withdraw request lowers the balance at once by the 100 asked for,
        // while its log row still shows it as pending review.
        assertEquals(before.subtract(new BigDecimal("100")), balance());
        // wallet() builds a fresh wallet page on each call, so the log is opened from a page that
        // has loaded after the withdraw.
        TxLogActivity log = (TxLogActivity) open(wallet(), R.id.txlog);
        ListView rows = log.findViewById(R.id.loglist);
        assertTrue(AppDriver.waitUntil(() -> count(rows) > 0));
        assertTrue(row(rows, 0), row(rows, 0).contains("100") && row(rows, 0).contains("待审核"));
    }

    @Test
    public void recordsOfVouchersPointsAndContributionWithFilters() throws Exception {
        MyActivity me = MeTest.me(DEMO);
        // allscore on the Me screen opens the voucher log and fhscore opens the points log; each
        // needs at least one seeded row.
        MoneyLogActivity money = (MoneyLogActivity) open(me, R.id.allscore);
        ListView moneyRows = money.findViewById(R.id.loglist);
        assertTrue(AppDriver.waitUntil(() -> count(moneyRows) > 0));
        assertTrue(rows(moneyRows).contains("分享奖励"));
        ScoreLogActivity score = (ScoreLogActivity) open(me, R.id.fhscore);
        ListView scoreRows = score.findViewById(R.id.loglist);
        assertTrue(AppDriver.waitUntil(() -> count(scoreRows) > 0));
        assertTrue(rows(scoreRows).contains("积分兑换"));

        JfjlTabMenu records = (JfjlTabMenu) open(me, R.id.scorelog);
        assertTrue(AppDriver.waitUntil(() -> text(records, R.id.score_all).length() > 0));
        // The records screen's total must match the figure the Me screen shows under leftscore.
        assertEquals(text(me, R.id.leftscore), text(records, R.id.score_all));
        assertEquals("50", text(records, R.id.helpscore));
        ListView list = records.findViewById(R.id.loglist);
        // Each tab reloads the same list; push, leader and tab3 each expect exactly one row of
        // their kind.
        AppDriver.click(records, R.id.push);
        assertTrue(AppDriver.waitUntil(() -> count(list) == 1 && rows(list).contains("分享奖励")));
        AppDriver.click(records, R.id.leader);
        assertTrue(AppDriver.waitUntil(() -> count(list) == 1 && rows(list).contains("销售提成")));
        AppDriver.click(records, R.id.tab3);
        assertTrue(AppDriver.waitUntil(() -> count(list) == 1 && rows(list).contains("公益贡献")));
        AppDriver.click(records, R.id.tab2);
        // tab2 shows the points exchange and no longer shows the contribution row from tab3.
        assertTrue(AppDriver.waitUntil(() -> rows(list).contains("积分兑换") && !rows(list).contains("公益贡献")));
        // a reply whose record lacks its fields empties the list, and the view shows no old rows
        AppDriver.serverAnswers("{\"code\":\"0\",\"data\":[{}]}", () -> {
            AppDriver.click(records, R.id.push);
            assertTrue(AppDriver.waitUntil(() -> count(list) == 0));
            // After the adapter reports zero rows, the looper runs once more so that getChildCount
            // checks the views actually laid out and not just the adapter.
            AppDriver.idle(100);
            assertEquals(0, list.getChildCount());
        });
    }

    @Test
    public void feedbackIsSentAndListedAndCustomerServiceOpens() throws Exception {
        MyActivity me = MeTest.me(DEMO);
        LxkfActivity lxkf = (LxkfActivity) open(me, R.id.yjfk);
        // Leaving a message with an empty form is refused only after the confirm dialog, with a
        // toast asking for a title.
        AppDriver.click(lxkf, R.id.ly);
        confirm("确定留言吗？");
        waitToast("请输入标题");
        ((EditText) lxkf.findViewById(R.id.lytitle)).setText("发票");
        ((EditText) lxkf.findViewById(R.id.textcox)).setText("请问能开发票吗？");
        AppDriver.click(lxkf, R.id.ly);
        confirm("确定留言吗？");
        waitToast("提交成功，感谢您的反馈");

        FklogActivity history = (FklogActivity) open(lxkf, R.id.lylog);
        ListView rows = history.findViewById(R.id.loglist);
        // The history must hold exactly two entries: the message just sent first and a seeded one
        // second.
        assertTrue(AppDriver.waitUntil(() -> count(rows) == 2));
        assertTrue(row(rows, 0), row(rows, 0).contains("发票"));
        assertTrue(row(rows, 1), row(rows, 1).contains("物流咨询"));

        // The online support screen is built directly from an empty intent; only its title is
        // checked.
        Activity kf = Robolectric.buildActivity(ZxkfActivity.class, new Intent()).setup().get();
        assertEquals("联系客服", text(kf, R.id.title));
    }

    @Test
    public void lotteryDrawIsChargedAndAGoodsPrizeIsClaimedAndTracked() throws Exception {
        MeTest.me(DEMO);
        BigDecimal before = balance();
        SudokuTurnTableActivity lottery = openLottery();
        // The draw cost label must show the 10 that the draw later takes from the balance.
        waitText(lottery, R.id.needscore, "-10余额");
        ListView winners = lottery.findViewById(R.id.zjjl);
        assertTrue(AppDriver.waitUntil(() -> count(winners) > 0));
        // The winners list must include a points prize row from the seeded data.
        assertTrue(rows(winners).contains("500积分"));

        AppDriver.click(lottery, R.id.id_draw_btn);
        // The draw runs as an animation, so each poll runs the looper for 500 ms until the prize
        // dialog of type CommonDialog_lucky shows.
        assertTrue(AppDriver.waitUntil(() -> {
            AppDriver.idle(500);
            return AppDriver.dialog() instanceof com.torritro.dialog.CommonDialog_lucky;
        }));
        // The drawn prize is kept only for the failure message below; the test does not depend on
        // which prize came up.
        String prize = AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
        AppDriver.dialog().dismiss();
        // One draw costs exactly 10 from the balance, whatever it wins.
        assertEquals(before.subtract(BigDecimal.TEN), balance());

        LuckylogActivity prizes = (LuckylogActivity) open(lottery, R.id.btn_one);
        ListView list = prizes.findViewById(R.id.loglist);
        assertTrue(AppDriver.waitUntil(() -> count(list) >= 2));
        // The loop keeps the last row that shows the earphones as not yet claimed; -1 means there
        // is none, which fails the next assertion.
        int earphones = -1;
        for (int i = 0; i < count(list); i++) {
            if (row(list, i).contains("蓝牙耳机") && row(list, i).contains("未领取")) {
                earphones = i;
            }
        }
        assertTrue(rows(list) + " / drawn: " + prize, earphones >= 0);
        // getView builds a fresh row view; its getgood button opens the claim dialog, and the same
        // view is later checked for the hidden button.
        android.view.View item = list.getAdapter().getView(earphones, null, list);
        item.findViewById(R.id.getgood).performClick();
        AppDriver.idle(100);
        Dialog claim = AppDriver.dialog();
        claim.findViewById(R.id.submit).performClick();
        // Submitting the claim with empty fields is refused, with the contact field checked first.
        assertEquals("请输入联系人！", ShadowToast.getTextOfLatestToast());
        ((EditText) claim.findViewById(R.id.userName)).setText("演示用户");
        ((EditText) claim.findViewById(R.id.userPhoto)).setText("13800000000");
        claim.findViewById(R.id.ssq).performClick();
        AppDriver.idle(100);
        // The region picker opens as a dialog on top of the claim; OK accepts the wheels' first
        // entries, so the region starts with the first province.
        AppDriver.dialog().findViewById(R.id.wheel_ok).performClick();
        AppDriver.idle(100);
        String region = ((TextView) claim.findViewById(R.id.ssq)).getText().toString();
        assertTrue(region, region.startsWith("北京市"));
        ((EditText) claim.findViewById(R.id.userAdr)).setText("长安街1号");
        claim.findViewById(R.id.submit).performClick();
        // A successful claim hides the claim button on the row view it was tapped from.
        assertTrue(AppDriver.waitUntil(() -> item.findViewById(R.id.getgood).getVisibility() == android.view.View.GONE));

        prizes = (LuckylogActivity) open(lottery, R.id.btn_one);
        ListView again = prizes.findViewById(R.id.loglist);
        // The reopened list must reach the same row count, so the index found earlier still points
        // to the earphones row.
        assertTrue(AppDriver.waitUntil(() -> count(again) == count(list)));
        again.performItemClick(null, earphones, earphones);
        LuckydescActivity desc = (LuckydescActivity) AppDriver.next();
        assertEquals("演示用户", text(desc, R.id.userName));
        assertTrue(text(desc, R.id.userAdr).endsWith("长安街1号"));
        // The prize detail shows the claimed contact and address; PassMag opens tracking, which
        // has one waiting-to-ship step.
        AppDriver.click(desc, R.id.PassMag);
        PossMagActivity track = (PossMagActivity) AppDriver.next();
        ListView steps = track.findViewById(R.id.loglist);
        assertTrue(AppDriver.waitUntil(() -> count(steps) == 1));
        assertTrue(row(steps, 0).contains("等待发货"));

        // with the server down the prize list and the tracking stop loading and show their empty views
        AppDriver.serverDown(() -> {
            // Inside serverDown both screens must stop showing their loading view and show the
            // empty-message view instead of hanging.
            LuckylogActivity offline = (LuckylogActivity) open(lottery, R.id.btn_one);
            assertTrue(AppDriver.waitUntil(() -> offline.findViewById(R.id.loadView).getVisibility() == android.view.View.GONE));
            assertEquals(android.view.View.VISIBLE, offline.findViewById(R.id.nomessage).getVisibility());
            PossMagActivity trackOffline = (PossMagActivity) open(desc, R.id.PassMag);
            assertTrue(AppDriver.waitUntil(() -> trackOffline.findViewById(R.id.loadView).getVisibility() == android.view.View.GONE));
            assertEquals(android.view.View.VISIBLE, trackOffline.findViewById(R.id.nomessage).getVisibility());
        });
    }

    @Test
    public void voucherSaleScreensGoAsFarAsTheirCode() throws Exception {
        MeTest.me(DEMO);
        Activity sale = Robolectric.buildActivity(SellMoneyActivity.class, new Intent()).setup().get();
        ListView list = sale.findViewById(R.id.loglist);
        // The sale list is read right after setup without waiting, so its ten rows are filled with
        // no server round trip.
        assertEquals(10, count(list));
        list.getAdapter().getView(0, null, list).findViewById(R.id.flag).performClick();
        QrskActivity qrsk = (QrskActivity) AppDriver.next();
        assertTrue(text(qrsk, R.id.goodname).contains("1000购物券"));

        // A second row view is built because the first one was used for the flag click; dakuan
        // opens the payment proof screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.dakuan).performClick();
        DaKuanActivity dakuan = (DaKuanActivity) AppDriver.next();
        AppDriver.click(dakuan, R.id.btn_one);
        // Submitting with no proof picture is refused by a toast.
        assertEquals("凭证不能为空！", ShadowToast.getTextOfLatestToast());
        AppDriver.click(dakuan, R.id.image_zm);
        Intent pick = shadowOf(dakuan).getNextStartedActivityForResult().intent;
        File picture = picture(dakuan, "voucher.png");
        Uri media = Uri.parse("content://gallery.stand.in/images/7");
        // The picked image comes back as a content Uri; the content resolver answers queries on it
        // with PathCursor, which gives the file path written just before.
        shadowOf(dakuan.getContentResolver()).setCursor(media, new PathCursor(picture.getPath()));
        shadowOf(dakuan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(media));
        // Lets the proof upload finish before the payment is submitted and confirmed.
        settle(1500);
        AppDriver.click(dakuan, R.id.btn_one);
        confirm("确定打款吗？");
    }

    /** Vouchers go to another account through JfzcActivity's button, and ZclogActivity lists the transfer. */
    @Test
    public void voucherTransferMovesVouchersAndIsLogged() throws Exception {
        // A separate sender account is used so the 15 moved here does not upset the demo account's
        // balances.
        MeTest.me("13800000001");
        BigDecimal from = new BigDecimal(AppDriver.backend.account("13800000001", "leftmoney"));
        BigDecimal to = new BigDecimal(AppDriver.backend.account("13800000002", "leftmoney"));
        // The screen gets a "time" extra holding the current time in whole seconds.
        Activity transfer = Robolectric.buildActivity(JfzcActivity.class,
                new Intent().putExtra("time", "" + System.currentTimeMillis() / 1000)).setup().get();
        // Waits until the screen shows the sender's balance exactly as the server holds it.
        waitText(transfer, R.id.kyjf, from.toPlainString());
        ((EditText) transfer.findViewById(R.id.zcjf)).setText("15");
        ((EditText) transfer.findViewById(R.id.jsr)).setText("13999999999");
        // An unknown receiver is refused by the server, and the sender's balance stays as it was.
        AppDriver.click(transfer, R.id.button_login);
        waitToast("接收人不存在");
        assertEquals(from.toPlainString(), AppDriver.backend.account("13800000001", "leftmoney"));

        ((EditText) transfer.findViewById(R.id.jsr)).setText("13800000002");
        AppDriver.click(transfer, R.id.button_login);
        waitToast("转出成功");
        // After the transfer the sender's shown balance drops by 15 and the receiver's server
        // balance rises by 15; with 100 and 40 they become 85 and 55.
        waitText(transfer, R.id.kyjf, from.subtract(new BigDecimal(15)).toPlainString());
        assertEquals(to.add(new BigDecimal(15)).toPlainString(), AppDriver.backend.account("13800000002", "leftmoney"));
        ListView log = open(transfer, R.id.btn_one).findViewById(R.id.loglist);
        assertTrue(AppDriver.waitUntil(() -> count(log) > 0));
        // The newest log row must start with the receiver's nickname followed by the amount.
        assertTrue(row(log, 0), row(log, 0).startsWith(AppDriver.backend.account("13800000002", "nickname") + " | 15 |"));
    }

    @Test
    public void lotteryWithoutVouchersIsRefusedByTheServer() throws Exception {
        // An account holding no vouchers, so the server refuses the draw.
        MeTest.me("13800000003");
        SudokuTurnTableActivity lottery = openLottery();
        AppDriver.click(lottery, R.id.id_draw_btn);
        waitToast("购物券余额不足");
        // After the refusal the draw panel must not be left running.
        assertFalse(((com.torritro.view.LuckyMonkeyPanelView) lottery.findViewById(R.id.lucky_panel)).isGameRunning());
        // a refused draw leaves the button working: a second tap asks the server again
        ShadowToast.reset();
        AppDriver.click(lottery, R.id.id_draw_btn);
        waitToast("购物券余额不足");
    }

    // ---------------------------------------------------------------- helpers

    /** The lottery screen as Home's lottery entry opens it (the grid has no seventh icon, so its position 6 is fired directly). */
    private static SudokuTurnTableActivity openLottery() throws Exception {
        // the device's media player knows the screen's beep sound (Robolectric's answers only what it is told)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
        // Takes the Home tab from the tabs MeTest keeps and fires grid position 6 on it.
        Activity home = AppDriver.tab(MeTest.tabs, R.id.radio_button0);
        ((AdapterView<?>) home.findViewById(R.id.gview)).performItemClick(null, 6, 6);
        // The lottery screen starts only after a server answer, so this polls until a started
        // intent with a component is queued.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent() != null));
        return (SudokuTurnTableActivity) AppDriver.next();
    }

    /** The wallet page (nothing links to it), once it shows the balance. */
    private static MySocreActivity wallet() throws Exception {
        // Built from an empty intent; the page counts as ready once its score text is non-empty.
        MySocreActivity wallet = Robolectric.buildActivity(MySocreActivity.class, new Intent()).setup().get();
        assertTrue(AppDriver.waitUntil(() -> text(wallet, R.id.score).length() > 0));
        return wallet;
    }

    /** The voucher balance as the wallet page shows it, once it shows what the server holds. */
    private static BigDecimal balance() throws Exception {
        // The server's figure is read first; waiting for the page to show exactly that text makes
        // the parsed value equal to what the server holds.
        String held = AppDriver.backend.account(MeTest.phone, "leftmoney");
        MySocreActivity wallet = wallet();
        waitText(wallet, R.id.score, held);
        // Parsed from the page, so the result has the page's scale; callers compare it with equals
        // against amounts built the same way.
        return new BigDecimal(text(wallet, R.id.score));
    }

    private static void areaPassword(String pwd) {
        // Runs the looper so the password dialog is showing before it is read; a missing dialog
        // fails the assertion.
        AppDriver.idle(100);
        Dialog d = AppDriver.dialog();
        assertNotNull(d);
        ((EditText) d.findViewById(R.id.password)).setText(pwd);
        d.findViewById(R.id.submit).performClick();
        AppDriver.idle(100);
    }

    /** Confirms the yes/no dialog showing the given question. */
    private static void confirm(String question) {
        // Runs the looper so the dialog is showing, then checks its text holds the question before
        // pressing submit.
        AppDriver.idle(100);
        Dialog d = AppDriver.dialog();
        assertNotNull(d);
        assertTrue(AppDriver.texts(d.getWindow().getDecorView()).contains(question));
        d.findViewById(R.id.submit).performClick();
        // A second idle lets the click's work and any toast it posts run before the caller checks
        // them.
        AppDriver.idle(100);
    }

    private static String clip(Activity a) {
        // Reads the first item of the primary clip; if nothing was copied, getPrimaryClip returns
        // null and this throws.
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Every row is appended with a trailing " / ", so the result is empty for an empty list
        // and is used only for contains checks and failure messages.
        for (int i = 0; i < count(list); i++) sb.append(row(list, i)).append(" / ");
        return sb.toString();
    }

    /** A small picture in the app's cache dir, as a gallery would hand it over. */
    private static File picture(Activity a, String name) throws Exception {
        // The file goes in the screen's cache dir under the given name, and a second call with the
        // same name overwrites it.
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a fixed run of eleven bytes; the screens under test only need a readable
            // file.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 9, 8, 7});
        }
        return f;
    }

    private static void copy(File from, File to) throws Exception {
        // The crop output may point into a directory that does not exist yet, so its parents are
        // created first.
        to.getParentFile().mkdirs();
        // REPLACE_EXISTING lets the copy land where the screen may already have created the output
        // file.
        java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** Lets background work (uploads on the screens' own threads) finish while the main looper runs. */
    private static void settle(long millis) throws Exception {
        // Runs the looper every 10 ms with 20 ms sleeps until the given time has passed, so posted
        // results are handled as background work finishes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            AppDriver.idle(10);
            Thread.sleep(20);
        }
    }

    /** The media store's answer for a picked image: its file path in the DATA column. */
    private static final class PathCursor extends BaseCursor {
        /**
         * The file path handed back for the image column.
         */
        private final String path;

        PathCursor(String path) {
            this.path = path;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getColumnIndex(String column) {
            // Only the DATA column is known, at index 0; any other name gives -1.
            return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
        }

        @Override
        public String getString(int column) {
            // Returns the path for any index, since only DATA is ever asked for.
            return path;
        }

        @Override
        public void close() {
        }
    }
}
