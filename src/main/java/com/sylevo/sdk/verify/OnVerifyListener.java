/*
 * A single callback that reports whether the taps passed the order check.
 */
package com.sylevo.sdk.verify;

/**
 * TapVerificationView 点完所有文字后回调：按顺序点对为 true
 */
public interface OnVerifyListener {
    void onResult(boolean verify);
}
