/*
 * Turns a button into a 60-second cooldown: startTimer disables it and shows the remaining seconds
 * on each tick, onFinish restores it, and detaching cancels a running timer.
 */
package com.sylevo.sdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get SMS code" button: after a code was sent, startTimer() disables it for 60 seconds,
 * showing the seconds left, and then enables it again for a resend.
 */
public class CountDownTimerButton extends Button {

    private static final long TOTAL_MILLIS = 60 * 1000L;

    private CountDownTimer timer;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startTimer() {
        // Cancelling first means a second call restarts from 60 rather than running two timers
        // that both write the text.
        cancelTimer();
        setEnabled(false);
        timer = new CountDownTimer(TOTAL_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so the label never shows 0s before onFinish: 59,400 ms left gives
                // (59400+999)/1000 = 60, and 400 ms gives 1.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText("重新获取");
                setEnabled(true);
                timer = null;
            }
        };
        // Shows "60s" right away, taken from TOTAL_MILLIS, so the label is set before any tick
        // arrives.
        setText(TOTAL_MILLIS / 1000 + "s");
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks from reaching a view that has left the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
