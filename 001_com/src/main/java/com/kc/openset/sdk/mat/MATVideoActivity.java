/*
 * Full-screen player that streams a video through a local caching proxy. It shows a seconds
 * countdown, a sound toggle, skip and close controls and an open bar, and reports events to the
 * static listener in MATVideoListenerHolder. onCreate reads the url, description and landing page
 * from the launching Intent and starts playback. The prepared callback starts timeUpdater on the
 * shared handler, which reposts it every second until completion, skip, pause or destroy removes
 * it. Completion and skip lead to the same end state, flagged by skipped, after which onPause and
 * onResume no longer pause or resume the video.
 */
package com.kc.openset.sdk.mat;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.kc.openset.R;
import com.kc.openset.activity.OSETWebViewActivity;
import com.kc.openset.listener.MATVideoListenerHolder;
import com.kc.openset.videocache.VideoCacheProxy;
import com.kc.openset.videocache.VideoCacheProxyProvider;

public class MATVideoActivity extends Activity implements View.OnClickListener {
    /**
     * Starts true while the player has volume; mute() sets it false together with zero volume, so
     * onPrepared silences a new player only when this is false.
     */
    public boolean muted = true;
    /**
     * Set on natural completion or on skip; once set, the lifecycle callbacks leave the video
     * untouched.
     */
    public boolean skipped = false;
    public MediaPlayer mediaPlayer;
    public VideoView videoView;
    public RelativeLayout root;
    public TextView timeText;
    public ImageView voiceIcon;
    public TextView jumpText;
    public TextView closeText;
    public TextView descText;
    public RelativeLayout downloadLayout;
    public ProgressBar progressBar;
    public TextView downText;
    /**
     * Total length in milliseconds, read once from the first prepared player.
     */
    public int duration;
    public String url;
    public String landingPage;
    public String desc;
    public VideoCacheProxy proxy;
    public Activity activity;
    /**
     * Playback offset in milliseconds, saved in onPause and restored in onResume.
     */
    public int position;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is reported as unhandled without reaching the superclass implementation.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.oset_activity_video);
        root = findViewById(R.id.group);

        // The VideoView is created in code, added to the layout's group container and stretched to
        // fill it.
        videoView = new VideoView(activity);
        root.addView(videoView);
        videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        timeText = findViewById(R.id.tv_time);
        voiceIcon = findViewById(R.id.iv_voice);
        jumpText = findViewById(R.id.tv_jump);
        closeText = findViewById(R.id.tv_close);
        descText = findViewById(R.id.tv_desc);
        TextView appName = findViewById(R.id.tv_name);
        downloadLayout = findViewById(R.id.rl_download);
        ImageView icon = findViewById(R.id.iv_icon);
        downText = findViewById(R.id.tv_down);
        progressBar = findViewById(R.id.pb_progress);

        url = getIntent().getStringExtra("url");
        String mat_id = getIntent().getStringExtra("mat_id");
        String title = getIntent().getStringExtra("title");
        desc = getIntent().getStringExtra("desc");
        landingPage = getIntent().getStringExtra("landing_page");

        descText.setText(desc);
        downText.setText("打开");
        proxy = VideoCacheProxyProvider.getProxy(getApplicationContext());
        // Playback uses the cache proxy's URL for the source url, not the url itself.
        String proxyUrl = proxy.getProxyUrl(url);
        videoView.setVideoPath(proxyUrl);
        videoView.requestFocus();
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only the first preparation, while mediaPlayer is still null, reveals the
                // controls and fires onShow; later preparations only restart the countdown and
                // reapply the volume.
                if (mediaPlayer == null) {
                    duration = mp.getDuration();
                    voiceIcon.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Alpha 125 of 255 gives the skip and countdown labels half-transparent
                    // backgrounds.
                    jumpText.getBackground().setAlpha(125);
                    timeText.getBackground().setAlpha(125);
                    MATVideoListenerHolder.listener.onShow();
                }
                handler.postDelayed(timeUpdater, 100);
                mediaPlayer = mp;
                if (!muted) {
                    mp.setVolume(0, 0);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the countdown and switches to the end state that the skip button also
                // produces.
                handler.removeCallbacks(timeUpdater);
                voiceIcon.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                jumpText.setVisibility(View.GONE);
                closeText.setVisibility(View.VISIBLE);
                skipped = true;
                MATVideoListenerHolder.listener.onVideoEnd();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Toast.makeText(activity,"播放失败",Toast.LENGTH_SHORT).show();
                MATVideoListenerHolder.listener.onClose();
                finish();
                return false;
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLanding();
            }
        });

        findViewById(R.id.iv_voice).setOnClickListener(this);
        closeText.setOnClickListener(this);
        jumpText.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before videoView is nulled because timeUpdater reads
        // videoView.getCurrentPosition.
        handler.removeCallbacks(timeUpdater);
        if (videoView != null) {
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
        }
        videoView = null;
        mediaPlayer = null;
        root.removeAllViews();
    }

    public Handler handler = new Handler();
    public Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            // Gives the seconds left minus one. With duration 15000 ms and position 3200 ms, (15 -
            // 1) - 3 = 11. Negative results are not displayed.
            int diff = (duration / 1000 - 1) - videoView.getCurrentPosition() / 1000;
            if (diff >= 0) {
                timeText.setText("" + diff);
            }
            // Reposts itself about once a second; only removeCallbacks stops the loop.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // After skip or completion, playback is already over, so there is no position to save and
        // nothing to pause.
        if (!skipped) {
            handler.removeCallbacks(timeUpdater);
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!skipped) {
            // This also runs on first start with position 0; after a pause it resumes from the
            // offset saved in onPause.
            videoView.seekTo(position);
            videoView.start();
        } else {
            // In the end state, the open bar is moved from the parent's bottom edge to its
            // vertical center.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) downloadLayout.getLayoutParams();
            params.alignWithParent = true;
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_voice) {
            if (muted) {
                mute();
            } else {
                unmute();
            }
        } else if (v.getId() == R.id.tv_jump) {
            // Skip stops playback, clears mediaPlayer, hides the countdown and sound toggle, and
            // shows the close button, matching the completion state.
            videoView.stopPlayback();
            mediaPlayer = null;
            handler.removeCallbacks(timeUpdater);
            voiceIcon.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            jumpText.setVisibility(View.GONE);
            closeText.setVisibility(View.VISIBLE);
            skipped = true;
        } else if (v.getId() == R.id.tv_close) {
                finish();
                MATVideoListenerHolder.listener.onClose();
        }
    }

   public  void mute() {
        // Zeroes the volume and shows the mute icon; it depends on mediaPlayer, which onPrepared
        // assigns.
        muted = false;
        voiceIcon.setImageResource(R.mipmap.od_mute);
        mediaPlayer.setVolume(0, 0);
    }

    public  void unmute() {
        muted = true;
        voiceIcon.setImageResource(R.mipmap.od_voiced);
        mediaPlayer.setVolume(1, 1);
    }

    public final void openLanding() {
        // The landing page is passed under the "url" extra to the in-app web view, and the
        // listener is then told of the click.
        Intent intent = new Intent(activity, OSETWebViewActivity.class);
        intent.putExtra("url", landingPage);
        activity.startActivity(intent);
        MATVideoListenerHolder.listener.onClick();
    }
}
