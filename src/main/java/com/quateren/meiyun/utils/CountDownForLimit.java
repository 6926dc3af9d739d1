/*
 * Runs a single shared countdown to an absolute deadline in milliseconds: each start cancels the
 * previous timer, and a Timer task fires at once and then every second on the timer's background
 * thread, sending the remaining seconds to the listener until the deadline passes, then cancels
 * itself and calls onCountDownEnd; onTimerStop cancels without notifying.
 */
package com.quateren.meiyun.utils;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownForLimit {

    private static Timer countdownTimer = null;

    public static void startCountdownTimer(final long stopRecoderTime, final CountDownListener listener) {

        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                long currentTime = System.currentTimeMillis();

                // Integer division truncates: 1999 ms left gives 1, while 999 ms gives 0 and ends
                // the countdown.
                long different = (stopRecoderTime - currentTime) / 1000;

                if (different <= 0) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                    listener.onCountDownEnd();
                } else {
                    // Only the seconds within the current minute are shown: 125 s left prints "05
                    // 秒".
                    String leftSeconds = String.format("%02d 秒", different % 60);
                    listener.onPerSecondChanged(leftSeconds);
                }
            }
        }, 0, 1 * 1000);
    }

    public static void onTimerStop() {
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public interface CountDownListener {
        void onPerSecondChanged(String leftTime);

        void onCountDownEnd();
    }
}
