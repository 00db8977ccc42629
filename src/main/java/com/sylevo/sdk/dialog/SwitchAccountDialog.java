/*
 * Asks whether to switch accounts. Cancel only closes. Confirm closes and then posts
 * AccountChangeLogoutEvent on the default EventBus. onStart sizes the window from the screen's
 * long side.
 */
package com.sylevo.sdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;

import com.sylevo.bean.event.AccountChangeLogoutEvent;
import com.sylevo.sdk.utils.RUtils;

import de.greenrobot.event.EventBus;

/**
 * 切换账号确认（快速登录时由用户中心打开）。确定后发出 AccountChangeLogoutEvent，
 * 用户中心收到后关闭并登出。
 */
public class SwitchAccountDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_switch_account";
    }

    @Override
    public void initView(View view) {
        view.findViewById(RUtils.addRInfo("id", "sylevo_btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(RUtils.addRInfo("id", "sylevo_btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the event is posted, so it is already closing
                // when subscribers react.
                dismiss();
                EventBus.getDefault().post(new AccountChangeLogoutEvent());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // getDialog or its window is null when the fragment isn't showing as a dialog, and then
        // the layout is left alone.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Sized from the longer side, so the size doesn't swap with orientation. On a
            // 1920×1080 screen the window becomes 864 × 576 pixels.
            int longSide = Math.max(dm.widthPixels, dm.heightPixels);
            getDialog().getWindow().setLayout((int) (longSide * 0.45), (int) (longSide * 0.3));
        }
    }
}
