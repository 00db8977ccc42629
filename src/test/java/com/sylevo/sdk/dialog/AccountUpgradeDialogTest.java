/*
 * Walks the account upgrade flow for an account with a bound phone. From the account dialog the
 * upgrade entry opens a form that refuses an empty new account with a toast. The form then takes a
 * new name and password plus the SMS code the server sent to the bound phone. On success the old
 * account is gone on the server, a logout countdown dialog ends in a logout that hides the float
 * view, and the new name and password sign in.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.floatView.FloatView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Account upgrade with the bound phone's code, then the logout countdown and a login with the new account. */
public class AccountUpgradeDialogTest extends SdkTestBase {

    @Test
    public void upgradesTheAccountAndLogsOutAfterTheCountdown() {
        launch();
        // The phone is set on the server account before sign-in, so the upgrade's code goes to it
        // without typing a number.
        server.addAccount("player1", "secret1").phone = "13800000001";
        signIn("player1", "secret1");
        waitFor(() -> screen().contains("onLoginResult: player1"));
        userCenterRow("账号", true);
        View account = shown("accountDialog");
        // The upgrade entry shows up only after a delay, so it is waited for before the click.
        waitFor(() -> view(account, "sylevo_tv_account_upgrade").getVisibility() == View.VISIBLE);
        view(account, "sylevo_tv_account_upgrade").performClick();
        View upgrade = shown("accountUpgradeDialog");

        view(upgrade, "sylevo_btn_upgrade").performClick();
        // The empty-name check runs before any code or server request.
        assertEquals("请输入新账号", ShadowToast.getTextOfLatestToast());
        type(upgrade, "sylevo_et_upgrade_account", "newname1");
        type(upgrade, "sylevo_et_upgrade_password", "newpass1");
        view(upgrade, "sylevo_btn_get_code").performClick();
        // The code exists only once the server has handled the send request.
        waitFor(() -> server.lastSmsCode("13800000001") != null);
        type(upgrade, "sylevo_et_input_code", server.lastSmsCode("13800000001"));
        view(upgrade, "sylevo_btn_upgrade").performClick();

        shown("logoutAfterUpdataAccountDialog");
        // Checked right after the countdown dialog appears: the server has already renamed the
        // account.
        assertFalse(server.accounts.containsKey("player1"));
        waitFor(() -> screen().contains("onLogoutResult"));
        // The float view is hidden after the logout.
        assertFalse(FloatView.getInstance().isShowing());

        signIn("newname1", "newpass1");
        waitFor(() -> screen().contains("onLoginResult: newname1"));
    }
}
