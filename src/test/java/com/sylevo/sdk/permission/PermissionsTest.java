/*
 * Checks Permissions.ensureEach on a Robolectric activity. The observer writes every callback into
 * one log string, so each assertion fixes both which callbacks fired and their order. Permissions
 * already granted are reported at once. Missing ones are requested through the system permission
 * activity, whose answer answer() injects, and only then do the remaining callbacks fire.
 */
package com.sylevo.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Permissions.ensureEach: what is granted, what the player is asked, and what they answer. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder log = new StringBuilder();
    private final PermissionsObserver observer = new PermissionsObserver() {
        @Override
        public void onNext(Permission permission) {
            // substring(19) drops the 19-character "android.permission." prefix, so
            // android.permission.CAMERA is logged as CAMERA.
            log.append(permission.name.substring(19)).append('=').append(permission.granted).append(' ');
        }

        @Override
        public void onGranted() {
            log.append("granted ");
        }

        @Override
        public void onDenied() {
            log.append("denied ");
        }

        @Override
        public void onComplete(String ungranted) {
            // ungranted is logged between brackets, so an empty value shows as complete[] and a
            // denied permission appears by its full name.
            log.append("complete[").append(ungranted).append(']');
        }
    };

    @Test
    public void grantedPermissionsAreReportedWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, AUDIO);
        new Permissions(activity).ensureEach(observer, CAMERA, AUDIO);

        assertEquals("CAMERA=true RECORD_AUDIO=true granted complete[]", log.toString());
        // No activity was started for a result, so permissions that are already granted need no
        // answer from the player.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void missingPermissionsAreAskedAndTheAnswerReported() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        new Permissions(activity).ensureEach(observer, CAMERA, AUDIO);
        // Only CAMERA is reported so far; nothing more is logged until the request's result
        // arrives.
        assertEquals("CAMERA=true ", log.toString());
        answer(PackageManager.PERMISSION_DENIED);
        // After the denial the log gains RECORD_AUDIO=false, then denied, then complete with the
        // full name of the ungranted permission.
        assertEquals("CAMERA=true RECORD_AUDIO=false denied complete[android.permission.RECORD_AUDIO]", log.toString());

        // Answered, it is no longer pending: the next call asks the player again.
        log.setLength(0);
        // A new Permissions on the same activity; the assertion after it shows that a second
        // request goes out and that its grant is reported.
        new Permissions(activity).ensureEach(observer, AUDIO);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("RECORD_AUDIO=true granted complete[]", log.toString());
    }

    /** The system's permission screen for the one missing permission, answered by the player. */
    private void answer(int result) {
        // Takes the next activity started for a result and checks that it is the permission
        // request and names only AUDIO, so a granted permission is never asked again.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(AUDIO, String.join(",", names));
        // The result intent is built like the system's answer: the requested names plus one result
        // per name, in the same order.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }
}
