/*
 * Keeps click timestamps in static fields shared by every caller. All buttons using isFastClick
 * share one last-click time, and all isTenClick callers share one tap series.
 */
package com.sylevo.sdk.utils;

/**
 * Click timing: a repeated click within an interval, and a series of ten quick taps.
 */
public class IsFastClickUtils {

    /** Taps further apart than this start a new series. */
    private static final long TEN_CLICK_GAP = 1000L;

    private static long lastClickTime;
    private static long lastTapTime;
    private static int tapCount;

    /**
     * True when this click comes within intervalMs of the previous one. Every click is recorded.
     */
    public static boolean isFastClick(long intervalMs) {
        long now = System.currentTimeMillis();
        // The first call compares against 0 and is never fast; with intervalMs 500, clicks at 1000
        // and 1300 ms differ by 300 and count as fast.
        boolean fast = now - lastClickTime < intervalMs;
        lastClickTime = now;
        return fast;
    }

    /**
     * Counts a tap; true once ten taps came each within a second of the last.
     */
    public static boolean isTenClick() {
        long now = System.currentTimeMillis();
        // A gap of exactly 1000 ms keeps the series; only a longer gap restarts it at zero.
        if (now - lastTapTime > TEN_CLICK_GAP) {
            tapCount = 0;
        }
        lastTapTime = now;
        tapCount++;
        // The count keeps growing past ten, so every further quick tap also returns true until
        // resetTenClick or a pause.
        return tapCount >= 10;
    }

    public static void resetTenClick() {
        tapCount = 0;
        lastTapTime = 0;
    }
}
