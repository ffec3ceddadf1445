package com.torritro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.torritro.activity.TabMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account jobs: log in, register, forgot password, terms, update check. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void loginWithTheRightPasswordOpensTheTabsAndKeepsTheToken() throws Exception {
        AppDriver.startServers();
        Activity tabs = AppDriver.login("13800000000", "123456");
        assertEquals(TabMenu.class, tabs.getClass());
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE)
                .getString("token", "");
        assertEquals(false, token.isEmpty());
    }
}
