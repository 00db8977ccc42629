/*
 * Logs in, logs out and checks that both the server and the SDK forgot the user, then opens the
 * exit dialog twice: cancel keeps the activity and confirm finishes it.
 */
package com.evmerio.lhinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylevo.TlSdk;

import org.junit.Test;

/** The game's logout (onLogoutResult) and exit (the exit dialog: confirm or cancel). */
public class LogoutExitTest extends SdkTestBase {

    @Test
    public void logoutThenExit() {
        launch();
        login("player2", "secret2");

        click(activity, "main_logout");
        waitFor(() -> screen().endsWith("onLogoutResult: 1\n"));
        assertEquals(1, server.requests("unlogin").size());
        assertNull(TlSdk.getInstance().getUser());
        // Both forms of getUser must be null, the one without a context and the one that reads
        // through the activity.
        assertNull(TlSdk.getInstance().getUser(activity));

        click(activity, "main_exit");
        view(shown("exitDiglog"), "sylevo_exit_cencal").performClick();
        assertTrue(screen().endsWith("onExitResult: false\n"));
        // Waiting for the fragment to go keeps the next click from finding the old exitDiglog.
        waitFor(() -> fragment("exitDiglog") == null);
        assertFalse(activity.isFinishing());

        click(activity, "main_exit");
        view(shown("exitDiglog"), "sylevo_exit_sure").performClick();
        assertTrue(screen().endsWith("onExitResult: true\n"));
        assertTrue(activity.isFinishing());
        waitFor(() -> fragment("exitDiglog") == null);
    }
}
