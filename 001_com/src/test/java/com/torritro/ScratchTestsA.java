package com.torritro;

import android.app.Activity;
import com.torritro.activity.TabMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTestsA {
    @Test
    public void t() throws Exception {
        AppDriver.startServers();
        TabMenu tabs = (TabMenu) AppDriver.login("13800000000", "123456");
        System.out.println("XX current view " + tabs.getTabHost().getCurrentView());
        System.out.println("XX tag " + tabs.getTabHost().getCurrentTabTag() + " act " + tabs.getLocalActivityManager().getActivity("商品"));
        System.out.println("XX current " + tabs.getLocalActivityManager().getCurrentActivity());
        System.out.println("XX count " + tabs.getTabHost().getTabWidget().getTabCount());
    }
}
