/*
 * Turns on the server's human check for login, then registers a new account. The test passes only
 * if the game gets the login callback while the server sees exactly one login request.
 */
package com.sylevo.sdk.login;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;

/** With the web human check on, the login right after a registration goes through on the registration's session. */
public class RegisterWebCheckTest extends SdkTestBase {

    @Test
    public void newAccountIsLoggedInWithoutTheCheck() {
        server.config.put("check_login_virtual", 1);
        server.config.put("virtual_check_type", 1);
        launch();
        clickLogin();
        View register = shown("logindialog");
        String uname = ((EditText) view(register, "sylevo_et_register_account")).getText().toString();
        view(register, "sylevo_btn_register").performClick();
        waitFor(() -> screen().contains("onLoginResult: " + uname + " uid"));
        assertEquals(1, server.requests("login").size());
    }
}
