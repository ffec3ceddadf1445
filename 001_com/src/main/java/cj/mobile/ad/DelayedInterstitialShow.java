/*
 * Waits 100 ms on whatever thread runs it. Then, if the activity is non-null and not destroyed, it
 * posts a UI-thread call that shows the interstitial held in the given GdtHolder.
 */
package cj.mobile.ad;

import android.app.Activity;

public class DelayedInterstitialShow implements Runnable{

    public final GdtHolder holder;
    public final Activity activity;

    public DelayedInterstitialShow(GdtHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Running this on the UI thread would block that thread for the sleep. An interrupt
            // lands in the catch, so the ad is not shown.
            Thread.sleep(100);
            if (activity != null && !activity.isDestroyed()){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.interstitialAd.show(activity);
                    }
                });
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
