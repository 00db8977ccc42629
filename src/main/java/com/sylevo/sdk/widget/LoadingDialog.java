/*
 * Keeps at most one loading Dialog in a static field: each show dismisses the previous one first,
 * and cancelDialogForLoading dismisses it and forgets it.
 */
package com.sylevo.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sylevo.sdk.utils.RUtils;

/**
 * The one loading dialog shown while a request runs (layout sylevo_dialog_loading).
 */
public class LoadingDialog {

    /**
     * Shared by every caller, so cancelling from anywhere closes whatever loading dialog is
     * current.
     */
    private static Dialog mLoadingDialog;

    /**
     * Shows the loading dialog with msg over the activity, replacing one already shown. Returns
     * null when the activity is finishing.
     */
    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // The old dialog is closed even when the new one is refused below, so a call with a null
        // or finishing activity still clears the screen.
        cancelDialogForLoading();
        if (context == null || context.isFinishing()) {
            return null;
        }
        View view = context.getLayoutInflater().inflate(RUtils.addRInfo(context, "layout", "sylevo_dialog_loading"), null);
        TextView loadingText = (TextView) view.findViewById(RUtils.addRInfo(context, "id", "sylevo_tv_loading_msg"));
        loadingText.setText(msg);

        mLoadingDialog = new Dialog(context, RUtils.addRInfo(context, "style", "sylevo_loading_dialog"));
        mLoadingDialog.setCancelable(cancelable);
        // Outside taps never close it; only the back key can, and only when cancelable is true.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * 关闭加载对话框
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }
}
