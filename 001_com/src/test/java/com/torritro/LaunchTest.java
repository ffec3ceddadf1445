/*
 * Starts the app from the launcher twice in one test. The first run waits out the splash screen,
 * reaches the login screen and accepts the privacy dialog, which must store readid "1" in the
 * MyUserInfo preferences. The second run reaches the login screen again and must show no dialog,
 * so the stored consent is what the test proves.
 */
package com.torritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.torritro.activity.LogonActivity;
import com.torritro.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launcher start -> splash -> login screen; the privacy dialog on a first run only. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @Test
    public void launcherStartShowsLoginAndAsksPrivacyConsentOnce() throws Exception {
        Activity splash = AppDriver.launch();
        assertNotNull(splash.findViewById(R.id.splash_container));
        // Two seconds of app time come first; passSplash then steps 200 ms at a time, for up to
        // ten seconds of wall clock, until the splash finishes.
        AppDriver.idle(2000);
        assertTrue(AppDriver.passSplash(splash));

        Activity login = AppDriver.next();
        assertEquals(LogonActivity.class, login.getClass());
        assertNotNull(login.findViewById(R.id.login_phone));
        assertNotNull(login.findViewById(R.id.login_btn_login));
        Dialog consent = AppDriver.dialog();
        assertNotNull(consent);
        consent.findViewById(R.id.submit).performClick();
        AppDriver.idle(100);
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE).getString("readid", ""));
        login.finish();

        Activity again = AppDriver.launch();
        AppDriver.idle(2000);
        AppDriver.passSplash(again);
        Activity login2 = AppDriver.next();
        assertEquals(LogonActivity.class, login2.getClass());
        // ShadowDialog still returns the first run's consent dialog as the latest one; dialog()
        // yields null only because that dialog is no longer showing.
        assertNull(AppDriver.dialog());
    }
}
