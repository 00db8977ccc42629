package com.sylevo.sdk.login;

import static org.junit.Assert.assertTrue;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;

public class ThirdLoginTest extends SdkTestBase {

    /** The WeChat/QQ chooser hands the platform's open id to ThirdLogin; the game gets the user. */
    @Test
    public void openIdLogsInAndReachesTheGame() {
        launch();
        LoginControl.getInstance().ThirdLogin(activity, "0123456789abcdef", "wx");
        waitFor(() -> screen().contains("onLoginResult: wx_0123456789ab uid"));
        assertTrue(screen().contains("uid " + server.accounts.get("wx_0123456789ab").uid));
    }
}
