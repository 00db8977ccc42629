/*
 * Holds back the game's start until the player accepts the privacy agreement: showAgreement reads
 * the saved consent through SPUtils and either calls back at once or shows
 * TemporaryAgreementDialog with the agreement URL. The callback runs only after consent, and only
 * the right button saves it.
 */
package com.sylevo.sdk.agreement;

import android.app.Activity;
import android.os.Bundle;

import com.sylevo.manager.ConfigManager;
import com.sylevo.sdk.dialog.TemporaryAgreementDialog;
import com.sylevo.sdk.utils.SPUtils;

/**
 * The privacy agreement before the game starts. The player's consent is kept as "FIRST" =
 * "first" (the requests then send is_no_auth=0); once given, the agreement is not shown again.
 */
public class AgreementUtil {
    private static final String KEY_AGREED = "FIRST";
    private static final String VALUE_AGREED = "first";

    public interface IAgreementCallback {
        void onFinish();
    }

    /**
     * Shows the agreement (ConfigManager.getAgreementUrl) unless the player has agreed before.
     * Agreeing stores the consent and calls onFinish; disagreeing closes the game's activity.
     */
    public static void showAgreement(final Activity activity, final IAgreementCallback callback) {
        // Only the exact stored value counts; a missing entry reads as the empty default and the
        // dialog is shown. On this path onFinish runs before showAgreement returns.
        if (VALUE_AGREED.equals(SPUtils.get(activity, KEY_AGREED, ""))) {
            callback.onFinish();
            return;
        }
        TemporaryAgreementDialog dialog = new TemporaryAgreementDialog();
        Bundle bundle = new Bundle();
        bundle.putString("agreementurl", ConfigManager.getInstance().getAgreementUrl());
        dialog.setArguments(bundle);
        dialog.setOnButtonClickListener(new TemporaryAgreementDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                // Declining never calls onFinish, so the caller's follow-up work does not run.
                activity.finish();
            }

            @Override
            public void onRightButtonClick() {
                // Consent is saved before onFinish, so the dialog is skipped from the next start
                // even if the callback throws.
                SPUtils.put(activity, KEY_AGREED, VALUE_AGREED);
                callback.onFinish();
            }
        });
        dialog.show(activity.getFragmentManager(), "TemporaryAgreementDialog");
    }
}
