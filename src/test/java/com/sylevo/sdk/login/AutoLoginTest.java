/*
 * Covers automatic login for a cached account. After a sign-in with auto-login on, a second login
 * press shows a loading pop that logs in by itself after a countdown, sending login type 2 and a
 * 32-character pwd. The same pop object is then shown again and dismissed. A last press uses the
 * pop's switch button, which must cancel the countdown, refill the dialog with the cached account
 * and password, and still allow a login by hand.
 */
package com.sylevo.sdk.login;

import static com.evmerio.lhinterface.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.popwindows.SwiAccountLoadingPop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class AutoLoginTest extends SdkTestBase {

    @Test
    public void cachedAccountLogsInByItselfUnlessThePlayerSwitches() {
        launch();
        server.addAccount("player01", "secret1");
        signInWithAutoLogin("player01", "secret1");
        waitFor(() -> screen().contains("onLoginResult: player01"));

        clickLogin();
        assertEquals("亲爱的player01，登陆中", text(loadingPop(), "sylevo_tv_loading_text"));
        SwiAccountLoadingPop pop = (SwiAccountLoadingPop) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each onLoginResult line adds one piece to the split, so 3 pieces means two logins: the
        // manual sign-in and this automatic one.
        waitFor(() -> screen().split("onLoginResult: player01").length == 3);
        // Index 1 is the second login request, the one the pop sent by itself.
        Map<String, String> auto = server.requests("login").get(1);
        assertEquals("2", auto.get("type"));
        assertEquals(32, auto.get("pwd").length());

        // Shown again, the pop counts down anew; dismissed, it leads to no login (checked below)
        pop.showPop();
        // Half a second of real time lets the restarted countdown tick before isShowing is read.
        long firstTick = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > firstTick);
        assertTrue(pop.isShowing());
        pop.dismiss();

        // switching brings the dialog back, with the cached account and its kept password, and
        // cancels the auto-login: its countdown (2 s, real time) passes without a login
        clickLogin();
        view(loadingPop(), "sylevo_btn_swi_account").performClick();
        View dialog = shown("logindialog");
        waitFor(() -> auto.get("pwd").equals(text(dialog, "sylevo_et_account_login_password")));
        // 3000 ms of real time is longer than the 2 s countdown, so a login that was not cancelled
        // would have been sent by now; settle() drains pending work before the count is read.
        long countdownOver = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > countdownOver);
        settle();
        // Still 2, the sign-in and the first automatic login; neither the dismissed pop nor the
        // switched one added a request.
        assertEquals(2, server.requests("login").size());
        view(dialog, "sylevo_btn_login_account").performClick();
        // 4 pieces: a third login, made by hand with the refilled fields.
        waitFor(() -> screen().split("onLoginResult: player01").length == 4);
    }

    /**
     * Takes the latest popup recorded by the application shadow and fails unless it is still
     * showing, so callers always read a visible pop.
     */
    private static View loadingPop() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }
}
