/*
 * Changes the password from the account dialog. Empty or mismatched fields are refused with toasts
 * and send no password request. A valid change opens a dialog whose back-to-login option logs out.
 * After that the old password fails with "密码错误" and the new one signs in. It also checks that a
 * LogoutAfterUpdataAccountDialog's Timer thread ends when the dialog is dismissed before its
 * countdown finishes.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** Change password from the account dialog: the new password logs in, the old one no longer does. */
public class ChangePsdDialogTest extends SdkTestBase {

    @Test
    public void changesThePasswordAfterRefusingEmptyAndMismatchedFields() {
        launch();
        login("player1", "secret1");
        userCenterRow("账号", true);
        view(shown("accountDialog"), "sylevo_change_psd").performClick();
        View psd = shown("changePsdDialog");

        view(psd, "sylevo_btn_login_account").performClick();
        // The empty-field toast is the old password field's own hint text, so the test reads the
        // hint instead of spelling it out.
        assertEquals(((TextView) view(psd, "sylevo_old_psd")).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(psd, "sylevo_old_psd", "secret1");
        type(psd, "sylevo_new_psd", "newpass1");
        type(psd, "sylevo_again_new_psd", "newpass2");
        view(psd, "sylevo_btn_login_account").performClick();
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server.
        assertTrue(server.requests("password").isEmpty());

        type(psd, "sylevo_again_new_psd", "newpass1");
        view(psd, "sylevo_btn_login_account").performClick();
        view(shown("TwLogoutAfterUpdataAccountDialog"), "sylevo_tv_back_login").performClick();
        waitFor(() -> screen().contains("onLogoutResult"));

        signIn("player1", "secret1");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        signIn("player1", "newpass1");
        // Three pieces means two "onLoginResult: player1" lines: the first login and this one.
        waitFor(() -> screen().split("onLoginResult: player1").length == 3);

        // A countdown whose view goes before it ends stops with it.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        LogoutAfterUpdataAccountDialog countdown = new LogoutAfterUpdataAccountDialog();
        // The Timer thread already exists right after construction, before show. java.util.Timer
        // threads are named from "Timer" by default.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> !before.contains(thread) && thread.getName().startsWith("Timer")).findFirst().get();
        countdown.show(activity.getFragmentManager(), "countdown");
        shown("countdown");
        countdown.dismissAllowingStateLoss();
        // Dismissing before the countdown ends must stop the timer's thread.
        waitFor(() -> !timer.isAlive());
    }
}
