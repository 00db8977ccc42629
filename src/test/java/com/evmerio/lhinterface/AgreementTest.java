/*
 * Robolectric test of the privacy agreement flow: refusing closes the game, agreeing reports
 * onFinish and changes is_no_auth on later requests, and a call after agreeing skips the dialog.
 */
package com.evmerio.lhinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

/** The game's showAgreement: the agreement dialog on the server's page; agreeing calls onFinish. */
public class AgreementTest extends SdkTestBase {
    /**
     * The line the start screen appends for each onFinish; counting it shows how many times the
     * game was told to go on.
     */
    private static final String AGREED = "onFinish: 已同意隐私协议\n";

    @Test
    public void showAgreementAsksUntilThePlayerAgrees() {
        server.config.put("agreement_url", "http://agreement.test/privacy");
        launch();

        // Refusing closes the game and does not call onFinish.
        click(activity, "main_agreement");
        View dialog = shown("TemporaryAgreementDialog");
        WebView page = (WebView) view(dialog, "sylevo_tv_webview_content");
        assertEquals("http://agreement.test/privacy", shadowOf(page).getLastLoadedUrl());
        // The left button refuses and the right one agrees, as the assertions that follow bear
        // out.
        view(dialog, "sylevo_tv_dialog_left").performClick();
        assertTrue(activity.isFinishing());
        assertFalse(screen().contains(AGREED));

        // Agreeing calls onFinish; the later requests tell the server that the player agreed.
        waitFor(() -> fragment("TemporaryAgreementDialog") == null);
        click(activity, "main_agreement");
        view(shown("TemporaryAgreementDialog"), "sylevo_tv_dialog_right").performClick();
        waitFor(() -> screen().endsWith(AGREED));
        // The init request from launch went out before any agreement and so carried 1, which the
        // report after agreeing must not.
        assertEquals("1", server.requests("initConfig").get(0).get("is_no_auth"));
        click(activity, "main_report");
        waitFor(() -> !sent("path", ROLE_REPORT).isEmpty());
        assertEquals("0", sent("path", ROLE_REPORT).get(0).get("is_no_auth"));

        // Once agreed, the game goes on at once, without the dialog.
        waitFor(() -> fragment("TemporaryAgreementDialog") == null);
        click(activity, "main_agreement");
        assertTrue(screen().endsWith(AGREED + AGREED));
        // An always-true wait runs the main looper once, giving a dialog that would be shown the
        // chance to appear before the assertion.
        waitFor(() -> true);
        assertNull(fragment("TemporaryAgreementDialog"));
    }
}
