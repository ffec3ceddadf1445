/*
 * Shows a splash ad, then leaves. Without a "zj_adId" extra the screen acts as the launcher page:
 * it uses a fixed ad position and opens LogonActivity afterwards. With an id it only finishes. The
 * ad is requested two seconds after creation. Timeout, error, countdown end and dismissal all lead
 * to toMainActivity. After an ad click, isPause delays leaving until the screen resumes.
 */
package com.torritro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSplashAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;

public class ZjSplashActivity extends AppCompatActivity implements ZjSplashAdListener {

    private final String TAG = "ZjSplashAd";

    private ViewGroup container;
    private boolean isAdClicked;
    private boolean isPause;
    private boolean isLauncher;
    private boolean isNavigated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When other activities already sit below this one and it was started as the launcher
        // entry, it finishes at once; this stops a second splash from being stacked onto a running
        // task.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.activity_splash);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        String posId = getIntent().getStringExtra("zj_adId");
        // A missing or empty id marks a launcher start, which later decides whether the login
        // screen opens.
        if(posId == null || posId.isEmpty()) {
            posId = "YOUR_SPLASH_AD_ID";
            isLauncher = true;
        }
        showAd(posId);

    }

    private void showAd(final String  posId){
        // The ad request is posted two seconds after onCreate, and container must already be set
        // by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new ZjSplashAd(ZjSplashActivity.this, ZjSplashActivity.this, posId, 5).fetchAndShowIn(container);
            }
        }, 2000);
    }

    @Override
    public void onZjAdLoaded() {
        Log.d(TAG, "onZjAdLoaded");
    }

    @Override
    public void onZjAdLoadTimeOut() {
        Log.d(TAG, "onZjAdLoadTimeOut");
        Toast.makeText(this, "加载超时", Toast.LENGTH_SHORT).show();
        toMainActivity();
    }

    @Override
    public void onZjAdShow() {
        Log.d(TAG, "onZjAdShow");
    }

    @Override
    public void onZjAdClicked() {
        Log.d(TAG, "onZjAdClicked");
        isAdClicked = true;
    }

    @Override
    public void onZjAdTickOver() {
        Log.d(TAG, "onZjAdTickOver");
        // While the user is away after a click, the countdown end does nothing, and onResume does
        // the navigation instead.
        if (!isPause)
            toMainActivity();
    }

    @Override
    public void onZjAdDismissed() {
        Log.d(TAG, "onZjAdDismissed");
        if (!isPause)
            toMainActivity();
    }

    @Override
    public void onZjAdError(ZjAdError error) {
        Log.d(TAG, "onZjAdError...code = " + error.getErrorCode() + "& msg = " + error.getErrorMsg());
        Toast.makeText(this, error.getErrorCode() + "-" + error.getErrorMsg(), Toast.LENGTH_SHORT).show();
        toMainActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause that follows a click counts; leaving by other means keeps isPause false, so
        // the ad callbacks can still navigate.
        if (isAdClicked)
            isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // E.g. the user clicks the ad, leaves the app (isPause becomes true), the countdown ends
        // unnoticed, then on return this call leaves the splash.
        if (isPause)
            toMainActivity();
    }

    /**
     * Opens the login screen only for launcher starts, then always finishes; it can be reached
     * from several callbacks, so only the first call takes effect.
     */
    private void toMainActivity() {
        if (isNavigated)
            return;
        isNavigated = true;
        //带AdId打开时直接finish
        //未带AdId（作为启动页）时先打开登录页再finish
        if (isLauncher)
            startActivity(new Intent(this, LogonActivity.class));
        // Finishing in both cases takes the splash off the back stack, so pressing back from the
        // login screen does not return to it.
        finish();
    }
}
