/*
 * Runs the supply ad page. onCreate builds a black full-screen layout from createContent, adds a
 * countdown label at top left and a hidden close button at top right, then reports the show and
 * calls tick. tick counts down on a main-thread handler once per second. finishCountdown runs when
 * the count reaches zero or the video completes, whichever comes first. It grants the reward a
 * single time and reveals the close button. onDestroy cancels pending ticks and sends onClose,
 * however the page was left.
 */
package cj.mobile.ad.supply;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import cj.mobile.ad.AdSpot;
import cj.mobile.net.ApiService;
import cj.mobile.net.DeviceInfo;
import cj.mobile.net.Utils2;
import cj.mobile.page.AdHolder;
import cj.mobile.video.VideoCacheFactory;

/**
 * The supply (兜底) video page: plays the "url" extra (from the cache when preloaded) and reports
 * to the listener of the current supply load (AdHolder.current): shown when it opens, video end
 * and reward after the countdown, closed when it is left.
 */
public class SupplyVideoActivity extends Activity {
    /**
     * Seconds before the reward is granted; remaining starts from this value.
     */
    public static final int COUNTDOWN = 15;

    public AdSpot ad;
    public String url;
    public TextView timeView;
    public TextView closeView;
    public int remaining = COUNTDOWN;
    public boolean rewarded;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anything other than an AdSpot leaves ad null. The page still plays and counts down, but
        // it reports nothing and calls no listener.
        ad = AdHolder.current instanceof AdSpot ? (AdSpot) AdHolder.current : null;
        url = getIntent().getStringExtra("url");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(createContent(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        timeView = new TextView(this);
        timeView.setTextColor(Color.WHITE);
        timeView.setBackgroundColor(Color.DKGRAY);
        timeView.setPadding(20, 10, 20, 10);
        root.addView(timeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
        closeView.setPadding(20, 10, 20, 10);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        if (ad != null) {
            ApiService.reportShow(ad.context, 5, "sup", ad.requestId, ad.adSpotId);
            // Same timing rule as the network callbacks: with serviceShow true the server reward
            // goes out at show, and finishCountdown skips it.
            if (ad.holder.serviceShow) {
                reportReward();
            }
            ad.listener.onShow();
            ad.listener.onVideoStart();
        }
        tick();
    }

    public View createContent() {
        VideoView videoView = new VideoView(this);
        // Plays the local file when VideoCacheFactory.preload has finished it, else streams
        // ApiService.resolve of the url; WebActivity replaces this content with a WebView, which
        // has no completion hook.
        File file = VideoCacheFactory.getInstance(getApplicationContext()).getCacheFile(url);
        videoView.setVideoURI(file.exists() ? Uri.fromFile(file) : Uri.parse(ApiService.resolve(url)));
        // Completing the video ends the countdown early; the rewarded flag keeps a later tick from
        // granting it again.
        videoView.setOnCompletionListener(mp -> finishCountdown());
        videoView.start();
        return videoView;
    }

    /**
     * With COUNTDOWN 15 the first call shows 15s and leaves 14. The call that shows 1s leaves 0,
     * and the next call, 15 seconds after the first, ends the countdown. Once rewarded is set the
     * chain stops posting.
     */
    public final void tick() {
        if (rewarded) {
            return;
        }
        if (remaining <= 0) {
            finishCountdown();
            return;
        }
        timeView.setText(remaining + "s");
        remaining--;
        handler.postDelayed(this::tick, 1000);
    }

    /**
     * The rewarded guard lets the reward, video end and close-button reveal happen only once,
     * whether the timer or the video gets here first.
     */
    public final void finishCountdown() {
        if (rewarded) {
            return;
        }
        rewarded = true;
        timeView.setText("奖励已发放");
        closeView.setVisibility(View.VISIBLE);
        if (ad != null) {
            ad.listener.onVideoEnd();
            if (!ad.holder.serviceShow) {
                reportReward();
            }
            // The key is Utils2.md5 of requestId followed by DeviceInfo.deviceId.
            ad.listener.onReward(Utils2.md5(ad.requestId + DeviceInfo.deviceId));
        }
    }

    /**
     * Needs ad to be non-null, which both callers check first. adSpotId is sent in the source
     * position and requestId in the slot position. The sign is Utils2.md5 of adSpotId, requestId,
     * time in seconds, userId and DeviceInfo.deviceId in that order.
     */
    public final void reportReward() {
        String userId = ad.holder.userId;
        if (userId != null && !userId.equals("")) {
            long time = System.currentTimeMillis() / 1000;
            String sign = Utils2.md5(ad.adSpotId + ad.requestId + time + userId + DeviceInfo.deviceId);
            new ApiService().reportReward(time, ad.adSpotId, userId, ad.holder.extend, ad.requestId, sign);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the queued tick so no countdown step touches the views after the page is gone.
        handler.removeCallbacksAndMessages(null);
        if (ad != null) {
            // Sent for every exit, the close button and the back key alike.
            ad.listener.onClose();
        }
    }
}
