/*
 * Logs in by phone number. The code request goes to the test server, which records the code it
 * issued. A wrong code must be refused with a toast and give no login callback. The recorded code
 * must then log in the account that carries that phone number.
 */
package com.sylevo.sdk.login;

import static com.evmerio.lhinterface.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PhoneLoginTest extends SdkTestBase {

    @Test
    public void phoneLogsInWithTheSmsCodeAndAWrongCodeIsRefused() {
        launch();
        server.addAccount("player01", "secret1").phone = "13800000001";
        clickLogin();
        View dialog = shown("logindialog");
        view(dialog, "sylevo_tv_phonelogin").performClick();
        type(dialog, "sylevo_et_phone_number", "13800000001");
        view(dialog, "sylevo_btn_phone_get_code").performClick();
        // The sent code's answer is handled (its toast shown) before a wrong code is tried.
        waitFor(() -> !view(dialog, "sylevo_btn_phone_get_code").isEnabled());
        String code = server.lastSmsCode("13800000001");

        // Picks a six-digit code that always differs from the issued one; if the server issued
        // 000000, the test types 000001.
        type(dialog, "sylevo_et_phone_code", code.equals("000000") ? "000001" : "000000");
        view(dialog, "sylevo_btn_phone_login").performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen().contains("onLoginResult"));

        type(dialog, "sylevo_et_phone_code", code);
        view(dialog, "sylevo_btn_phone_login").performClick();
        waitFor(() -> screen().contains("onLoginResult: player01 uid"));
        // The phone number must arrive unchanged in the second recorded phone_login request.
        assertEquals("13800000001", server.requests("phone_login").get(1).get("phone"));
    }
}
