/*
 * Drives the account screens through Robolectric against the local backend, which is started once
 * per class loader. Each test reaches the login screen with AppDriver.toLogin, which runs the
 * launcher, the splash and the consent dialog. It then types into the real fields, clicks, and
 * polls the main looper with AppDriver.waitUntil until a toast, a finishing activity or a dialog
 * shows the outcome. A screen change is checked by building the next started activity from the
 * intent the app fired. Login state is read back from the "MyUserInfo" preferences, so the
 * remember-me checks depend on the order of steps within a test.
 */
package com.torritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torritro.activity.ForgetProActivity;
import com.torritro.activity.LogonActivity;
import com.torritro.activity.R;
import com.torritro.activity.RegisterActivity;
import com.torritro.activity.TabMenu;
import com.torritro.activity.TreatyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

/** The account jobs: log in, register, forgot password, terms, update check. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before the test application is created, so the URL property is already set when the app
     * starts; later calls return the same backend without starting new servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    /**
     * Must use the same file name and mode the app stores its login state under, or every lookup
     * returns the given default.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE);
    }

    /**
     * Sets the text directly without focus or key events; the value is what the next click handler
     * reads from the field.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Also reads EditText fields, since they extend TextView, such as the remembered login
        // fields and the SMS button's countdown label.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types phone and password on the login screen and taps the login button. */
    private static void logIn(Activity login, String phone, String password) {
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, password);
        // Does not run the looper; callers wait with waitUntil because the server reply comes back
        // on another thread and is posted to the main looper.
        login.findViewById(R.id.login_btn_login).performClick();
    }

    @Test
    public void loginShowsTheServersMessageOnAWrongPasswordAndOpensTheTabsWithTheRightOne() throws Exception {
        Activity login = AppDriver.toLogin();

        // The backend refuses 654321 for this phone and accepts 123456 below; the toast carries
        // the server's message, so it is polled for, not read at once.
        logIn(login, "13800000000", "654321");
        // waitUntil gives up after 10 s of wall time and returns false, so a missing reply fails
        // the assertion instead of hanging the test.
        assertTrue(AppDriver.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());

        ((CheckBox) login.findViewById(R.id.Login_Remember)).setChecked(true);
        // Remember is checked first, so this successful login also stores the phone and password
        // for the next start.
        logIn(login, "13800000000", "123456");
        assertTrue(AppDriver.waitUntil(login::isFinishing));
        // next() builds TabMenu from the intent the login screen started before finishing.
        assertEquals(TabMenu.class, AppDriver.next().getClass());
        assertFalse(prefs().getString("token", "").isEmpty());
        assertTrue(prefs().getBoolean("islogin", false));

        // the remembered fields are filled in on the next start
        Activity again = AppDriver.toLogin();
        // A fresh login screen reads the fields back from the stored values; this only holds
        // because remember was checked before the successful login.
        assertEquals("13800000000", text(again, R.id.login_phone));
        assertEquals("123456", text(again, R.id.login_pwd));
    }

    @Test
    public void loginRefusesAnEmptyPhoneAndOffersARetryWhenTheServerDoesNotAnswer() throws Exception {
        Activity login = AppDriver.toLogin();
        ((CheckBox) login.findViewById(R.id.Login_Remember)).setChecked(false);
        // An empty phone is refused on the client, so no request is made and the toast is already
        // there without waiting.
        logIn(login, "", "123456");
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());

        // The URL property points at a port that was just bound and released, so connections are
        // refused; it is restored in finally, so the retry below reaches the real backend.
        AppDriver.serverDown(() -> {
            logIn(login, "13800000000", "123456");
            // Advances 15 s of app time so a retry dialog that waits on a delay has time to
            // appear.
            AppDriver.idle(15000);
            Dialog retry = AppDriver.dialog();
            assertNotNull(retry);
            // texts joins the visible strings with " | ", so contains checks for the prompt
            // anywhere in the dialog.
            assertTrue(AppDriver.texts(retry.getWindow().getDecorView()).contains("链接超时，请重试！"));
        });
        // retrying once the server answers logs in
        AppDriver.dialog().findViewById(R.id.submit).performClick();
        // The retry goes to the restored backend, and success finishes the login screen just as a
        // first-try login does.
        assertTrue(AppDriver.waitUntil(login::isFinishing));
        assertEquals(TabMenu.class, AppDriver.next().getClass());
        // without "remember" the password is not kept
        assertEquals("", prefs().getString("password", "x"));
    }

    @Test
    public void registerWithAnSmsCodeAndTheNewAccountCanLogIn() throws Exception {
        Activity login = AppDriver.toLogin();
        // click idles 100 ms, so the start of the register screen is recorded before next() reads
        // it.
        AppDriver.click(login, R.id.login_btn_register);
        Activity register = AppDriver.next();
        assertEquals(RegisterActivity.class, register.getClass());

        type(register, R.id.zh, "13700000001");
        AppDriver.click(register, R.id.getphnoeno);
        // The backend records the code it issued per phone, so the test can poll for it and needs
        // no fixed code.
        assertTrue(AppDriver.waitUntil(() -> BackendServer.lastSmsCode("13700000001") != null));
        // After a code is sent, the button label becomes a countdown; "60s", for example, matches
        // the pattern.
        assertTrue(AppDriver.waitUntil(() -> text(register, R.id.getphnoeno).matches("\\d+s")));

        type(register, R.id.yqcode, "DEMO01");
        type(register, R.id.username, "新用户");
        type(register, R.id.pow, "abc123");
        type(register, R.id.qrmm, "abc123");
        // Enters the code the backend issued for this exact phone, so the server-side check
        // passes.
        type(register, R.id.phoneno, BackendServer.lastSmsCode("13700000001"));
        ((CheckBox) register.findViewById(R.id.agreement)).setChecked(true);
        AppDriver.click(register, R.id.btn);
        assertTrue(AppDriver.waitUntil(register::isFinishing));
        Activity back = AppDriver.next();
        // Successful registration finishes the screen and starts the login screen again.
        assertEquals(LogonActivity.class, back.getClass());

        // Logging in with the password chosen at registration shows the backend stored the new
        // account.
        logIn(back, "13700000001", "abc123");
        assertTrue(AppDriver.waitUntil(back::isFinishing));
        assertEquals(TabMenu.class, AppDriver.next().getClass());
    }

    @Test
    public void registerRefusesEmptyFieldsAndAWrongSmsCode() throws Exception {
        Activity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.login_btn_register);
        Activity register = AppDriver.next();

        AppDriver.click(register, R.id.btn);
        // The submit click reports only the first failing check, agreement before invite code, so
        // each assertion follows that order.
        assertEquals("请阅读并同意用户注册协议！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.agreement)).setChecked(true);
        AppDriver.click(register, R.id.btn);
        assertEquals("邀请码不能为空！", ShadowToast.getTextOfLatestToast());
        AppDriver.click(register, R.id.getphnoeno);
        // The SMS button checks the phone locally; the empty field gives the format toast without
        // a request.
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        type(register, R.id.yqcode, "DEMO01");
        type(register, R.id.username, "新用户");
        type(register, R.id.zh, "13700000002");
        type(register, R.id.pow, "abc123");
        type(register, R.id.qrmm, "abc124");
        AppDriver.click(register, R.id.btn);
        // The mismatch (abc123 against abc124) is caught on the client, so the toast is read at
        // once.
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.qrmm, "abc123");
        type(register, R.id.phoneno, "000000");
        AppDriver.click(register, R.id.btn);
        // The wrong SMS code is refused by the server, so the test waits for its reply and the
        // screen stays open.
        assertTrue(AppDriver.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(register.isFinishing());

        // an invite code nobody has is refused by the server
        type(register, R.id.yqcode, "NOSUCH");
        AppDriver.click(register, R.id.btn);
        // The server reports the unknown invite code even though the SMS code field still holds
        // 000000.
        assertTrue(AppDriver.waitUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void forgotPasswordSetsANewOneByTheSmsCodeAndTheTermsShowTheServersText() throws Exception {
        Activity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.login_text_change_pwd);
        Activity forget = AppDriver.next();
        assertEquals(ForgetProActivity.class, forget.getClass());

        // A different number from 13800000000, so resetting its password leaves the other tests'
        // login on the shared backend unaffected.
        type(forget, R.id.zh, "13900000000");
        AppDriver.click(forget, R.id.getphnoeno);
        assertTrue(AppDriver.waitUntil(() -> BackendServer.lastSmsCode("13900000000") != null));
        type(forget, R.id.phoneno, BackendServer.lastSmsCode("13900000000"));
        type(forget, R.id.pow, "newpw1");
        type(forget, R.id.qrmm, "newpw1");
        AppDriver.click(forget, R.id.btn);
        assertTrue(AppDriver.waitUntil(forget::isFinishing));
        // The toast is read after the screen has finished, so it is the reset's own reply.
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        // The login screen from the start of this test is still open and reused; 888888 is refused
        // after the reset.
        logIn(login, "13900000000", "888888");
        assertTrue(AppDriver.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        logIn(login, "13900000000", "newpw1");
        assertTrue(AppDriver.waitUntil(login::isFinishing));
        assertEquals(TabMenu.class, AppDriver.next().getClass());

        // terms, opened from the register screen
        Activity login2 = AppDriver.toLogin();
        AppDriver.click(login2, R.id.login_btn_register);
        Activity register = AppDriver.next();
        AppDriver.click(register, R.id.agreement_text);
        Activity terms = AppDriver.next();
        assertEquals(TreatyActivity.class, terms.getClass());
        WebView web = terms.findViewById(R.id.new_web);
        // The terms arrive from the server and are passed to loadDataWithBaseURL, so the test
        // polls until Robolectric has recorded that call.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("注册即表示您同意遵守本平台的各项规则"));
        assertEquals("用户注册协议", text(terms, R.id.title));
    }

    @Test
    public void aNewerServerVersionAsksToUpdateAndDecliningClosesTheLoginScreen() throws Exception {
        // Returns the backend already started by @BeforeClass, which gives a handle to change the
        // version it reports.
        BackendServer backend = AppDriver.startServers();
        Activity login = AppDriver.toLogin();
        // Real time lets any reply from another thread arrive, then app time lets it be handled;
        // with version 1 no dialog appears and the login screen stays open.
        Thread.sleep(300);
        AppDriver.idle(500);
        assertNull(AppDriver.dialog());
        assertFalse(login.isFinishing());

        // Makes the backend report version 2, named "2.0".
        backend.setVersion(2, "2.0");
        try {
            // Starts again from the launcher after the change instead of reusing the open login
            // screen.
            Activity splash = AppDriver.launch();
            AppDriver.idle(2000);
            assertTrue(AppDriver.passSplash(splash));
            Activity again = AppDriver.next();
            assertTrue(AppDriver.waitUntil(() -> AppDriver.dialog() != null));
            Dialog update = AppDriver.dialog();
            assertTrue(AppDriver.texts(update.getWindow().getDecorView()).contains("发现新版本：2.0"));
            // Declining the update finishes the login screen that the new start opened.
            update.findViewById(R.id.cancel).performClick();
            AppDriver.idle(100);
            assertTrue(again.isFinishing());
        } finally {
            // Restored in finally so a failed assertion cannot leave version 2 for later tests on
            // the same backend.
            backend.setVersion(1, "1.0");
        }
    }
}
