/*
 * Framework dialog fragment that shows the permission rationale. newInstance stores the button,
 * message, theme and permission settings in the arguments bundle so they survive recreation.
 * onAttach resolves which object receives denial callbacks. onCreateDialog rebuilds the config
 * from the arguments and lets it build the dialog with a click listener.
 */
package com.sylevo.sdk.utils.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;

/**
 * 权限请求引导弹窗
 */
public class RationaleDialogFragment extends DialogFragment {

    private RationaleDialogClickListener clickListener;

    private RationaleDialogConfig config;

    private EasyPermissions.PermissionCallbacks permissionCallbacks;

    static RationaleDialogFragment newInstance(int positiveButton, int negativeButton, String rationaleMsg, int theme,
                                               String[] permissions){

        RationaleDialogFragment dialogFragment = new RationaleDialogFragment();

        Bundle args = new RationaleDialogConfig(positiveButton, negativeButton, rationaleMsg, theme, permissions).toBundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // A parent fragment implementing the callbacks takes precedence over the activity; if
        // neither implements them, callbacks stay null and a negative click reports nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && getParentFragment() != null && getParentFragment() instanceof EasyPermissions.PermissionCallbacks){
            permissionCallbacks = (EasyPermissions.PermissionCallbacks) getParentFragment();
        } else if (context instanceof EasyPermissions.PermissionCallbacks){
            permissionCallbacks = (EasyPermissions.PermissionCallbacks) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener built earlier keeps its own reference to the callbacks.
        permissionCallbacks = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back presses and outside touches don't dismiss the dialog, so the outcome arrives
        // through the listener's onClick.
        this.setCancelable(false);

        config = new RationaleDialogConfig(getArguments());
        clickListener = new RationaleDialogClickListener(this, config, permissionCallbacks);
        return config.createDialog(getActivity(), clickListener);
    }

}
