// Stand-in for the wap news ("sealh") SDK class of this name: plain behaviour (README.md, Stand-ins).
package cn.sealh.wapsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.standin.ad.StandIn;

import cn.sealh.wapsdk.listener.WapRewardListener;
import cn.sealh.wapsdk.listener.WapStatusListener;

/** The embeddable news view: requestData shows a plain page, names its title and, after a while, rewards. */
public class WapView extends FrameLayout {
    private final String userId;
    private final String posId;
    private final WapRewardListener rewardListener;
    private final WapStatusListener statusListener;
    private boolean resumed;

    public WapView(Context context, String userId, String posId, WapRewardListener rewardListener,
                   WapStatusListener statusListener) {
        super(context);
        this.userId = userId;
        this.posId = posId;
        this.rewardListener = rewardListener;
        this.statusListener = statusListener;
    }

    public void requestData() {
        removeAllViews();
        addView(StandIn.view(getContext(), "资讯"));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) statusListener.onTitleChanged("资讯");
                StandIn.later(new Runnable() {
                    @Override
                    public void run() {
                        if (rewardListener != null) rewardListener.onSuccess();
                    }
                });
            }
        });
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
        removeAllViews();
    }
}
