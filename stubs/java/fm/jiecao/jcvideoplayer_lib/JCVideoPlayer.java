/*
 * Stand-in for JCVideoPlayer (fm.jiecao.jcvideoplayer_lib, not on Maven Central): the player base. Keeps the player
 * that is playing, so releaseAllVideos can stop it; there is no full-screen mode, so backPress has nothing to leave.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout {
    static JCVideoPlayer currentPlayer;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** stops and releases the playing video, if any */
    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }

    /** true when the player handled the back key (leaving full screen); this player has none */
    public static boolean backPress() {
        return false;
    }

    protected abstract void release();
}
