/*
 * Builds a full-screen black reward-video screen. A RewardVideoView fills the frame, with overlays
 * on top: a countdown badge and a mute toggle at the top start, a close button at the top end, a
 * horizontal CTA card near the bottom during play, and a vertical end card after completion. The
 * host calls play with an Activity to set the video path and attach the player. The player then
 * calls onVideoStart, onProgress, onVideoComplete and onVideoError, which switch overlays and
 * forward events to the SplashListener set by setInternalListener. seekPosition, ended and muted
 * are shared between those callbacks and seek, so a restart resumes from the saved position with
 * the current mute state, and nothing replays once ended.
 */
package com.zj.zjsdkplug.a.c.reward.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.zjdsp.R;
import com.zj.zjsdkplug.a.c.reward.RewardParams;
import com.zj.zjsdkplug.util.ScreenUtils;

@SuppressLint("ViewConstructor")
public class SplashView extends FrameLayout implements RewardVideoView.VideoListener {

    private RewardVideoView splashView;
    private TextView countdownView;
    private ImageView muteView;
    private ImageView closeView;
    private HorizontalEndCard ctaView;
    private VerticalEndCard bottomView;

    /**
     * Playback offset in milliseconds passed to playFrom; seek stores it and onVideoStart reuses
     * it so a restarted player resumes there rather than from zero.
     */
    private int seekPosition;
    /**
     * Set by onVideoComplete and never cleared here; it stops onVideoStart from replaying and
     * makes seek jump to the end instead.
     */
    private boolean ended = false;
    /**
     * Current mute state, flipped by the mute button and reapplied in onVideoStart so a restarted
     * playback keeps the user's choice.
     */
    private boolean muted;
    private final RewardParams adInfo;
    /**
     * Optional: every forward checks for null, so the view still works when no listener has been
     * set.
     */
    private SplashListener listener;

    public SplashView(@NonNull Context context, boolean muted, RewardParams ad) {
        super(context);
        this.muted = muted;
        adInfo = ad;
        setBackgroundColor(Color.BLACK);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initViews(context);
    }

