/*
 * Shows a reward video item in a full-screen dialog with a one-second countdown. render prepares
 * the count. showAd inflates and binds the view, opens the dialog and starts the tick on the main
 * looper. When the count reaches zero, the tick reports completion and the reward and reveals the
 * close button. Dismissing the dialog stops the tick and reports close. The dialog field is never
 * cleared, so each instance shows at most once.
 */
package com.zj.zjdsp.adCore.render;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.adCore.ZjDspViews;
import com.zj.zjdsp.adCore.assist.ZjDspAdErrorTypes;
import com.zj.zjdsp.adCore.model.ZjDspAdItemData;

import java.lang.ref.WeakReference;

/**
 * 激励视频：全屏展示素材并倒计时，播完发放奖励并显示关闭按钮，关闭后回调 close
 */
public class ZjDspRewardVideoAdRender {
    private final ZjDspAdItemData itemData;
    private final WeakReference<Activity> reference;
    private final ZjDspRewardVideoAdListener listener;
    /**
     * Bound to the main looper, so ticks run on the UI thread where the views are changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private TextView countDownView;
    private View closeView;
    private int remaining;
    /**
     * Set once the countdown ends, after which no tick changes the count again.
     */
    private boolean completed;

    public ZjDspRewardVideoAdRender(ZjDspAdItemData itemData, WeakReference<Activity> reference, ZjDspRewardVideoAdListener listener) {
        this.itemData = itemData;
        this.reference = reference;
        this.listener = listener;
    }

    /**
     * 按素材时长准备倒计时
     */
    public void render(Activity activity) {
        // Durations below 1 become 1, so the countdown always lasts at least one second; showAd
        // resets the count the same way.
        remaining = Math.max(1, itemData.getVideoDuration());
    }

    public boolean showAd(Activity activity) {
        if (activity == null) {
            activity = reference != null ? reference.get() : null;
        }
        // If a dialog already exists, this instance has already been shown, so a second call fails
        // with a show error.
        if (activity == null || activity.isFinishing() || dialog != null) {
            if (listener != null) {
                listener.onRewardVideoAdShowError(ZjDspAdErrorTypes.Error_SDK_SHOW);
            }
            return false;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.zj_dsp_ad_reward_video_view, null, false);
        ZjDspViews.bind(view, R.id.zj_image_ad, R.id.zj_textView_title, R.id.zj_textView_desc, R.id.zj_button_state, itemData);
        countDownView = view.findViewById(R.id.zj_video_button_countDown);
        closeView = view.findViewById(R.id.zj_button_close);
        // The close button stays hidden until the countdown ends, and the dialog is made
        // non-cancelable, so the back key cannot close it early.
        closeView.setVisibility(View.GONE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRewardVideoAdClick();
                }
                ZjDspViews.openLanding(v.getContext(), itemData);
            }
        };
        view.findViewById(R.id.zj_image_ad).setOnClickListener(click);
        view.findViewById(R.id.zj_button_state).setOnClickListener(click);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(activity, R.style.ShowFullScreenDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Removes any pending tick, so no complete or reward event follows a close.
                handler.removeCallbacks(tick);
                if (listener != null) {
                    listener.onRewardVideoAdClose();
                }
            }
        });
        dialog.show();
        remaining = Math.max(1, itemData.getVideoDuration());
        completed = false;
        updateCountDown();
        if (listener != null) {
            listener.onRewardVideoAdShow();
            listener.onRewardVideoAdExpose();
        }
        // The first tick comes after one second. For example, with 15 seconds the text starts at
        // 15, and the 15th tick, 15 seconds after show, completes the countdown.
        handler.postDelayed(tick, 1000);
        return true;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (completed) {
                return;
            }
            remaining--;
            if (remaining <= 0) {
                completed = true;
                countDownView.setText("已获得奖励");
                closeView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onRewardVideoAdVideoComplete();
                    // The item's trade id is passed as the reward info.
                    listener.onRewardVideoAdReward(itemData.tradeId);
                }
            } else {
                updateCountDown();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void updateCountDown() {
        countDownView.setText(remaining + " 秒后获得奖励");
    }
}
