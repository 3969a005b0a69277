/*
 * Runs a countdown through a Handler on the main looper, so every listener callback arrives on the
 * main thread. startCountdown reports the starting value at once, then the tick Runnable subtracts
 * stepSeconds after each delay until it reaches 0. counting and secondsLeft are shared by
 * startCountdown, the Runnable and cancel.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down the wait before a verify code may be asked again, on the main thread: a tick each
 * step with the seconds left, then finished and reset when it reaches 0 (or reset on cancel).
 */
public class VerifyCodeTimer {

    public interface CountdownListener {
        void onCountdownFinished();

        void onCountdownTick(int secondsLeft);

        void onCountdownReset();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int secondsLeft;
    private int stepSeconds = 1;
    private boolean counting;

    /**
     * Each run subtracts one step. For example, 60 with a step of 1 ticks 59 down to 1, then at 0
     * fires finished followed by reset and stops reposting.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft -= stepSeconds;
            if (secondsLeft <= 0) {
                secondsLeft = 0;
                counting = false;
                if (listener != null) {
                    listener.onCountdownFinished();
                    listener.onCountdownReset();
                }
            } else {
                if (listener != null) {
                    listener.onCountdownTick(secondsLeft);
                }
                // Reposts itself, so at most one tick is pending while counting.
                handler.postDelayed(this, stepSeconds * 1000L);
            }
        }
    };

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void startCountdown(int seconds, int stepSeconds) {
        // Drops any pending tick so that a restart never runs two chains at once.
        handler.removeCallbacks(tick);
        this.secondsLeft = seconds;
        // A step of 0 or less becomes 1, which keeps the countdown from reposting with no delay.
        this.stepSeconds = stepSeconds > 0 ? stepSeconds : 1;
        this.counting = true;
        if (listener != null) {
            // The first tick reports the full value, for example 60, before any delay passes.
            listener.onCountdownTick(secondsLeft);
        }
        handler.postDelayed(tick, this.stepSeconds * 1000L);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        // Reset fires only when a countdown was running; cancelling an idle timer only clears the
        // callbacks.
        if (counting) {
            counting = false;
            secondsLeft = 0;
            if (listener != null) {
                listener.onCountdownReset();
            }
        }
    }

    public boolean isCounting() {
        return counting;
    }

    public int getSecondsLeft() {
        return secondsLeft;
    }
}
