/*
 * Drives TlSdk.onLoginResult with a channel's JSON and checks the SDK's server login that follows.
 * A valid uid yields a server account keyed "ext_" plus that uid, whose own uid becomes the SDK
 * user id and is printed on screen. A refused extension shows the server's message as a toast and
 * in an error dialog, and leaves the logged-in user and the screen's single login line as they
 * were.
 */
package com.sylevo;

import static com.evmerio.lhinterface.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The channel's login handed on by the game (TlSdk.onLoginResult): extLogin on the server. */
public class ExtLoginTest extends SdkTestBase {

    @Test
    public void extensionLoginHandsTheUserOn() {
        launch();

        // The whole JSON string is the extension. Its uid c77 gives the server account key ext_c77
        // read below.
        TlSdk.getInstance().onLoginResult("{\"uid\":\"c77\"}", false);
        waitFor(() -> screen().contains("onLoginResult: "));
        String uid = server.accounts.get("ext_c77").uid;
        assertTrue(screen().endsWith("onLoginResult: ext_c77 uid " + uid + "\n"));
        // The raw JSON string reaches the server as the extension parameter, unchanged.
        assertEquals("{\"uid\":\"c77\"}", server.requests("extLogin").get(0).get("extension"));
        assertEquals(uid, TlSdk.getInstance().getUserId());

        // The server refuses: its message as a toast and in the "数据错误" dialog; the user stays.
        TlSdk.getInstance().onLoginResult("{}", false);
        View dialog = shown("onAuthResult");
        assertEquals("extension 无效", ShadowToast.getTextOfLatestToast());
        assertEquals("数据错误", text(dialog, "sylevo_tv_dialog_title"));
        assertEquals("extension 无效\nret : 0", text(dialog, "sylevo_tv_dialog_content"));
        assertEquals(uid, TlSdk.getInstance().getUserId());
        // Splitting on the marker gives occurrences plus one pieces while text follows the last
        // one, which the trailing newline ensures. So 2 pieces means one login line: the refusal
        // printed none.
        assertEquals(1, screen().split("onLoginResult").length - 1);
    }
}
