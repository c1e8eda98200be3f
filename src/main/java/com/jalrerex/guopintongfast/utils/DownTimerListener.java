/*
 * Callback pair that DownTimer uses for each tick and for the end of the countdown.
 */
package com.jalrerex.guopintongfast.utils;

/**
 * 倒计时回调
 */
public interface DownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
