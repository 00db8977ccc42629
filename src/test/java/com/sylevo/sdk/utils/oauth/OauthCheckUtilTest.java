/*
 * Logs in with QQ from the login chooser, then checks that the next press logs in with QQ again
 * without the chooser, sending the same openId in a second Third request. A logout then brings the
 * chooser back, and a WeChat login creates its own wx_ account on the server.
 */
package com.sylevo.sdk.utils.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.activity.ChooseLoginTypeDialog;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** WeChat and QQ login from the start's login button, with the manifest's app ids and login module. */
public class OauthCheckUtilTest extends SdkTestBase {

    @Test
    public void theChosenPlatformLogsInByItselfUntilTheLogout() {
        launch();
        choose("sylevo_choose_login_qq");
        waitFor(() -> screen().contains("onLoginResult: qq_"));

        // The next login goes by itself with QQ, without the chooser.
        click(activity, "main_login");
        // Three pieces after the split means two QQ logins.
        waitFor(() -> screen().split("onLoginResult: qq_").length == 3);
        assertNull(fragment("logindialog"));
        List<Map<String, String>> logins = sent("c", "Third");
        assertEquals(2, logins.size());
        assertEquals("qq", logins.get(1).get("loginType"));
        // Equal openIds show that the second login reused the first one's identity.
        assertEquals(logins.get(0).get("openId"), logins.get(1).get("openId"));

        // After a logout the chooser comes back; WeChat logs in with its own open id.
        click(activity, "main_logout");
        waitFor(() -> screen().contains("onLogoutResult"));
        choose("sylevo_choose_login_wx");
        waitFor(() -> screen().contains("onLoginResult: wx_"));
        Map<String, String> wx = sent("c", "Third").get(2);
        assertEquals("wx", wx.get("loginType"));
        // The server names the account wx_ plus the first 12 characters of the openId, so this
        // shows the WeChat login made its own account.
        assertTrue(server.accounts.containsKey("wx_" + wx.get("openId").substring(0, 12)));
    }

    private void choose(String button) {
        click(activity, "main_login");
        // Polls until the fragment tagged logindialog is the chooser, so the click cannot land on
        // another dialog that uses the same tag.
        waitFor(() -> fragment("logindialog") instanceof ChooseLoginTypeDialog);
        view(shown("logindialog"), button).performClick();
    }
}
