package com.torritro;

import android.app.Activity;
import android.content.Intent;

import com.torritro.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchBTest {
    @Test
    public void look() throws Exception {
        MyActivity me = MeTest.me("13800000000");
        AppDriver.idle(500);
        AppDriver.show(me, "b_me");
        Class<?>[] cls = {SetActivity.class, AddHeadActivity.class, BankActivity.class, EwmActivity.class, MyKhActivity.class,
                OrderTabMenu.class, MySocreActivity.class, JfjlTabMenu.class, LxkfActivity.class, FklogActivity.class,
                LuckylogActivity.class, ZrLogActivity.class, TxLogActivity.class, SmrzActivity.class};
        for (Class<?> c : cls) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) c, new Intent().putExtra("time", "1").putExtra("type", "0")).setup().get();
            AppDriver.waitUntil(() -> false == true);
            AppDriver.idle(500);
            AppDriver.show(a, "b_" + c.getSimpleName());
        }
    }
}
