/*
 * Wraps Android's CountDownTimer and forwards each one-second tick and the finish event to a
 * single listener, which the caller sets before starting.
 */
package com.jalrerex.guopintongfast.utils;

import android.os.CountDownTimer;

/**
 * 倒计时，每秒回调一次（主线程）
 */
public class DownTimer {
    private DownTimerListener listener;
    private CountDownTimer countDownTimer;

    public void setListener(DownTimerListener listener) {
        this.listener = listener;
    }

    public void startDown(long millis) {
        // The listener is called without a null check, so setListener must come before startDown.
        // Ticks come every 1000 ms.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        }.start();
    }

    //停止倒计时，之后不再回调
    public void cancel() {
        // When called before any startDown there is no timer yet, and nothing happens.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
