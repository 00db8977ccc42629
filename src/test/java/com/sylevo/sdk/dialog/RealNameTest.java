/*
 * Checks real-name verification at login. Under one server setting login stops at a notice that
 * offers no wait, and the game gets no login result. Under another the login result arrives and
 * the notice can be put off or filled in. The form rejects an empty name locally and a wrong id on
 * the server. A valid id sets the account's fcm to 1, closes the form, reports onAuthentication to
 * the game and posts one AuthenticationEvent.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.text;
import static com.evmerio.lhinterface.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.bean.event.AuthenticationEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import standin.SdkServer;

public class RealNameTest extends SdkTestBase {
    /**
     * Counts AuthenticationEvent posts; greenrobot's EventBus finds the public onEvent method on
     * the registered object.
     */
    public static class Heard {
        public int events;

        public void onEvent(AuthenticationEvent event) {
            events++;
        }
    }

    @Test
    public void loginAsksForTheRealNameAndTheFormGivesIt() {
        server.config.put("real_name", 2);
        launch();
        SdkServer.Account account = server.addAccount("player01", "secret1");
        View dialog = fillLogin("player01", "secret1");
        view(dialog, "sylevo_btn_login_account").performClick();
        View notice = shown("authenticationNoticeDialogn");
        assertEquals("根据国家规定，游戏账号须进行实名认证", text(notice, "sylevo_txt_authentication_content"));
        assertEquals(View.GONE, view(notice, "btn_wait_autonym").getVisibility());
        assertFalse(screen().contains("onLoginResult"));
        // Logging out from the notice closes it without a login result, so the same login form can
        // be used again.
        view(notice, "btn_submit_logout").performClick();
        waitFor(() -> fragment("authenticationNoticeDialogn") == null);

        server.config.put("real_name", 1);
        view(dialog, "sylevo_btn_login_account").performClick();
        waitFor(() -> screen().contains("onLoginResult: player01"));
        notice = shown("authenticationNoticeDialogn");
        assertEquals(View.VISIBLE, view(notice, "btn_wait_autonym").getVisibility());
        view(notice, "btn_autonym").performClick();

        View form = shown("authenticationDialog");
        Heard heard = new Heard();
        // Registering only now means the count covers just the form's submit.
        EventBus.getDefault().register(heard);
        view(form, "sylevo_btn_submit").performClick();
        // An empty name is refused by a toast without a server request.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(form, "sylevo_et_authentication", "张三");
        // This id has one digit too few; the server refuses it and leaves fcm at 0.
        type(form, "sylevo_et_input_id", "11010119900101123");
        view(form, "sylevo_btn_submit").performClick();
        waitFor(() -> "身份信息错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, account.fcm);

        // With 18 digits the server accepts, sets fcm, and the form posts exactly one event before
        // it closes.
        type(form, "sylevo_et_input_id", "110101199001011234");
        view(form, "sylevo_btn_submit").performClick();
        waitFor(() -> screen().contains("onAuthentication: " + account.uid));
        assertEquals(1, account.fcm);
        assertEquals(1, heard.events);
        assertNull(fragment("authenticationDialog"));
    }
}
