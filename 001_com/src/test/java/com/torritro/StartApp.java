package com.torritro;

import android.app.Activity;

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

    @Test
    public void run() throws Exception {
        AppDriver.startServers();
        Activity splash = AppDriver.launch();
        AppDriver.show(splash, "01-splash");
        AppDriver.idle(2000);
        AppDriver.waitUntil(splash::isFinishing);
        Activity login = AppDriver.next();
        AppDriver.idle(100);
        AppDriver.show(login, "02-login");
    }
}
