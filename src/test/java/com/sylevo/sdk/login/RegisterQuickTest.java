/*
 * Runs quick registration from the login dialog, which opens prefilled with an account name and an
 * 8-character password. A name the server already has is refused with the server's message and no
 * login. The prefilled name registers and logs in, the server stores the shown password, and a
 * dialog then shows both account and password.
 */
package com.sylevo.sdk.login;

import static com.evmerio.lhinterface.Views.text;
import static com.evmerio.lhinterface.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterQuickTest extends SdkTestBase {

    @Test
    public void quickRegistrationLogsTheNewAccountInAndShowsIt() {
        launch();
        server.addAccount("taken01", "secret1");
        clickLogin();
        View register = shown("logindialog");
        // Both prefilled values are read before the name field is overwritten, so the original
        // name can be typed back later.
        String uname = text(register, "sylevo_et_register_account");
        String pwd = text(register, "sylevo_et_register_password");
        assertEquals(8, pwd.length());

        type(register, "sylevo_et_register_account", "taken01");
        view(register, "sylevo_btn_register").performClick();
        waitFor(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen().contains("onLoginResult"));

        type(register, "sylevo_et_register_account", uname);
        view(register, "sylevo_btn_register").performClick();
        waitFor(() -> screen().contains("onLoginResult: " + uname + " uid"));
        // The password the server stored equals the prefilled one, so the field's value is what
        // was sent.
        assertEquals(pwd, server.accounts.get(uname).pwd);
        View shown = shown("registerQuickDialog");
        assertEquals("账号：" + uname, text(shown, "sylevo_tv_register_account"));
        assertEquals("密码：" + pwd, text(shown, "sylevo_tv_register_password"));
    }
}
