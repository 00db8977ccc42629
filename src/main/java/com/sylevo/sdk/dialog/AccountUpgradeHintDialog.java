/*
 * A one-button hint dialog whose confirm button dismisses it; onStart sizes its window from the
 * screen's longer side.
 */
package com.sylevo.sdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;

import com.sylevo.sdk.utils.RUtils;

/**
 * 账号升级前需要先绑定手机的提示
 */
public class AccountUpgradeHintDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_account_upgrade_hint";
    }

    @Override
    public void initView(View view) {
        view.findViewById(RUtils.addRInfo("id", "sylevo_btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Sizing from the long side keeps the same size in either orientation: on a 1920x1080
            // screen the window is 864 wide and 576 high.
            int longSide = Math.max(dm.widthPixels, dm.heightPixels);
            getDialog().getWindow().setLayout((int) (longSide * 0.45), (int) (longSide * 0.3));
        }
    }
}
