package com.sylevo.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class AutoLoginTest extends SdkTestBase {

    @Test
    public void cachedAccountLogsInByItselfUnlessThePlayerSwitches() {
        launch();
        server.addAccount("player01", "secret1");
        View dialog = fillLogin("player01", "secret1");
        view(dialog, "sylevo_cb_auto_login").performClick();
        view(dialog, "sylevo_btn_login_account").performClick();
        waitFor(() -> screen().contains("onLoginResult: player01"));

        click(activity, "main_login");
        assertEquals("亲爱的player01，登陆中", ((TextView) view(loadingPop(), "sylevo_tv_loading_text")).getText().toString());
        waitFor(() -> screen().split("onLoginResult: player01").length == 3);
        Map<String, String> auto = server.requests("login").get(1);
        assertEquals("2", auto.get("type"));
        assertEquals(32, auto.get("pwd").length());

        // switching brings the dialog back, with the cached account and its kept password
        click(activity, "main_login");
        view(loadingPop(), "sylevo_btn_swi_account").performClick();
        dialog = shown("logindialog");
        EditText pwd = (EditText) view(dialog, "sylevo_et_account_login_password");
        waitFor(() -> auto.get("pwd").contentEquals(pwd.getText()));
        assertEquals(2, server.requests("login").size());
        view(dialog, "sylevo_btn_login_account").performClick();
        waitFor(() -> screen().split("onLoginResult: player01").length == 4);
    }

    private static View loadingPop() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }
}
