package com.zj.news;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zj.zjsdk.ad.ZjNewsListener;

/**
 * 资讯页的独立界面：把 ZjNewsFragment 放满屏，资讯位参数从 Intent 读取
 */
public class ZjNewsFragmentActivity extends AppCompatActivity {
    /**
     * 监听不能放进 Intent，由打开方先放在这里
     */
    public static ZjNewsListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page fills the content view, whose id stays the same when the screen is recreated.
        if (savedInstanceState != null) {
            // The restored fragment has its ids back from its arguments; the listener is handed
            // on again.
            ((ZjNewsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content)).init(adListener);
        } else {
            Intent intent = getIntent();
            ZjNewsFragment fragment = new ZjNewsFragment();
            fragment.setId(intent.getStringExtra("app_id"), intent.getStringExtra("interstitialId"),
                    intent.getStringExtra("nativeExpressId"), intent.getStringExtra("bannerId"));
            fragment.init(adListener);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
