package com.evmerio.lhinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylevo.sdk.net.status.BaseInfo;

import org.junit.Test;

/** The game's initSDK through ApiCommon: onInitResult, and the server's init config in BaseInfo. */
public class InitTest extends SdkTestBase {

    @Test
    public void initSdkTakesTheServersConfig() {
        server.config.put("can_normal_reg", 0);
        server.config.put("can_mobile_login", 0);
        server.config.put("is_msg_show", 0);
        server.config.put("check_login_virtual", 1);
        server.config.put("virtual_check_type", 2);
        server.config.put("virtual", 1);
        launch();

        assertEquals("onInitResult: 1\n", screen());
        assertEquals("1001", server.requests("initConfig").get(0).get("appid"));
        assertEquals(1, BaseInfo.can_normal_login);
        assertEquals(0, BaseInfo.can_normal_reg);
        assertEquals(0, BaseInfo.can_mobile_login);
        assertFalse(BaseInfo.isMsgShow);
        assertTrue(BaseInfo.isCustomShow);
        assertEquals(1, BaseInfo.check_login_virtual);
        assertEquals(2, BaseInfo.virtual_check_type);
        assertEquals(1, BaseInfo.emulator.getVirtual());
        assertTrue(BaseInfo.account_cancel_url.endsWith("/cancel"));
        assertEquals(1, BaseInfo.initialation.getInfo().getPrivacy_agreement_config().getPrivacy_agreement_status());
    }
}
