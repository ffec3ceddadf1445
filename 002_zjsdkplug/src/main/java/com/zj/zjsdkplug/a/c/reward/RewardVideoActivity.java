/*
 * Hosts the full-screen reward video inside a plug-in proxy activity. onCreate builds a SplashView
 * from the launch Intent, and once the view is attached it registers this class as its listener
 * and starts playback. Each playback callback looks up the current RewardVideoAd2 singleton afresh
 * and forwards to its listener, so nothing is forwarded after clear() has run. The error and close
 * paths both clear that singleton and finish the proxy activity. The playback position is saved on
 * pause and sought back shortly after resume, and clicks on the call-to-action are throttled
 * through canClick.
 */
package com.zj.zjsdkplug.a.c.reward;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.activity.PlugBaseActivity;
import com.zj.zjsdkplug.a.c.reward.view.SplashView;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;

import java.util.UUID;

public class RewardVideoActivity extends PlugBaseActivity implements SplashView.SplashListener {
    /**
     * Last remaining-seconds value passed to onProgress.
     */
    int currentTime;
    /**
     * Set once the reward callback has fired; it keeps the reward to a single call and also gates
     * closing with the back key.
     */
    boolean rewarded = false;
    private SplashView contentView;
    /**
     * Read and cleared in openClickUrl and set back from a delayed main-looper task.
     */
    private volatile boolean canClick = true;
    /**
     * Position captured in onPause and reapplied by restorePosition after onResume.
     */
    int savedPosition;

    private void restorePosition() {
        contentView.seek(savedPosition);
    }

    private void savePosition() {
        savedPosition = contentView.getPosition();
    }

    /**
     * The first call clears canClick and later calls return at once until the task posted 500 ms
     * after opening sets it back. A rejected url returns before that task is scheduled, so
     * canClick then stays false for this activity.
     */
    private void openClickUrl() {
        if (canClick) {
            canClick = false;
        } else {
            return;
        }
        final String url = contentView.getClickUrl();
        // Example: "http" (4 characters) and "a.com" (5 characters) are both rejected; a url needs
        // at least 6 characters.
        if (!StringHelper.isNotBlank(url) || url.length() <= 5) {
            Logger.logVerboseWithTag("RewardClick", "url[" + url + "] invalid");
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZjUser user = new ZjUser("d", "d", "", 0);
                com.zj.zjsdkplug.core.click.ClickActionHandler.openUrl(getProxyActivity(), user, url);
                // Allow the next click only after a short delay
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canClick = true;
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onVideoEnd() {
        RewardVideoAd2 ad = RewardVideoAd2.getInstance();
        if (ad != null) {
            ZjDspRewardVideoAdListener listener = ad.getListener();
            if (listener != null) listener.onRewardVideoAdVideoComplete();
        }
    }

    @Override
    public void onCountdown(int duration) {
        RewardVideoAd2 ad = RewardVideoAd2.getInstance();
        if (ad != null) {
            ZjDspRewardVideoAdListener listener = ad.getListener();
            if (listener != null) listener.onRewardVideoAdShow();
        }
    }

    /**
     * Reports the error, then clears the singleton before finishing so later lookups find none.
     */
    @Override
    public void onError(int what, String extra) {
        RewardVideoAd2 ad = RewardVideoAd2.getInstance();
        if (ad != null) {
            ZjDspRewardVideoAdListener listener = ad.getListener();
            if (listener != null) listener.onRewardVideoAdShowError(new ZjDspAdError(what, extra));
        }
        RewardVideoAd2.clear();
        getProxyActivity().finish();
    }

    /**
     * The listener is told about every click, even when the throttle in openClickUrl then drops
     * it.
     */
    @Override
    public void onCtaClick() {
        RewardVideoAd2 ad = RewardVideoAd2.getInstance();
        if (ad != null) {
            ZjDspRewardVideoAdListener listener = ad.getListener();
            if (listener != null) listener.onRewardVideoAdClick();
        }
        openClickUrl();
    }

    /**
     * remaining is in whole seconds. The reward fires at most once, when remaining exceeds a
     * non-zero reward duration: with a reward duration of 5, a report of 6 grants it and sets
     * rewarded. The close button is shown once remaining is at least the skip duration.
     */
    @Override
    public void onProgress(int remaining) {
		this.currentTime = remaining;

		int duration = contentView.getRewardDuration();
		if (currentTime > duration && duration != 0 && !rewarded) {
			rewarded = true;
			RewardVideoAd2 ad = RewardVideoAd2.getInstance();
			if (ad != null) {
				ZjDspRewardVideoAdListener listener = ad.getListener();
				// The reward id is a random UUID with its dashes removed, 32 hex characters.
				if (listener != null) listener.onRewardVideoAdReward(UUID.randomUUID().toString().replace("-", ""));
			}
		}

		if (currentTime >= this.contentView.getSkipDuration()) {
			this.contentView.showCloseButton();
		}
    }

    @Override
    public void onCloseClick() {
        RewardVideoAd2 ad = RewardVideoAd2.getInstance();
        if (ad != null) {
            ZjDspRewardVideoAdListener listener = ad.getListener();
            if (listener != null) listener.onRewardVideoAdClose();
        }
        RewardVideoAd2.clear();
        getProxyActivity().finish();
    }

    @SuppressLint("WrongConstant")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws, so the
        // window setup comes first.
        getProxyActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getProxyActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Android P and above the content is laid out into the display cutout area and behind
        // the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getProxyActivity().getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getProxyActivity().getWindow().setAttributes(attributes);
			getProxyActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // fromIntent returns null when the extras are unusable, and that null is passed on to
        // SplashView as is.
        contentView = new SplashView(getProxyActivity(),
        		getIntent().getBooleanExtra("mute", false),
				RewardParams.fromIntent(getIntent()));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);

        getProxyActivity().setContentView(contentView);
        // Posting defers setting the listener and starting playback until the view is attached to
        // the window.
        contentView.post(new Runnable() {
			@Override
			public void run() {
				contentView.setInternalListener(RewardVideoActivity.this);
				contentView.play(getProxyActivity());
			}
		});
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		this.contentView.pause();
	}

	// Back is swallowed; it only closes the ad once the reward has been granted
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rewarded) {
				onCloseClick();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
    public void onPause() {
        savePosition();
        super.onPause();
    }

    /**
     * The seek runs about 200 ms after resume: 100 ms on the main looper, then another 100 ms
     * posted to the view.
     */
    @Override
    public void onResume() {
        super.onResume();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				contentView.postDelayed(new Runnable() {
					@Override
					public void run() {
                        restorePosition();
                    }
                }, 100);
			}
		}, 100);
    }

}
