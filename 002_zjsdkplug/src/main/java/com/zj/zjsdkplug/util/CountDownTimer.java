/*
 * Counts down on the thread whose Looper created the timer. start() records an absolute stop time
 * and posts a message; the Handler then calls onTick with the remaining time and reposts itself
 * until the stop time passes, then calls onFinish once. cancel() and the handler share mCancelled
 * and the stop time under the timer's lock, so a cancel wins over any tick already queued.
 */
package com.zj.zjsdkplug.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;

    private boolean mCancelled = false;

    private static final int MSG = 1;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public final synchronized CountDownTimer start() {
        mCancelled = false;
        // A zero or negative duration calls onFinish synchronously from start(), with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take measured consumtion of onTick() into account to
                    // avoid delays in the countdown
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;

                    // Example with interval 1000: 400 ms left and a 10 ms onTick give a delay of
                    // 390, so the last message lands at the stop time.
                    if (millisLeft < mCountdownInterval) {
                        // less than one interval left: wait only until the end
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        // Example: a 2500 ms onTick gives -1500, then -500, then 500, so missed
                        // ticks are skipped instead of fired back to back.
                        delay = mCountdownInterval - lastTickDuration;
                        // special case: user's onTick() took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

}
