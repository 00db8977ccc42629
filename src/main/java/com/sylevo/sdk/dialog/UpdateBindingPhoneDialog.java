/*
 * Lets a logged-in user bind a phone number. First the phone is sent with the current username to
 * "bind_phone_code", and the countdown button starts once the server accepts. Then the phone and
 * the typed code are sent to "bind_phone". On success the cached login info is marked as bound,
 * BindPhoneListener.onSuccess fires and the dialog closes. Closing with the X calls onFail
 * instead. Event codes are reported on inflation and on each request button.
 */
package com.sylevo.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.TlSdk;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.model.BindPhoneResult;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.widget.CountDownTimerButton;
import com.sylevo.sdk.widget.CustomEditText;

/**
 * 登陆成功之后， 绑定手机
 */

public class UpdateBindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText account_phone, et_input_code;
    private CountDownTimerButton btn_get_code;
    private Button btn_bind_phone;
    private ImageView iv_close_dia;
    private TextView tv_top_title;
    private BindPhoneListener bindPhoneListener;


    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }


    @Override
    public void initView(View view) {
        iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id","sylevo_iv_close_dia"));
        iv_close_dia.setOnClickListener(this);

        account_phone = (CustomEditText) view.findViewById(RUtils.addRInfo("id","sylevo_account_phone"));
        et_input_code = (CustomEditText) view.findViewById(RUtils.addRInfo("id","sylevo_et_input_code"));

        btn_get_code = (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id","sylevo_btn_get_code"));
        btn_get_code.setOnClickListener(this);

        btn_bind_phone = (Button) view.findViewById(RUtils.addRInfo("id","sylevo_btn_bind_phone"));
        btn_bind_phone.setOnClickListener(this);
        tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id","sylevo_tv_top_title"));

        // Channels other than 1 and 68 replace the title's background with flat blue 0xff3389ec,
        // and the bind button and code button text use the same color.
        if (!BaseInfo.isChannelId_1() && !BaseInfo.isChannelId_68()) {
            tv_top_title.setBackground(null);
            tv_top_title.setBackgroundColor(0xff3389ec);
            btn_bind_phone.setBackgroundColor(0xff3389ec);
            btn_get_code.setTextColor(0xff3389ec);
        }

        // Reports event "310" through the base class once the views are wired.
        onInflateFinishReport(view, "310");
    }


    @Override
    public void onClick(View v) {
        if (v == btn_get_code) {
            // The field's hint text doubles as the toast prompt when the phone is empty. No phone
            // format check happens here.
            if (TextUtils.isEmpty(account_phone.getText())) {
                Toast.makeText(mContext, account_phone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            //320为 点击"获取验证码"按钮
            LogReportUtils.getDefault().onReportInterval("320");

            getPhoneCode();
        }


        // The phone is checked before the code, so with both empty only the phone hint is shown.
        if (v == btn_bind_phone) {
            if (TextUtils.isEmpty(account_phone.getText())) {
                Toast.makeText(mContext, account_phone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(et_input_code.getText())) {
                Toast.makeText(mContext, et_input_code.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }


            //330  点击 "绑定" 按钮
            LogReportUtils.getDefault().onReportInterval("330");


            bindPhone();
        }


        // Closing the dialog is reported to the listener as a failure before it dismisses.
        if (v == iv_close_dia) {
            if (bindPhoneListener != null)
                bindPhoneListener.onFail();
            dismiss();
        }

    }


    /**
     * 绑定手机号码
     */
    private void bindPhone() {

        // Both values are trimmed before sending, and a progress dialog with the given text is
        // shown during the request.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone")
                .isShowprogressDia(mContext, true, "正在绑定手机...")
                .addParams("phone", account_phone.getText().toString().trim())
                .addParams("code", et_input_code.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BindPhoneResult>(BindPhoneResult.class) {
                    @Override
                    protected void onNext(BindPhoneResult model) {
                        // Updates the cached login result so later code sees the phone as bound.
                        // This requires BaseInfo.loginReturn to be already set.
                        BaseInfo.loginReturn.getInfo().setBindPhone(1);
                        Toast.makeText(UpdateBindingPhoneDialog.this.mContext, "手机绑定成功", Toast.LENGTH_SHORT).show();
                        if (bindPhoneListener != null)
                            bindPhoneListener.onSuccess();
                        // The dialog closes only on this success path. On other outcomes, whatever
                        // CallBackAdapter does applies and the dialog stays open.
                        UpdateBindingPhoneDialog.this.dismiss();
                    }

                });
    }


    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        // The username comes from the current SDK user, so a logged-in user is required.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", TlSdk.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext, true, "正在获取验证码...")
                .addParams("phone", account_phone.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData model) {
                        Toast.makeText(UpdateBindingPhoneDialog.this.mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button clickable.
                        btn_get_code.startTimer();
                    }

                });
    }


    @Override
    public String getLayoutId() {
        return "sylevo_dialog_binding_phone";
    }


    /**
     * Exactly one of these callbacks fires per path: onSuccess after a successful bind, onFail
     * when the close icon is tapped.
     */
    public interface BindPhoneListener {
        void onSuccess();

        void onFail();
    }


}
