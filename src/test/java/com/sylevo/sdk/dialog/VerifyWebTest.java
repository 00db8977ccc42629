/*
 * Checks the web check shown before a login when the server asks for it. Both the form login and
 * the auto-login must pass it. passCheck confirms that no new login request has gone out and that
 * the web view loaded the check page. It then hands the view's JavaScript bridge a ticket from the
 * test server, as the page would, and the login may proceed.
 */
package com.sylevo.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;

public class VerifyWebTest extends SdkTestBase {

    @Test
    public void webCheckTicketGoesWithTheLoginAndTheAutoLogin() {
        server.config.put("check_login_virtual", 1);
        server.config.put("virtual_check_type", 1);
        launch();
        server.addAccount("player01", "secret1");
        signInWithAutoLogin("player01", "secret1");
        // Zero logins before the first check; the auto-login's check at 705 follows the one login
        // already sent.
        passCheck(0);
        waitFor(() -> screen().contains("onLoginResult: player01"));

        clickLogin();
        passCheck(1);
        // Three parts mean two login results.
        waitFor(() -> screen().split("onLoginResult: player01").length == 3);
    }

    /** No login goes before the check; then the check page hands its ticket to the web view. */
    private void passCheck(int loginsBefore) {
        WebView web = (WebView) view(shown("verifyDialog"), "sylevo_verify_webview");
        // settle lets any login that is not blocked go out, so the count below would show one sent
        // early.
        settle();
        assertEquals(loginsBefore, server.requests("login").size());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/verify"));
        ((VerifyWebDialog.TicketBridge) shadowOf(web).getJavascriptInterface("sylevoVerify")).onTicket(server.issueTicket());
    }
}
