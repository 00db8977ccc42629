/*
 * Checks, after one launch, that initialisation reports success, sends the manifest game id,
 * copies the server config into BaseInfo's static fields, and later attaches the device addresses
 * to requests.
 */
package com.evmerio.lhinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylevo.sdk.net.status.BaseInfo;

import org.junit.Test;

import java.util.Map;

/** The app starts with MyApplication; the game's initSDK through ApiCommon: onInitResult, and the server's init config in BaseInfo, and the device's address. */
public class InitTest extends SdkTestBase {

    @Test
    public void initSdkTakesTheServersConfig() {
        // Non-default values for three fields, so that their asserts show the server's values were
        // applied rather than defaults.
        server.config.put("check_login_virtual", 1);
        server.config.put("virtual_check_type", 2);
        server.config.put("virtual", 1);
        launch();

        assertTrue(activity.getApplication() instanceof MyApplication);
        assertEquals("onInitResult: 1\n", screen());
        // The manifest's game id, as the SDK read it at the app's start.
        assertEquals("1001", server.requests("initConfig").get(0).get("appid"));
        // The server's defaults where not set above: 1 (true), not the fields' own 0 (false).
        assertEquals(1, BaseInfo.can_normal_login);
        assertEquals(1, BaseInfo.can_normal_reg);
        assertEquals(1, BaseInfo.can_mobile_login);
        assertTrue(BaseInfo.isMsgShow);
        assertTrue(BaseInfo.isCustomShow);
        assertEquals(1, BaseInfo.check_login_virtual);
        assertEquals(2, BaseInfo.virtual_check_type);
        assertEquals(1, BaseInfo.emulator.getVirtual());
        assertTrue(BaseInfo.account_cancel_url.endsWith("/cancel"));
        assertEquals(1, BaseInfo.initialation.getInfo().getPrivacy_agreement_config().getPrivacy_agreement_status());

        // The device's address, as the address server sees it, goes with every request after init.
        waitFor(() -> BaseInfo.ipv4 != null && BaseInfo.ipv6 != null);
        // settle sends a request of the test's own once the addresses are known, so its recorded
        // parameters show what every later request carries.
        settle();
        Map<String, String> after = sent("path", "/test/settle").get(0);
        assertEquals("127.0.0.1", after.get("ipv4"));
        assertEquals("127.0.0.1", after.get("ipv6"));
    }
}
