/*
 * Stand-in for JCVideoPlayer (fm.jiecao.jcvideoplayer_lib, not on Maven Central): the standard player: a title line
 * over an android.widget.VideoView (MediaPlayer) that plays the URL given to setUp when startVideo is called.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.VideoView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    private VideoView videoView;
    private TextView titleView;
    private String url;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** url: the video; screen: the screen mode (only the normal one exists); objects[0]: the title */
    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        titleView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        return true;
    }

    public void startVideo() {
        if (currentPlayer != null && currentPlayer != this) {
            releaseAllVideos();
        }
        currentPlayer = this;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void release() {
        videoView.stopPlayback();
    }
}
