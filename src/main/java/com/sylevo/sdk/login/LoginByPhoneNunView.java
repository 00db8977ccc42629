/*
 * Lays out a phone login form inside a FrameLayout and drives two server calls. login_phone_code
 * sends the phone, and on an answer the code button starts its countdown. phone_login sends the
 * phone and the code; an answer with info is stored in BaseInfo and handed to LoginControl to
 * finish the login. Both buttons share onClick, which checks the phone first, so neither call goes
 * out with an empty number. An error answer goes to AuthenticationNoticeDialogn.openFCM.
 */
package com.sylevo.sdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sylevo.sdk.dialog.AuthenticationNoticeDialogn;
import com.sylevo.sdk.model.GetVerificationCodeResult;
import com.sylevo.sdk.model.LoginReturn;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.widget.CountDownTimerButton;

/**
 * 手机号登录：手机号 + 短信验证码
 */
public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private EditText et_phone;
    private EditText et_code;
    private CountDownTimerButton btn_get_code;
    private Button btn_login;

    public LoginByPhoneNunView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        View view = inflate(activity, RUtils.addRInfo("layout", "sylevo_login_phone"), this);
        et_phone = (EditText) view.findViewById(RUtils.addRInfo("id", "sylevo_et_phone_number"));
        et_code = (EditText) view.findViewById(RUtils.addRInfo("id", "sylevo_et_phone_code"));
        btn_get_code = (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id", "sylevo_btn_phone_get_code"));
        btn_login = (Button) view.findViewById(RUtils.addRInfo("id", "sylevo_btn_phone_login"));
        btn_get_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            // The field's hint text doubles as the toast, so the prompt matches the layout.
            ToastUtils.toastShow(mActivity, et_phone.getHint().toString());
            return;
        }
        // The phone check covers both buttons; the code field is read only for login.
        if (v == btn_get_code) {
            getCode(phone);
        } else if (v == btn_login) {
            String code = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(mActivity, et_code.getHint().toString());
                return;
            }
            login(phone, code);
        }
    }

    private void getCode(String phone) {
        HttpUtils.getInstance().postBASE_URL().addDo("login_phone_code")
                .isShowprogressDia(mActivity, true, "正在获取验证码...")
                .addParams("phone", phone)
                .build()
                .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    @Override
                    protected void onNext(GetVerificationCodeResult result) {
                        ToastUtils.toastShow(mActivity, "验证码已发送");
                        // The countdown starts only when onNext receives the answer, so a request
                        // that never gets there leaves the button ready for another try.
                        btn_get_code.startTimer();
                    }
                });
    }

    private void login(String phone, String code) {
        HttpUtils.getInstance().postBASE_URL().addDo("phone_login")
                .isShowprogressDia(mActivity, true, "登陆中")
                .addParams("phone", phone)
                .addParams("code", code)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // An answer without info counts as a failed login even though it reached
                        // onNext.
                        if (loginReturn.getInfo() != null) {
                            // The login is stored globally before LoginControl is called, so
                            // anything that call reaches already sees it.
                            BaseInfo.loginReturn = loginReturn;
                            // 手机号登录没有密码，不缓存账号
                            LoginControl.getInstance().startFloatAndSaveAccount(mActivity, loginReturn, "", false, BaseInfo.gChannelId, true, "LOGIN_BY_PHONE");
                        } else {
                            ToastUtils.toastShow(mActivity, "登录失败");
                        }
                    }

                    @Override
                    protected void onErrorJavaBean(LoginReturn loginReturn) {
                        // Error answers go to openFCM with both the whole answer and its info
                        // block, and this path shows no toast of its own.
                        AuthenticationNoticeDialogn.openFCM(mActivity, loginReturn, loginReturn.getInfo());
                    }
                });
    }
}
