/*
 * Resets a password in two requests. The code button needs account and phone and sends
 * do=getpwd_mobile_code; the submit button needs all four fields and sends do=getpwd. Each field
 * is checked with isEmpty and read trimmed with textOf, and both requests show a progress dialog.
 * After a successful reset the device's saved login may be rewritten, then the dialog closes.
 */
package com.sylevo.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylevo.sdk.model.GetVerificationCodeResult;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.LoginInfoUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.widget.CountDownTimerButton;

/**
 * 忘记密码：账号 + 绑定的手机号 + 短信验证码，设置新密码
 */
public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView iv_close_dia;
    private EditText et_account;
    private EditText et_phone;
    private EditText et_code;
    private EditText et_new_psd;
    private CountDownTimerButton btn_get_code;
    private Button btn_submit;

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_forget_psd";
    }

    @Override
    public void initView(View view) {
        iv_close_dia = view.findViewById(RUtils.addRInfo("id", "sylevo_iv_close_dia"));
        et_account = view.findViewById(RUtils.addRInfo("id", "sylevo_forget_account"));
        et_phone = view.findViewById(RUtils.addRInfo("id", "sylevo_forget_phone"));
        et_code = view.findViewById(RUtils.addRInfo("id", "sylevo_forget_code"));
        et_new_psd = view.findViewById(RUtils.addRInfo("id", "sylevo_forget_new_psd"));
        btn_get_code = view.findViewById(RUtils.addRInfo("id", "sylevo_forget_get_code"));
        btn_submit = view.findViewById(RUtils.addRInfo("id", "sylevo_btn_forget_submit"));
        iv_close_dia.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * 输入框为空时提示它的 hint，返回 true
     */
    private boolean isEmpty(EditText editText) {
        // Trimmed, so spaces alone count as empty.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.toastShow(mContext, editText.getHint().toString());
            return true;
        }
        return false;
    }

    private String textOf(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v == iv_close_dia) {
            dismiss();
        } else if (v == btn_get_code) {
            // The || chain stops at the first empty field, so only one hint shows; with both
            // fields empty, only the account hint appears.
            if (isEmpty(et_account) || isEmpty(et_phone)) {
                return;
            }
            HttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_code")
                    .isShowprogressDia(mContext, true, "正在获取验证码...")
                    .addParams("uname", textOf(et_account))
                    .addParams("phone", textOf(et_phone))
                    .build()
                    .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                        @Override
                        protected void onNext(GetVerificationCodeResult result) {
                            ToastUtils.toastShow(mContext, "验证码已发送");
                            // The countdown begins only on a successful answer; on failure the
                            // button stays usable.
                            btn_get_code.startTimer();
                        }
                    });
        } else if (v == btn_submit) {
            if (isEmpty(et_account) || isEmpty(et_phone) || isEmpty(et_code) || isEmpty(et_new_psd)) {
                return;
            }
            // Captured at submit time, so the callback compares and saves the values that were
            // sent, even if the fields change while the request runs.
            final String uname = textOf(et_account);
            final String newpwd = textOf(et_new_psd);
            HttpUtils.getInstance().postBASE_URL().addDo("getpwd")
                    .isShowprogressDia(mContext, true, "正在重置密码...")
                    .addParams("uname", uname)
                    .addParams("phone", textOf(et_phone))
                    .addParams("code", textOf(et_code))
                    .addParams("newpwd", newpwd)
                    .build()
                    .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                        @Override
                        protected void onNext(GetVerificationCodeResult result) {
                            ToastUtils.toastShow(mContext, "密码重置成功,请使用新密码登录");
                            // 重置的是本机最后登录、且记着密码的账号时换成新密码，免得下次用旧密码自动登录；
                            // 其他账号的记录（顺序、是否记密码）不动
                            if (uname.equals(LoginInfoUtils.getAccountFromSp(mContext))
                                    && !TextUtils.isEmpty(LoginInfoUtils.getPasswordFromSp(mContext))) {
                                LoginInfoUtils.saveLoginInfoToCache(mContext, uname, newpwd, true);
                            }
                            // Only reached on success; after a failure the dialog stays open so
                            // the user can correct the code and submit again.
                            dismiss();
                        }
                    });
        }
    }
}
