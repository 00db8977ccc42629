/*
 * Keeps an Activity and a result listener, and on initLoad shows a VerifyLocalDialog that reports
 * to that listener.
 */
package com.sylevo.sdk.verify;

import android.app.Activity;

import com.sylevo.sdk.dialog.VerifyLocalDialog;

/**
 * 本地人机验证（按顺序点字），通过后由 listener 继续登录
 */
public class VerificationCodeManager {
    private Activity activity;
    private VerifyAfterListern verifyAfterListern;

    public VerificationCodeManager(Activity activity, VerifyAfterListern verifyAfterListern) {
        this.activity = activity;
        this.verifyAfterListern = verifyAfterListern;
    }

    public void initLoad() {
        VerifyLocalDialog dialog = new VerifyLocalDialog();
        dialog.setVerifyAfterListern(verifyAfterListern);
        // Uses the framework FragmentManager, and every call adds a new dialog under the same tag,
        // so the Activity must still be running.
        dialog.show(activity.getFragmentManager(), "verifyLocalDialog");
    }
}
