/*
 * Walks the account login dialog. A wrong password must show the server's message as a toast and
 * give the game no login callback. The right password then logs in, closes the dialog, shows the
 * float button and a custom welcome toast. Reopening the login shows which fields were kept.
 */
package com.sylevo.sdk.login;

import static com.evmerio.lhinterface.Views.text;
import static com.evmerio.lhinterface.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.floatView.FloatView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountLoginTest extends SdkTestBase {

    @Test
    public void accountLogsInAndAWrongPasswordShowsTheServersMessage() {
        launch();
        server.addAccount("player01", "secret1");
        View dialog = fillLogin("player01", "wrong1");
        view(dialog, "sylevo_btn_login_account").performClick();
        // Polled because the server's reply is handled asynchronously; screen() is the game's log,
        // and no onLoginResult line in it means the failure was not reported as a login.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen().contains("onLoginResult"));

        type(dialog, "sylevo_et_account_login_password", "secret1");
        view(dialog, "sylevo_cb_remember_pad").performClick();
        view(dialog, "sylevo_btn_login_account").performClick();
        // The expected line carries the uid the server gave the account when it was added, so the
        // uid must reach the game unchanged.
        waitFor(() -> screen().contains("onLoginResult: player01 uid " + server.accounts.get("player01").uid));
        assertNull(fragment("logindialog"));
        assertTrue(FloatView.getInstance().isShowing());
        View welcome = ShadowToast.getLatestToast().getView();
        // The welcome toast uses its own view, so its text is read from a field in that view
        // rather than from the toast's text.
        assertEquals("亲爱的player01,欢迎回来", text(welcome, "sylevo_tv_loading_text"));

        // the account is kept, its password only when asked
        clickLogin();
        dialog = shown("logindialog");
        EditText account = (EditText) view(dialog, "sylevo_et_account_login_account");
        // The account field is refilled asynchronously, hence the wait; the password field is read
        // only after that and must be empty.
        waitFor(() -> "player01".contentEquals(account.getText()));
        assertEquals("", text(dialog, "sylevo_et_account_login_password"));
    }
}
