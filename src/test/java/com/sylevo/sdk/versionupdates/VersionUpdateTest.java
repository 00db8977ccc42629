/*
 * Follows one update from the launch to the installer inside Robolectric. A newer type "2" release
 * makes the launch show the update dialog, and confirming it starts DownLoadService. The test then
 * runs that service by hand so that it enqueues the apk with the shadow DownloadManager. Progress
 * and completion are fed back through the shadow request, a content-change notification and the
 * completion broadcast. Each stage waits on the download dialog's text, and the install intent is
 * expected twice: once on completion and again from the confirm button.
 */
package com.sylevo.sdk.versionupdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.versionupdates.service.DownLoadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** An update that the init finds: the dialog, the download with its progress, and the install. */
public class VersionUpdateTest extends SdkTestBase {

    @Test
    public void updateIsDownloadedWithProgressAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server's latest release is newer than the game.
        Map<String, Object> release = new HashMap<>();
        release.put("version_code", CommonUtils.getVersionCode(app) + 1);
        release.put("type", "2");
        release.put("url", "https://cdn.example.com/game_v2.apk");
        release.put("text", "新版本：修复若干问题");
        release.put("down_type", "1");
        server.config.put("release", release);
        // Makes the shadow package manager report the system downloads provider package as
        // installed.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        // As on a device, the public directories lie in the external storage.
        Path sdcard = RuntimeEnvironment.getTempDirectory().create("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        // The public directories resolve under the same temp directory, which is why the finished
        // apk is expected at Download/game_v2.apk inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);

        launch();
        waitFor(() -> fragment("versionUpdateDialog") != null && fragment("versionUpdateDialog").getView() != null);
        View dialog = fragment("versionUpdateDialog").getView();
        assertEquals("新版本：修复若干问题", text(dialog, "sylevo_tv_update_content"));
        assertEquals(View.VISIBLE, view(dialog, "sylevo_tv_update_cancel").getVisibility());
        view(dialog, "sylevo_tv_update_confirm").performClick();
        // Confirming replaces the update dialog with the download dialog; waiting on both
        // conditions makes sure the swap has finished.
        waitFor(() -> fragment("downLoadDialog") != null && fragment("versionUpdateDialog") == null);

        // The dialog starts the download service, which hands the apk to the system's download manager.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records startService, so the service is built and started here with the
        // recorded intent, no flags and start id 1.
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The download id isn't handed to the test, so it is read from the first row of an
        // unfiltered query. Exactly one request was just asserted, so that row is this download.
        Cursor all = manager.query(new DownloadManager.Query());
        all.moveToFirst();
        long id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(manager).getRequest(id));
        assertEquals("https://cdn.example.com/game_v2.apk", download.getUri().toString());

        // The system reports progress through its content provider.
        download.setTotalSize(4 << 20);
        // The total is 4 << 20, which is 4 MiB, and 1 << 20, 1 MiB, is done, so the dialog should
        // read 25% and 1.0M/4.0M.
        download.setBytesSoFar(1 << 20);
        download.setStatus(DownloadManager.STATUS_RUNNING);
        // Notifies the content uri of this download id, as the system does on progress. The new
        // sizes and status are only set on the shadow request, so the dialog sees them after this
        // change is reported.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        View progress = fragment("downLoadDialog").getView();
        waitFor(() -> "25%".equals(text(progress, "sylevo_tv_percent")));
        assertEquals("1.0M/4.0M", text(progress, "sylevo_zise"));

        // Done: the file is there and the system broadcasts the completion; the apk goes to the installer.
        File file = new File(download.getDestination().getPath());
        // The file is written at the request's destination before success is reported, so anything
        // that looks for the apk on completion finds it; its three bytes are arbitrary.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        download.setBytesSoFar(4 << 20);
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the id read from the query, which lets the SDK match it to its own
        // request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> view(progress, "sylevo_tv_confirm").getVisibility() == View.VISIBLE);
        // One install intent right on completion; the confirm click below must start a second,
        // identical one.
        assertInstalls(shadowOf(app).getNextStartedActivity());
        assertTrue(sdcard.resolve("Download/game_v2.apk").toFile().exists());
        view(progress, "sylevo_tv_confirm").performClick();
        assertInstalls(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The apk is opened through a content uri under the fileProvider authority and typed as an
     * Android package archive, not as a file uri.
     */
    private static void assertInstalls(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.evmerio.lhinterface.sylevo.fileProvider/sylevo_download/game_v2.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    /**
     * A view with this id that is not a TextView fails the cast.
     */
    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }
}
