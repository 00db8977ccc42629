package com.sylevo.sdk.utils.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.activity.ChooseLoginTypeDialog;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** WeChat and QQ login with the manifest's app ids: the choice, then the module's open id logs in. */
public class OauthCheckUtilTest extends SdkTestBase {

    @Test
    public void wechatAndQqLogThePlayerIn() {
        launch();

        choose("sylevo_choose_login_wx");
        waitFor(() -> screen().contains("onLoginResult: wx_"));
        choose("sylevo_choose_login_qq");
        waitFor(() -> screen().contains("onLoginResult: qq_"));

        List<Map<String, String>> logins = sent("c", "Third");
        assertEquals(2, logins.size());
        Map<String, String> wx = logins.get(0);
        Map<String, String> qq = logins.get(1);
        assertEquals("wx", wx.get("loginType"));
        assertEquals("qq", qq.get("loginType"));
        assertTrue(server.accounts.containsKey("wx_" + wx.get("openId").substring(0, 12)));
        assertTrue(server.accounts.containsKey("qq_" + qq.get("openId").substring(0, 12)));

        // The account button hands over to the account login.
        choose("sylevo_choose_login_account");
        waitFor(() -> fragment("logindialog") instanceof com.sylevo.sdk.login.LoginDialog);
    }

    private void choose(String button) {
        assertTrue(OauthCheckUtil.getInstance().login(activity));
        waitFor(() -> fragment("logindialog") instanceof ChooseLoginTypeDialog);
        view(shown("logindialog"), button).performClick();
    }
}
