/*
 * Two callbacks that carry the pass or fail outcome of local verification.
 */
package com.sylevo.sdk.verify;

/**
 * 本地人机验证的结果
 */
public interface VerifyAfterListern {
    void verifySuccessfully();

    void verificationFailed();
}
