/*
 * Opens the privacy agreement from the user center's row. It checks that the agreement page loads
 * from the server and that the left button is hidden. Agreeing sends readPrivacyAgreement with the
 * user's name and closes the dialog.
 */
package com.sylevo.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;

/** The user center's privacy row shows the agreement; agreeing records the read on the server. */
public class TemporaryAgreementDialogTest extends SdkTestBase {

    @Test
    public void privacyRowShowsTheAgreementAndRecordsTheRead() {
        launch();
        login("player1", "secret1");
        userCenterRow("隐私协议", true);
        View agreement = shown("TemporaryAgreementDialog");
        assertEquals(server.base() + "/privacy", shadowOf((WebView) view(agreement, "sylevo_tv_webview_content")).getLastLoadedUrl());
        assertEquals(View.GONE, view(agreement, "sylevo_tv_dialog_left").getVisibility());
        // Just opening the agreement records nothing; only the right button does.
        assertTrue(server.requests("readPrivacyAgreement").isEmpty());

        view(agreement, "sylevo_tv_dialog_right").performClick();
        waitFor(() -> server.requests("readPrivacyAgreement").size() == 1);
        // The request names the logged-in user.
        assertEquals("player1", server.requests("readPrivacyAgreement").get(0).get("user_name"));
        waitFor(() -> fragment("TemporaryAgreementDialog") == null);
    }
}
