package com.zj.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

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
        FrameLayout root = new FrameLayout(this);
        // A generated id gives the fragment a container to attach to, so the fragment manager can
        // restore it after recreation.
        root.setId(View.generateViewId());
        setContentView(root);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            ZjNewsFragment fragment = new ZjNewsFragment();
            fragment.setId(intent.getStringExtra("app_id"), intent.getStringExtra("interstitialId"),
                    intent.getStringExtra("nativeExpressId"), intent.getStringExtra("bannerId"));
            fragment.init(adListener);
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commit();
        }
    }
}
