/*
 * Holds the texts, theme and permissions of a permission rationale dialog, and builds the
 * non-cancelable AlertDialog from them. It converts them to and from a Bundle under fixed keys, so
 * they can travel as fragment arguments.
 */
package com.sylevo.sdk.utils.permissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 权限说明弹窗的配置，可存入Fragment的参数
 */
class RationaleDialogConfig {

    /**
     * These names are what toBundle writes and the Bundle constructor reads; changing one breaks
     * reading a Bundle written under the old name, such as restored fragment arguments.
     */
    private static final String KEY_POSITIVE_BUTTON = "positiveButton";
    private static final String KEY_NEGATIVE_BUTTON = "negativeButton";
    private static final String KEY_RATIONALE_MESSAGE = "rationaleMsg";
    private static final String KEY_THEME = "theme";
    private static final String KEY_PERMISSIONS = "permissions";

    int positiveButton;
    int negativeButton;
    int theme;
    int requestCode;
    String rationaleMsg;
    String[] permissions;

    /**
     * @param positiveButton 确定按钮文字的string资源
     * @param negativeButton 取消按钮文字的string资源
     * @param theme          弹窗主题，0为默认
     */
    RationaleDialogConfig(int positiveButton, int negativeButton, String rationaleMsg, int theme, String[] permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMsg = rationaleMsg;
        this.theme = theme;
        this.permissions = permissions;
    }

    RationaleDialogConfig(Bundle bundle) {
        // A missing key reads as 0 or null, so a theme of 0 here selects the default dialog theme
        // in createDialog.
        positiveButton = bundle.getInt(KEY_POSITIVE_BUTTON);
        negativeButton = bundle.getInt(KEY_NEGATIVE_BUTTON);
        rationaleMsg = bundle.getString(KEY_RATIONALE_MESSAGE);
        theme = bundle.getInt(KEY_THEME);
        permissions = bundle.getStringArray(KEY_PERMISSIONS);
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITIVE_BUTTON, positiveButton);
        bundle.putInt(KEY_NEGATIVE_BUTTON, negativeButton);
        bundle.putString(KEY_RATIONALE_MESSAGE, rationaleMsg);
        bundle.putInt(KEY_THEME, theme);
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        return bundle;
    }

    Dialog createDialog(Context context, DialogInterface.OnClickListener listener) {
        // Only a positive theme id is passed to the builder; 0 uses the context's default dialog
        // theme.
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
        // The dialog is not cancelable, so it ends only through one of its two buttons. Both
        // buttons use the same listener, which tells them apart by its which argument.
        return builder
                .setCancelable(false)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .setMessage(rationaleMsg)
                .create();
    }
}
