/*
 * Wraps VideoView to play the reward video and report its life cycle through VideoListener. The
 * prepared callback records the player, applies the mute flag and reports the duration in whole
 * seconds, only the first time. Completion and errors are forwarded, and a main-thread task
 * reports the remaining seconds every 500 ms while the video plays. playFrom only starts once the
 * video is prepared, and release stops playback and resets that state.
 */
package com.zj.zjsdkplug.a.c.reward.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zj.zjsdkplug.util.Logger;

public class RewardVideoView extends VideoView {
    private MediaController mediaController;
    /**
     * Set by the prepared callback and cleared by release; playFrom does nothing while it is
     * false.
     */
    private boolean prepared;
    private int durationSeconds;
    private MediaPlayer player;
    /**
     * Keeps onVideoStart to the first preparation, even if the video is prepared again after
     * release.
     */
    private boolean durationReported;
    private VideoListener listener = null;
    /**
     * The wanted mute state; it is stored even before a player exists and applied when one is
     * prepared.
     */
    boolean mute = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Reports the remaining seconds every 500 ms while playing
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (listener == null) return;
                if (!isPlaying()) return;

                int pos = getCurrentPosition();
                int dur = getDuration();
                // Milliseconds left, cut down to whole seconds: 4999 ms is reported as 4, so 0 is
                // sent during the last second.
                int remaining = (dur - pos);
                listener.onProgress(remaining / 1000);

                // The task ends once playback stops or remaining turns negative; playFrom starts
                // it again.
                if (remaining >= 0) {
                    handler.postDelayed(this, 500);
                }
            } catch (Throwable ex) {
                Logger.logErrorWithTrace("Video", "runnable error", ex);
            }
        }
    };

    public RewardVideoView(Context context) {
        super(context);
        initListeners();
    }

    private void initListeners() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                prepared = true;
                player.setLooping(false);
                player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                RewardVideoView.this.player = player;
                setMute(mute);
                // Example: a 15500 ms video is reported as 15 seconds.
                durationSeconds = player.getDuration() / 1000;
                if (!durationReported) {
                    durationReported = true;
                    if (listener != null) listener.onVideoStart(durationSeconds);
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (listener != null) listener.onVideoComplete();
            }
        });

        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.logError("VideoView", "onVideoError.what = " + what + " & extra = " + extra);
                // Errors before and during playback are forwarded; returning true suppresses the
                // default error dialog.
                if (listener != null) listener.onVideoError(what, String.valueOf(extra));
                return true;
            }
        });

        setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Any info event clears the background colour; returning false marks the event as
				// not handled here.
				setBackgroundColor(Color.TRANSPARENT);
				return false;
			}
		});
    }

    /**
     * The position is read before pausing, so the result is where playback stopped.
     */
    int pauseAndGetPosition() {
        int pos = getCurrentPosition();
        pause();
        return pos;
    }

    /**
     * Calls made before preparation are ignored; a call that starts playback resumes progress
     * reports 100 ms later.
     */
    void playFrom(int position) {
        if (prepared) {
            setVisibility(VISIBLE);
            seekTo(position);
            setMute(mute);
            start();
            handler.postDelayed(progressTask, 100);
        }
    }

    /**
     * The controller is created once and kept invisible; focus is requested only while the video
     * is not yet prepared.
     */
    void attachController(Activity activity) {
        if (mediaController == null) {
            mediaController = new MediaController(activity);
            mediaController.setVisibility(View.INVISIBLE);
            mediaController.setMediaPlayer(this);
            setMediaController(mediaController);
        }
        if (!prepared) {
            requestFocus();
        }
    }

    /**
     * Acts only if the prepared callback recorded a player; afterwards playFrom is ignored until
     * the video is prepared again.
     */
    void release() {
        if (player != null) {
            try {
                // stopPlayback releases the player and resets the view, so later calls find no
                // released player.
                stopPlayback();
            } catch (Throwable ex) {
                Logger.logWarningTraceIfDebug("VideoView", ex);
            }
            player = null;
            prepared = false;
        }
    }

    /**
     * Current position in milliseconds, while getVideoDuration returns seconds.
     */
    int getPlayDuration() {
        return getCurrentPosition();
    }

    int getVideoDuration() {
        return durationSeconds;
    }

    /**
     * getDefaultSize with 0 takes the spec size for AT_MOST and EXACTLY, so the view fills what
     * the parent offers and ignores the video's aspect ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = getDefaultSize(0, widthMeasureSpec);
        final int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    interface VideoListener {
        void onVideoComplete();

        void onVideoStart(int duration);

        void onVideoError(int what, String extra);

        void onProgress(int remaining);
    }

    void setListener(VideoListener listener) {
        this.listener = listener;
    }

    /**
     * Volume is 0 or 1 on both channels; before preparation only the flag is stored.
     */
    void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            if (mute) {
                player.setVolume(0, 0);
            } else {
                player.setVolume(1, 1);
            }
        }
    }

    void setVideo(String path) {
        setVideoPath(path);
    }
}
