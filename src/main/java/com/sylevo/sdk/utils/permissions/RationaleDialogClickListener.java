/*
 * Handles the buttons of the permission rationale dialog. The positive button asks the host to
 * request the configured permissions again. Any other button reports every configured permission
 * as denied to the callbacks, when there are any.
 */
package com.sylevo.sdk.utils.permissions;

import android.content.DialogInterface;
import android.os.Build;

import java.util.Arrays;

/**
 * 对话框点击事件
 */
class RationaleDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The parent fragment when the dialog is nested, otherwise its activity; it stays null below
     * API 17, where the version check skips the lookup.
     */
    private Object mHost;

    private RationaleDialogConfig mConfig;

    private EasyPermissions.PermissionCallbacks mCallbacks;

    /**
     * Two constructors serve the support-library and the framework dialog fragment, and both
     * resolve the host in the same way.
     */
    RationaleDialogClickListener(RationaleDialogFragmentCompat compat, RationaleDialogConfig config, EasyPermissions.PermissionCallbacks callbacks) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mHost = compat.getParentFragment() != null ? compat.getParentFragment() : compat.getActivity();
        }

        mConfig = config;
        mCallbacks = callbacks;
    }

    public RationaleDialogClickListener(RationaleDialogFragment dialogFragment, RationaleDialogConfig config, EasyPermissions.PermissionCallbacks callbacks) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mHost = dialogFragment.getParentFragment() != null ? dialogFragment.getParentFragment() : dialogFragment.getActivity();
        }

        mConfig = config;
        mCallbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE){
            EasyPermissions.executePermissionsRequest(mHost, mConfig.permissions, mConfig.requestCode);
        } else {
            // Permission denied.
            notifyPermissionDenied();
        }
    }

    private void notifyPermissionDenied() {
        if (mCallbacks != null) {
            mCallbacks.onPermissionsDenied(mConfig.requestCode, Arrays.asList(mConfig.permissions));
        }
    }
}
