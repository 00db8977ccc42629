/*
 * Same cashier as PayDialog under its own tag. The sylevo_rb_pay_wechat button is hidden after the
 * base view is built, so that way can't be picked.
 */
package com.sylevo.sdk.dialog;

import android.app.Activity;
import android.view.View;

import com.sylevo.PayParams;
import com.sylevo.sdk.utils.RUtils;

/**
 * 只提供支付宝的收银台（meta-data SYLEVO_ZFB_PAYDIALOG 为 true 时使用）
 */
public class PayDialogZFB extends PayDialog {

    public static void payDiaShow(Activity activity, String platform, PayParams payParams, String discount) {
        show(new PayDialogZFB(), "payDialogZFB", activity, platform, payParams, discount);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(RUtils.addRInfo("id", "sylevo_rb_pay_wechat")).setVisibility(View.GONE);
    }
}
