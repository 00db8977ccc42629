/*
 * Checks the user center's account actions. A user saved from an earlier run sets the uid at
 * launch, and each new login replaces it. The cancel row opens its page in a dialog. Switching
 * account, or cancelling from the account dialog, logs out: the game hears onLogoutResult 1, the
 * user center and float view close, and the uid is cleared until the next login shows the float
 * button again.
 */
package com.sylevo.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.API;
import com.sylevo.sdk.floatView.FloatView;
import com.sylevo.sdk.model.SDKUser;
import com.sylevo.sdk.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Switch account, account cancel and logout from the user center; the game's uid follows. */
public class UserCenterDialogTest extends SdkTestBase {

    @Test
    public void switchAccountAndLogoutLeaveTheButtonHiddenAndTheLoginReopens() {
        // The player's user as the last run of the game left it saved.
        SDKUser saved = new SDKUser();
        saved.setUserID("777");
        saved.setUsername("player0");
        // Saved before launch, so the SDK's start reads this user and the uid is set without a
        // login.
        UserUtils.saveUserData("user", saved, RuntimeEnvironment.getApplication());
        launch();
        assertEquals("777", API.getInstance().getUid());
        login("player1", "secret1");
        assertEquals(server.accounts.get("player1").uid, API.getInstance().getUid());

        userCenterRow("注销", true);
        // The cancel dialog is tagged by the url it shows.
        View cancel = shown(server.base() + "/cancel");
        assertEquals(server.base() + "/cancel", shadowOf((WebView) view(cancel, "sylevo_webview_notice")).getLastLoadedUrl());
        view(cancel, "sylevo_iv_close_dia").performClick();

        userCenterRow("切换账号", true);
        waitFor(() -> screen().contains("onLogoutResult: 1"));
        waitFor(() -> fragment("userCenterDialog") == null);
        assertFalse(FloatView.getInstance().isShowing());
        assertNotEquals(View.VISIBLE, floatButton().getVisibility());
        assertNull(API.getInstance().getUid());

        login("player2", "secret2");
        // A new login is what makes the float button visible again.
        assertEquals(View.VISIBLE, floatButton().getVisibility());

        userCenterRow("账号", true);
        view(shown("accountDialog"), "sylevo_tv_unsubscribe").performClick();
        // Splitting at the marker gives three parts only when the screen shows it twice, once for
        // each logout in this test.
        waitFor(() -> screen().split("onLogoutResult: 1").length == 3);
        waitFor(() -> fragment("userCenterDialog") == null);
        assertFalse(FloatView.getInstance().isShowing());
    }
}
