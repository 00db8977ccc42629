package com.sylevo.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterQuickTest extends SdkTestBase {

    @Test
    public void quickRegistrationLogsTheNewAccountInAndShowsIt() {
        launch();
        server.addAccount("taken01", "secret1");
        click(activity, "main_login");
        View register = fragment("logindialog").getView();
        EditText account = (EditText) view(register, "sylevo_et_register_account");
        String uname = account.getText().toString();
        String pwd = ((EditText) view(register, "sylevo_et_register_password")).getText().toString();
        assertEquals(8, pwd.length());

        account.setText("taken01");
        view(register, "sylevo_btn_register").performClick();
        waitFor(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen().contains("onLoginResult"));

        account.setText(uname);
        view(register, "sylevo_btn_register").performClick();
        waitFor(() -> screen().contains("onLoginResult: " + uname + " uid"));
        assertEquals(pwd, server.accounts.get(uname).pwd);
        View shown = fragment("registerQuickDialog").getView();
        assertEquals("账号：" + uname, ((TextView) view(shown, "sylevo_tv_register_account")).getText().toString());
        assertEquals("密码：" + pwd, ((TextView) view(shown, "sylevo_tv_register_password")).getText().toString());
    }
}
