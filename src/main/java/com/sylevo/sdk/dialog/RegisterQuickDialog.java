/*
 * Shows a newly created account and its password. startDialog puts both into the arguments,
 * initView prints them with their labels, and the confirm button closes the dialog.
 */
package com.sylevo.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylevo.sdk.utils.RUtils;

/**
 * 快速注册成功后显示新账号和密码，提醒玩家记住
 */
public class RegisterQuickDialog extends BaseDialogFragment {

    /**
     * The values live in the arguments, so a recreated dialog shows the same account and password.
     */
    public static void startDialog(Activity activity, String account, String password) {
        RegisterQuickDialog dialog = new RegisterQuickDialog();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("password", password);
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "registerQuickDialog");
    }

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_register_quick";
    }

    @Override
    public void initView(View view) {
        TextView tv_account = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_register_account"));
        TextView tv_password = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_register_password"));
        Button btn_confirm = view.findViewById(RUtils.addRInfo("id", "sylevo_btn_register_confirm"));
        tv_account.setText("账号：" + getArguments().getString("account"));
        tv_password.setText("密码：" + getArguments().getString("password"));
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with dismissAllowingStateLoss, so a tap that comes after the activity
                // saved its state closes the dialog instead of throwing.
                dismissAllowingStateLoss();
            }
        });
    }
}
