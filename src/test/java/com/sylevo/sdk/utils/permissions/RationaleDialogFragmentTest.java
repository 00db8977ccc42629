/*
 * Shows a RationaleDialogFragment on a host activity that implements
 * EasyPermissions.PermissionCallbacks, then presses each button. The positive button must request
 * both permissions again with request code 0 and report no denial. The negative button must report
 * both permissions denied to the host with that code and request nothing.
 */
package com.sylevo.sdk.utils.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The rationale dialog's buttons: ask again, or give the permissions up. */
@RunWith(RobolectricTestRunner.class)
public class RationaleDialogFragmentTest {
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static class Host extends Activity implements EasyPermissions.PermissionCallbacks {
        /**
         * Set only by onPermissionsDenied, as the request code followed by the list; null means
         * that callback never ran.
         */
        String denied;

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            denied = requestCode + " " + perms;
        }
    }

    private final Host host = Robolectric.buildActivity(Host.class).setup().get();

    private AlertDialog show() {
        RationaleDialogFragment fragment = RationaleDialogFragment.newInstance(android.R.string.ok, android.R.string.cancel,
                "拍照和语音需要相机与麦克风权限", 0, PERMS);
        fragment.show(host.getFragmentManager(), "rationale");
        // Runs the show transaction at once, so the fragment's dialog exists before it is read.
        host.getFragmentManager().executePendingTransactions();
        // Not cancelable, so back or an outside tap cannot close it; only its two buttons answer.
        assertFalse(fragment.isCancelable());
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void positiveAsksForThePermissionsAgain() {
        AlertDialog dialog = show();
        assertEquals("拍照和语音需要相机与麦克风权限", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper, so any work the click posted has run before the request is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(String.join(",", PERMS), String.join(",", request.requestedPermissions));
        assertNull(host.denied);
    }

    @Test
    public void negativeReportsThePermissionsDenied() {
        show().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // List.toString gives the bracketed, comma-separated form, so request code 0 with both
        // names reads "0 [CAMERA name, RECORD_AUDIO name]".
        assertEquals("0 [android.permission.CAMERA, android.permission.RECORD_AUDIO]", host.denied);
        // The negative button must not start a new permission request.
        assertNull(shadowOf(host).getLastRequestedPermission());
    }
}
