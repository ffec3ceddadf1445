package com.torritro;

import android.app.Activity;
import android.app.TabActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the stand-in server, then the launcher activity under Robolectric as Android starts it,
 * following the app's own flow; each screen is printed with its texts and saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @Test
    public void run() throws Exception {
        settle(); // the SDKs' init, started by the application, gets its config meanwhile
        Activity splash = AppDriver.launch();
        AppDriver.show(splash, "00-splash");
        AppDriver.idle(2000);
        ViewGroup container = splash.findViewById(com.torritro.activity.R.id.splash_container);
        // The splash ad is added to its container later than the activity starts, so a screenshot
        // taken before this would show an empty splash.
        AppDriver.waitUntil(() -> container.getChildCount() > 0);
        AppDriver.show(splash, "01-splash-ad");
        AppDriver.passSplash(splash);
        Activity login = AppDriver.next();
        AppDriver.idle(100);
        AppDriver.show(login, "02-login");
        // The login screen opens with a dialog over it, and its submit button is pressed before
        // the fields are filled. This throws if no dialog is showing.
        AppDriver.dialog().findViewById(com.torritro.activity.R.id.submit).performClick();
        ((EditText) login.findViewById(com.torritro.activity.R.id.login_phone)).setText("13800000000");
        ((EditText) login.findViewById(com.torritro.activity.R.id.login_pwd)).setText("123456");
        AppDriver.show(login, "03-login-filled");
        AppDriver.click(login, com.torritro.activity.R.id.login_btn_login);
        // The next activity exists only once login has finished, so taking it any earlier would
        // miss the tab host.
        AppDriver.waitUntil(login::isFinishing);
        Activity tabs = AppDriver.next();
        int[] tabButtons = {com.torritro.activity.R.id.radio_button0, com.torritro.activity.R.id.radio_button1,
                com.torritro.activity.R.id.radio_button2, com.torritro.activity.R.id.radio_button3};
        // The names pair with tabButtons by index, so both arrays must keep the same length and
        // order.
        String[] names = {"04-home", "05-points-mall", "06-school", "07-me"};
        for (int i = 0; i < tabButtons.length; i++) {
            Activity tab = AppDriver.tab((TabActivity) tabs, tabButtons[i]);
            settle();
            AppDriver.show(tab, names[i]);
            // A dialog raised by a tab is cancelled so the next tab's screenshot is not covered by
            // it.
            if (AppDriver.dialog() != null) {
                AppDriver.dialog().findViewById(com.torritro.activity.R.id.cancel).performClick();
                AppDriver.idle(100);
            }
        }
    }

    /** Lets the server's answers arrive and the screen take them in. */
    private static void settle() throws InterruptedException {
        // Each round moves the looper clock on 100 ms and then sleeps 50 ms of real time, so
        // network threads can answer. 15 rounds come to 1.5 s of looper time and at least 0.75 s
        // of wall time.
        for (int i = 0; i < 15; i++) {
            AppDriver.idle(100);
            Thread.sleep(50);
        }
    }
}
