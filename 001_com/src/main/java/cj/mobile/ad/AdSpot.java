/*
 * Bundles one supply request for the supply pages. SupplyVideoActivity reads it back from
 * AdHolder.current. It uses holder for reward timing and user data, requestId and adSpotId for
 * reports and the reward sign, and listener for the show, video, reward and close events. The
 * Activity passed in is kept only as a Context.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.net.ResultListener;
import cj.mobile.page.AdParams;

/**
 * One supply (兜底) request: what PageLoader reports and whom the supply page tells.
 */
public class AdSpot implements AdParams {
    public final SupplyHolder holder;
    public final Context context;
    public final String requestId;
    public final String adSpotId;
    public final CJRewardListener listener;
    public final ResultListener platCallback;

    public AdSpot(SupplyHolder holder, Activity activity, String requestId, String adSpotId,
                  CJRewardListener listener, ResultListener platCallback) {
        this.holder = holder;
        this.context = activity;
        this.requestId = requestId;
        this.adSpotId = adSpotId;
        this.listener = listener;
        this.platCallback = platCallback;
    }
}
