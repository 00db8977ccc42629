/*
 * Drives password recovery from the login form. An SMS code asked for a phone other than the
 * account's bound one is refused with a toast. The bound phone then gets a code from the test
 * server, and submitting the code with a new password changes the stored password. The login form
 * was filled with that new password before recovery began, so its later click passes only if the
 * reset took effect.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPsdTest extends SdkTestBase {

    @Test
    public void passwordIsResetBySmsCodeAndTheNewOneLogsIn() {
        launch();
        // The first code request uses a number one digit off this bound phone, which reaches the
        // mismatch branch.
        server.addAccount("player01", "secret1").phone = "13800000001";
        View dialog = fillLogin("player01", "newpass1");
        view(dialog, "sylevo_login_forget_password").performClick();
        View forget = shown("forgetPsdDialog");
        type(forget, "sylevo_forget_account", "player01");
        type(forget, "sylevo_forget_phone", "13800000002");
        view(forget, "sylevo_forget_get_code").performClick();
        waitFor(() -> "手机号与绑定手机不一致".equals(ShadowToast.getTextOfLatestToast()));

        type(forget, "sylevo_forget_phone", "13800000001");
        view(forget, "sylevo_forget_get_code").performClick();
        waitFor(() -> server.lastSmsCode("13800000001") != null);
        type(forget, "sylevo_forget_code", server.lastSmsCode("13800000001"));
        type(forget, "sylevo_forget_new_psd", "newpass1");
        view(forget, "sylevo_btn_forget_submit").performClick();
        // The recovery dialog has to close before the login button is clicked again.
        waitFor(() -> fragment("forgetPsdDialog") == null);
        assertEquals("newpass1", server.accounts.get("player01").pwd);

        view(dialog, "sylevo_btn_login_account").performClick();
        waitFor(() -> screen().contains("onLoginResult: player01 uid"));
        assertNull(fragment("logindialog"));
    }
}