    /**
     * All sizes derive from two base lengths converted with the screen density, leftMargin from 26
     * and topMargin from 10. Children are added in z-order with the video first, so every overlay
     * draws above it.
     */
    private void initViews(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;

        int leftMargin = ScreenUtils.dpToPx(density, 26.0F);
        int topMargin = ScreenUtils.dpToPx(density, 10.0F);

        splashView = new RewardVideoView(context);
        splashView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        splashView.setListener(this);
        addView(splashView);

        countdownView = new TextView(context);

        // The countdown badge is a square with sides of 3 topMargin, placed leftMargin from the
        // start and 2 topMargin from the top.
        FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(topMargin * 3, topMargin * 3);
        countdownParams.setMargins(leftMargin, topMargin * 2, 0, 0);
        countdownView.setLayoutParams(countdownParams);
        countdownView.setBackgroundResource(R.drawable.zj_dsp_bg_circle);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setTextSize(12);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setVisibility(GONE);
        addView(countdownView);

        muteView = new ImageView(context);
        FrameLayout.LayoutParams muteParams = new FrameLayout.LayoutParams(topMargin * 3, topMargin * 3);
        // Starts at leftMargin + 4 topMargin, one topMargin past the countdown's right edge
        // (leftMargin + 3 topMargin), so the two badges sit side by side with a gap.
        muteParams.setMargins(leftMargin + topMargin * 4, topMargin * 2, 0, 0);
        muteView.setLayoutParams(muteParams);
        muteView.setBackgroundResource(R.drawable.zj_dsp_bg_circle);
        muteView.setScaleType(ImageView.ScaleType.FIT_XY);
        muteView.setImageResource(R.drawable.zj_splash_mute);
        muteView.setVisibility(GONE);
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling changes only the field and the player; the icon image stays the same.
                muted = !muted;
                splashView.setMute(muted);
            }
        });
        addView(muteView);

        closeView = new ImageView(context);
        LayoutParams closeParams = new FrameLayout.LayoutParams(topMargin * 3, topMargin * 3);
        // Gravity END with an end margin of leftMargin mirrors the countdown's position on the
        // opposite side.
        closeParams.gravity = Gravity.END;
        closeParams.setMargins(0, topMargin * 2, leftMargin, 0);
        closeView.setLayoutParams(closeParams);
        closeView.setBackgroundResource(R.drawable.zj_dsp_bg_circle);
        closeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeView.setImageResource(R.drawable.zj_close_circle_icon);
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        closeView.setVisibility(GONE);
        addView(closeView);
        ctaView = new HorizontalEndCard(context);
        // The CTA card spans the width minus 2 topMargin on each side, is 8 topMargin tall and
        // sits 4 topMargin above the bottom; it is visible from the start and hidden when the
        // video ends.
        LayoutParams ctaParams = new FrameLayout.LayoutParams(-1, topMargin * 8);
        ctaParams.gravity = Gravity.BOTTOM;
        ctaParams.setMargins(topMargin * 2, 0, topMargin * 2, topMargin * 4);
        ctaView.setLayoutParams(ctaParams);
        ctaView.setBackgroundResource(R.drawable.ad_ll_shape);
        // Both the card and its button report onCtaClick, so a tap anywhere on the card counts as
        // a CTA click.
        ctaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCtaClick();
                }
            }
        });
        ctaView.getCtaButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCtaClick();
                }
            }
        });
        ctaView.setData(adInfo);
        addView(ctaView);

        // The end card hugs the bottom edge at wrap-content height and stays GONE until
        // onVideoComplete reveals it; only its button forwards clicks to the listener.
        bottomView = new VerticalEndCard(context);
        LayoutParams bottomParams = new FrameLayout.LayoutParams(-1, -2);
        bottomParams.gravity = Gravity.BOTTOM;
        bottomView.setLayoutParams(bottomParams);
        bottomView.setBackgroundResource(R.drawable.ad_ll_shape_bottom);
        bottomView.setData(adInfo);
        bottomView.setVisibility(GONE);
        bottomView.getCtaBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCtaClick();
                }
            }
        });
        addView(bottomView);
    }

    /**
     * Switches to the end state: the close button and end card appear, the playing overlays
     * disappear, the video view stays visible behind them, and the listener receives onVideoEnd.
     */
    @Override
    public void onVideoComplete() {
        ended = true;
        closeView.setVisibility(VISIBLE);
        splashView.setVisibility(VISIBLE);
        ctaView.setVisibility(GONE);
        countdownView.setVisibility(GONE);
        muteView.setVisibility(GONE);
        bottomView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onVideoEnd();
        }
    }

    /**
     * Called when the player starts; it seeks to seekPosition and reapplies mute. The listener's
     * onProgress receives the total duration value here.
     */
    @Override
    public void onVideoStart(int duration) {
        if (!ended) {
            ctaView.setVisibility(VISIBLE);
            splashView.playFrom(seekPosition);
            splashView.setMute(muted);
            // seconds left after the seek position
            int playTime = (duration * 1000 - seekPosition) / 1000;
            String timer = String.valueOf(playTime);
            countdownView.setText(timer);
            if (listener != null) {
                listener.onProgress(duration);
            }
        }
    }

    @Override
    public void onVideoError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    /**
     * Starts the flow: the player gets adInfo.videoPath and is attached to the given Activity,
     * after which its callbacks drive this view.
     */
    public void play(Activity ctx) {
        splashView.setVideo(adInfo.videoPath);
        splashView.attachController(ctx);
    }

    /**
     * Pauses playback and returns the player's position, a value that can later be passed to seek
     * to resume.
     */
    public int getPosition() {
        return splashView.pauseAndGetPosition();
    }

    /**
     * Each tick shows both badges, writes progress into the countdown, and reports
     * getPlayDuration() / 1000 to onCountdown; for example 7500 gives 7.
     */
    @Override
    public void onProgress(int progress) {
        muteView.setVisibility(VISIBLE);
        countdownView.setVisibility(VISIBLE);
        countdownView.setText(String.valueOf(progress));
        if (listener != null) {
            listener.onCountdown(splashView.getPlayDuration() / 1000);
        }
    }

    /**
     * Releases the player; called at destroy. A later seek() finds no prepared video and plays
     * nothing.
     */
    public void pause() {
        splashView.release();
    }

    /**
     * Before the end, playback resumes at position; after the end the player is moved to
     * getVideoDuration() * 1000 instead, so a finished video does not replay.
     */
    public void seek(int position) {
        seekPosition = position;
        if (!ended) {
            splashView.playFrom(position);
        } else {
            // already finished: stay on the last frame
            splashView.seekTo(splashView.getVideoDuration() * 1000);
            splashView.setVisibility(VISIBLE);
        }
    }

    /**
     * Lets the host reveal the close button during playback; otherwise it only appears in
     * onVideoComplete.
     */
    public void showCloseButton() {
        closeView.setVisibility(VISIBLE);
    }

    public String getClickUrl() {
        return adInfo.url;
    }

    public int getRewardDuration() {
        return adInfo.skipLimit;
    }

    public int getSkipDuration() {
        return adInfo.skipDuration;
    }

    public void setInternalListener(SplashListener listener) {
        this.listener = listener;
    }

    /**
     * Events for the hosting screen; each fires only when a listener is set, and all come from the
     * player callbacks or from taps on the close and CTA views.
     */
    public interface SplashListener {

        void onVideoEnd();

        void onProgress(int progress);

        void onError(int code, String message);

        void onCtaClick();

        void onCountdown(int countdown);

        void onCloseClick();
    }

}
