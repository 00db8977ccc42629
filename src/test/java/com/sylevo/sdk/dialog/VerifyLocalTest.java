/*
 * Checks the local tap check shown before a login when the server asks for it. The words must be
 * tapped in the order shown in the prompt. A wrong order resets every word and sends nothing, and
 * the right order lets the login go out. The auto-login through clickLogin must pass the same
 * check before its request. tap() presses, for each character, the first enabled word that starts
 * with it.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;

public class VerifyLocalTest extends SdkTestBase {

    @Test
    public void localCheckWantsTheWordsTappedInOrderBeforeTheLoginAndTheAutoLogin() {
        // Both settings are made before launch: the check is on, and the second type selects this
        // local check.
        server.config.put("check_login_virtual", 1);
        server.config.put("virtual_check_type", 2);
        launch();
        server.addAccount("player01", "secret1");
        signInWithAutoLogin("player01", "secret1");

        View check = shown("verifyLocalDialog");
        ViewGroup board = (ViewGroup) view(check, "tapVerificationView");
        TextView asked = (TextView) view(check, "tvVerifyText");
        // Tapping in reverse order fails the check, and afterwards every word is enabled again for
        // a new try.
        tap(board, new StringBuilder(asked.getText()).reverse().toString());
        for (int i = 0; i < board.getChildCount(); i++) {
            assertTrue(board.getChildAt(i).isEnabled());
        }
        // settle lets any request run, so a count of zero proves the failed check sent no login.
        settle();
        assertEquals(0, server.requests("login").size());
        tap(board, asked.getText().toString());
        waitFor(() -> screen().contains("onLoginResult: player01"));

        clickLogin();
        check = shown("verifyLocalDialog");
        settle();
        // Still one login request: the auto-login's own request waits until the new check is
        // passed.
        assertEquals(1, server.requests("login").size());
        tap((ViewGroup) view(check, "tapVerificationView"), text(check, "tvVerifyText"));
        // Three parts mean two login results, one from the form and one from the auto-login.
        waitFor(() -> screen().split("onLoginResult: player01").length == 3);
    }

    /** Taps the board's words in the order given. */
    private static void tap(ViewGroup board, String words) {
        for (char c : words.toCharArray()) {
            for (int i = 0; i < board.getChildCount(); i++) {
                TextView word = (TextView) board.getChildAt(i);
                if (word.isEnabled() && word.getText().charAt(0) == c) {
                    word.performClick();
                    break;
                }
            }
        }
    }
}
