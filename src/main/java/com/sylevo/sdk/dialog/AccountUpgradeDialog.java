/*
 * Turns the current account into a named account. The close icon dismisses the dialog, and the
 * code button sends accountUp with type 2. The upgrade button checks the three fields, then sends
 * accountUp with type 3 and the new name, password and code. Both requests carry the logged-in
 * user's ID from TlSdk and show a progress dialog while running. Only onNext is overridden, so
 * nothing here reacts to a failed request. On success the dialog sets the Constants flag, posts
 * the event and closes itself.
 */
package com.sylevo.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylevo.TlSdk;
import com.sylevo.bean.event.AccountUpgradeEvent;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.utils.Constants;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.widget.CountDownTimerButton;
import com.sylevo.sdk.widget.CustomEditText;

import de.greenrobot.event.EventBus;

/**
 * 账号升级：为当前账号设置新的账号名和密码，需要已绑定的手机收到的验证码。
 * 成功后发出 AccountUpgradeEvent，账号窗口据此提示用新账密重新登录。
 */
public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView iv_close_dia;
    private CustomEditText et_account;
    private CustomEditText et_password;
    private CustomEditText et_input_code;
    private CountDownTimerButton btn_get_code;
    private Button btn_upgrade;

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_account_upgrade";
    }

    @Override
    public void initView(View view) {
        iv_close_dia = view.findViewById(RUtils.addRInfo("id", "sylevo_iv_close_dia"));
        et_account = view.findViewById(RUtils.addRInfo("id", "sylevo_et_upgrade_account"));
        et_password = view.findViewById(RUtils.addRInfo("id", "sylevo_et_upgrade_password"));
        et_input_code = view.findViewById(RUtils.addRInfo("id", "sylevo_et_input_code"));
        btn_get_code = view.findViewById(RUtils.addRInfo("id", "sylevo_btn_get_code"));
        btn_upgrade = view.findViewById(RUtils.addRInfo("id", "sylevo_btn_upgrade"));
        iv_close_dia.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        btn_upgrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_close_dia) {
            dismiss();
        } else if (v == btn_get_code) {
            getCode();
        } else if (v == btn_upgrade) {
            // The first empty field shows its hint and nothing is sent.
            CustomEditText[] fields = {et_account, et_password, et_input_code};
            // Checked in the order account, password, code; the text is trimmed, so a field
            // holding only spaces counts as empty.
            for (CustomEditText field : fields) {
                if (TextUtils.isEmpty(field.getText().toString().trim())) {
                    Toast.makeText(mContext, field.getHint(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            upgrade();
        }
    }

    /**
     * 发送验证码到账号已绑定的手机
     */
    private void getCode() {
        // Same do value as the upgrade; type "2" only asks for the code.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("accountUp")
                .addParams("uid", TlSdk.getInstance().getUser().getUserID())
                .addParams("type", "2")
                .isShowprogressDia(mContext, true, "正在获取验证码...")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                        // The countdown starts only after a successful answer, so after a failed
                        // request the button can be pressed again.
                        btn_get_code.startTimer();
                    }
                });
    }

    private void upgrade() {
        // Type "3" does the upgrade; the values are trimmed as in the check in onClick, so what is
        // sent is what was validated.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("accountUp")
                .addParams("uid", TlSdk.getInstance().getUser().getUserID())
                .addParams("type", "3")
                .addParams("uname", et_account.getText().toString().trim())
                .addParams("pwd", et_password.getText().toString().trim())
                .addParams("code", et_input_code.getText().toString().trim())
                .isShowprogressDia(mContext, true, "账号升级中...")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        Toast.makeText(mContext, "账号升级成功", Toast.LENGTH_SHORT).show();
                        // The old account name no longer logs in: the login dialog after the
                        // logout that follows opens on the account view with empty fields.
                        Constants.SyleVo_ISUPDATA_ACCOUNT = true;
                        // The flag is set first, so subscribers to AccountUpgradeEvent already see
                        // it.
                        EventBus.getDefault().post(new AccountUpgradeEvent());
                        // The answer can arrive after the host activity has saved its state, when
                        // a plain dismiss would throw.
                        dismissAllowingStateLoss();
                    }
                });
    }
}
