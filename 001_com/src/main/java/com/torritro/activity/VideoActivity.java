/*
 * Plays one learning video passed in as a serialized School under the "school" extra. onCreate
 * shows its text and calls init, which loads the video URL and name into the player and starts
 * playback at once. A back press goes to the player first, and pausing the screen releases every
 * player.
 */
package com.torritro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.entity.School;
import com.torritro.unit.Utils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView title,btn_one,btn_two,textcox;
    private ImageView back;
    private School school;

    private JCVideoPlayerStandard playerStandard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Utils.fullScreen(this);

        title = (TextView)findViewById(R.id.title);
        title.setText("在线学习");
        btn_one = (TextView)findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView)findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        // The caller must supply a School under "school"; the next lines read it without a null
        // check.
        school = (School)getIntent().getSerializableExtra("school");
        textcox = (TextView) findViewById(R.id.textcox);
        textcox.setText(school.getTextcox());
        init();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the press itself it returns true and the activity stays open.
        if (JCVideoPlayer.backPress()){
            return;
        }
        super.onBackPressed();
    }

    private void init(){
        playerStandard = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        playerStandard.setUp(school.getTvurl()
                , 0 ,school.getName());
        // Playback starts only here, so it is not restarted after the release in onPause.
        playerStandard.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback once the screen is left; coming back does not resume
        // it, since init runs only from onCreate.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
