/*
 * Counts down on a java.util.Timer thread. start() calls onStart on the caller's thread, then
 * schedules a task every period ms that calls onTick while time remains and onFinish once when it
 * reaches zero or below. cancel2 stops the whole Timer early; the loaders call it from their tick
 * callbacks to end a round.
 */
package com.zj.zjsdkplug.base.session;

import com.zj.zjsdkplug.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    /** 间隔（ms）*/
    private long period = 100;

    public long remaining;
    public TickListener listener;
    public Timer timer;

    public CountdownTimer(long remaining, long period, TickListener listener) {
        this.remaining = remaining;
        this.period = period;
        this.listener = listener;
    }

    public CountdownTimer(long remaining, TickListener listener) {
        this.remaining = remaining;
        this.listener = listener;
    }

    /**
     * Drops the cancelled Timer so that a later start() creates a new one.
     */
    public void cancel2() {
        if (timer != null) {
            Logger.logChunked("TC", "cancel");
            timer.cancel();
            timer = null;
        }
    }

    public CountdownTimer start() {
        if (listener != null) {
            listener.onStart();
        }

        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: remaining 3000 with period 100 gives ticks at 3000, 2900 … 100, which
                // is 30 ticks, then onFinish on the next run.
                if (remaining > 0) {
                    if (listener != null) {
                        listener.onTick(remaining);
                    }
                } else {
                    // TimerTask.cancel: it stops this task's further runs but leaves the Timer
                    // thread alive.
                    cancel();
                    if (listener != null) {
                        listener.onFinish();
                    }
                }

                // Decremented after the callbacks, so onTick receives the value before this run's
                // subtraction.
                remaining -= period;
            }
        }, 0, period);

        return this;
    }

    public interface TickListener {
        void onStart();
        void onTick(long remain);
        void onFinish();
    }
}
