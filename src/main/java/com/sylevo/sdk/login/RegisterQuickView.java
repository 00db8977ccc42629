/*
 * Builds the quick-register form from the sylevo_login_register layout and pre-fills it with a
 * random account and password that the user may edit. Pressing the button checks both fields and
 * posts them as do=register behind a progress dialog. In the adapter's onNext it marks the
 * registration way, then hands the same credentials and the returned session id to
 * ControlCenter.registerSuccess.
 */
package com.sylevo.sdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sylevo.sdk.ControlCenter;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;

import java.util.Random;

/**
 * 快速注册：预填一个随机账号和密码（可改），注册成功后用它登录并弹出账号密码
 */
public class RegisterQuickView extends FrameLayout implements View.OnClickListener {
    private static final String DIGITS = "0123456789";
    /**
     * Leaves out l, o, 0 and 1, so the pool is 24 letters plus 8 digits, 32 characters in all.
     */
    private static final String LETTERS_AND_DIGITS = "abcdefghijkmnpqrstuvwxyz23456789";

    private Activity mActivity;
    private EditText et_account;
    private EditText et_password;
    private Button btn_register;

    public RegisterQuickView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        View view = inflate(activity, RUtils.addRInfo("layout", "sylevo_login_register"), this);
        et_account = (EditText) view.findViewById(RUtils.addRInfo("id", "sylevo_et_register_account"));
        et_password = (EditText) view.findViewById(RUtils.addRInfo("id", "sylevo_et_register_password"));
        btn_register = (Button) view.findViewById(RUtils.addRInfo("id", "sylevo_btn_register"));
        // The account is "sy" plus 8 digits drawn one by one, 10 characters such as sy04817265, so
        // leading zeros can occur after the prefix.
        et_account.setText("sy" + random(DIGITS, 8));
        et_password.setText(random(LETTERS_AND_DIGITS, 8));
        btn_register.setOnClickListener(this);
    }

    /**
     * Draws each of length characters uniformly from chars with a fresh Random; chars must not be
     * empty, since nextInt(0) throws.
     */
    private static String random(String chars, int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        final String uname = et_account.getText().toString().trim();
        final String pwd = et_password.getText().toString().trim();
        // The trimmed values are the ones sent, so spaces around the edited text never reach the
        // server. An empty field shows its own hint as the toast and returns before any request.
        if (TextUtils.isEmpty(uname)) {
            ToastUtils.toastShow(mActivity, et_account.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.toastShow(mActivity, et_password.getHint().toString());
            return;
        }
        HttpUtils.getInstance().postBASE_URL().addDo("register")
                .isShowprogressDia(mActivity, true, "注册中...")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        // Set before registerSuccess so that the login it starts can see that this
                        // was a quick registration.
                        RegisterConstant.register_way = "account";
                        // 注册后自动登录，并弹出新账号的账号密码
                        ControlCenter.getInstance().registerSuccess(mActivity, uname, pwd, true, BaseInfo.gChannelId, data.getSessionid());
                    }
                });
    }
}
