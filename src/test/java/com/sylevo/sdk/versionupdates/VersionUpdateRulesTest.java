/*
 * Runs the version check three times against releases that release() writes into the server's
 * "release" config, and each answer leads somewhere else. A release no newer than the game gives
 * no dialog. A newer type "3" release opens a dialog that can't be cancelled; its confirm click
 * opens the url in the browser and leaves the dialog up. A type "1" release starts a download
 * service with no dialog, and once that apk exists in the public downloads directory the next
 * check offers it with "later". Each step waits for its forcedUpdate request or its dialog before
 * the next release replaces the config.
 */
package com.sylevo.sdk.versionupdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The server's latest release against the game's version: no update, a forced one through the browser, a background download. */
public class VersionUpdateRulesTest extends SdkTestBase {

    @Test
    public void eachAnswerGetsItsOwnUpdate() throws Exception {
        // A release no newer than the game: no update.
        int game = CommonUtils.getVersionCode(RuntimeEnvironment.getApplication());
        // The same version code as the game makes forcedUpdate answer update 0. Waiting for
        // exactly one forcedUpdate request makes sure the launch's check was answered before the
        // next release overwrites the config.
        release(game, "3", "2", "https://cdn.example.com/game_v2.apk");
        launch();
        waitFor(() -> server.requests("forcedUpdate").size() == 1);
        ShadowApplication app = shadowOf(activity.getApplication());

        // Forced, through the browser: no "later", the dialog can't be closed and stays after the click.
        release(game + 1, "3", "2", "https://cdn.example.com/game_v3.apk");
        VersionUpdateManager.getDefault().checkVersion(activity);
        // Both the second request and the dialog's view are awaited, since the request can be
        // listed before the dialog has a view to inspect.
        waitFor(() -> server.requests("forcedUpdate").size() == 2
                && fragment("versionUpdateDialog") != null && fragment("versionUpdateDialog").getView() != null);
        assertEquals("the init's answer without an update shows nothing", 1, updateDialogs());
        DialogFragment forced = (DialogFragment) fragment("versionUpdateDialog");
        assertEquals(View.GONE, view(forced.getView(), "sylevo_tv_update_cancel").getVisibility());
        assertFalse(forced.isCancelable());
        view(forced.getView(), "sylevo_tv_update_confirm").performClick();
        // Runs the transactions that the click queued, so that a dismissal caused by the click
        // would already show in the checks below.
        activity.getFragmentManager().executePendingTransactions();
        Intent browser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://cdn.example.com/game_v3.apk", browser.getDataString());
        assertEquals(forced, fragment("versionUpdateDialog"));
        // No service was started, so the forced path goes only to the browser and never to a
        // download.
        assertNull(app.getNextStartedService());
        // Dismissed by hand so that the later checks, which expect no dialog or a fresh one, don't
        // find this one.
        forced.dismiss();

        // Type 1 downloads in the background, without a dialog.
        release(game + 2, "1", "1", "https://cdn.example.com/game_v4.apk");
        VersionUpdateManager.getDefault().checkVersion(activity);
        // The started service is the only sign of the background path, because it shows no dialog.
        // The url and the type travel as intent extras under the DownloadManagerUtils keys.
        waitFor(() -> app.peekNextStartedService() != null);
        Intent service = app.getNextStartedService();
        assertEquals("https://cdn.example.com/game_v4.apk", service.getStringExtra(DownloadManagerUtils.DOWNLOADTASKTAG));
        assertEquals("1", service.getStringExtra(DownloadManagerUtils.DOWNLOADTASKTYPE));
        assertNull(fragment("versionUpdateDialog"));

        // Once that apk is downloaded, the next check offers it in the dialog, with "later".
        File downloads = Environment.getExternalStoragePublicDirectory(DownloadManagerUtils.StoragePublicDirectory);
        // An empty file named after the url's last segment, game_v4.apk, is all this test creates
        // before expecting the next check to offer the apk.
        new File(downloads, "game_v4.apk").createNewFile();
        VersionUpdateManager.getDefault().checkVersion(activity);
        waitFor(() -> fragment("versionUpdateDialog") != null && fragment("versionUpdateDialog").getView() != null);
        assertEquals(View.VISIBLE, view(fragment("versionUpdateDialog").getView(), "sylevo_tv_update_cancel").getVisibility());
    }

    /** The server's latest release. */
    private void release(int versionCode, String type, String downType, String url) {
        // forcedUpdate compares version_code with the game_version_code the SDK posts and answers
        // update 1 only when it is greater; type, url, text and down_type are copied into the
        // answer unchanged.
        Map<String, Object> release = new HashMap<>();
        release.put("version_code", versionCode);
        release.put("type", type);
        release.put("url", url);
        release.put("text", "新版本");
        release.put("down_type", downType);
        server.config.put("release", release);
    }

    /**
     * Counts VersionUpdateDialog instances by class, whatever their tag, so a second dialog shown
     * under another tag would still raise the count.
     */
    private int updateDialogs() {
        int count = 0;
        for (Fragment each : activity.getFragmentManager().getFragments()) {
            count += each instanceof VersionUpdateDialog ? 1 : 0;
        }
        return count;
    }
}
