/*
 * Checks that with can_normal_reg at 0 the login dialog opens on the phone form with the
 * phone-login link hidden. Its right-hand link switches to the account form and then hides itself,
 * so registration is never reachable.
 */
package com.sylevo.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;

public class LoginDialogSwitchTest extends SdkTestBase {

    /** With registration closed by the server, the dialog opens on phone login and offers no registration. */
    @Test
    public void closedRegistrationIsNotOffered() {
        server.config.put("can_normal_reg", 0);
        launch();
        clickLogin();
        View dialog = shown("logindialog");
        assertNotNull(view(dialog, "sylevo_et_phone_number"));
        assertEquals(View.INVISIBLE, view(dialog, "sylevo_tv_phonelogin").getVisibility());
        TextView right = (TextView) view(dialog, "sylevo_tv_registeraccount");
        // With registration closed, the right-hand link is relabelled to lead to account login
        // instead of registration.
        assertEquals("已有账号", right.getText().toString());
        right.performClick();
        assertNotNull(view(dialog, "sylevo_et_account_login_account"));
        assertEquals(View.INVISIBLE, right.getVisibility());
    }
}
