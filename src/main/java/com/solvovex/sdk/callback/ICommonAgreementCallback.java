/*
 * It has a single method, so MainActivity can pass it to showAgreement as a lambda.
 */
package com.solvovex.sdk.callback;

/**
 * Called once the player has agreed to the privacy agreement.
 */
public interface ICommonAgreementCallback {
    void onFinish();
}
