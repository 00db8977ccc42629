/*
 * Drives a phone-binding dialog in three modes chosen by updateType: plain binding (0), verifying
 * the current phone before a change (1), and binding the replacement phone (2). The mode sets the
 * title and prefill in initView, the code-request endpoint in clickGetCode, and the submit path in
 * clickBindPhone. Each request goes through HttpUtils with a progress dialog, and the success
 * handlers update the shared BaseInfo.loginReturn info. On success, mode 1 closes itself and opens
 * a new instance in mode 2, so a phone change runs as two dialogs in sequence.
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
import com.sylevo.manager.ConfigManager;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.model.BindPhoneResult;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.widget.CountDownTimerButton;
import com.sylevo.sdk.widget.CustomEditText;

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomEditText account_phone;//手机号码输入框
    private CustomEditText et_input_code;//短信验证码输入框
    private CountDownTimerButton btn_get_code;//获取短信验证码按钮
    private Button btn_bind_phone;//绑定手机按钮
    private ImageView iv_close_dia;
    private TextView tv_top_title;
    /**
     * Optional callback. In the shown code it gets onSuccess only from bindPhone and onFail only
     * from the close icon. It is not handed to the follow-up dialog that openBindingNewPhoneDialog
     * creates.
     */
    private BindPhoneListener bindPhoneListener;
    public void setBindPhoneListener(BindPhoneListener bindPhoneListener){
        this.bindPhoneListener = bindPhoneListener;
    }
    public interface BindPhoneListener{
        void onSuccess();//绑定成功
        void onFail();//绑定失败
    }
    @Override
    public String getLayoutId() {
        return "sylevo_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        iv_close_dia =  view.findViewById(RUtils.addRInfo("id","sylevo_iv_close_dia"));
        iv_close_dia.setOnClickListener(this);
        account_phone =  view.findViewById(RUtils.addRInfo("id","sylevo_account_phone"));
        et_input_code = view.findViewById(RUtils.addRInfo("id","sylevo_et_input_code"));
        btn_get_code = view.findViewById(RUtils.addRInfo("id","sylevo_btn_get_code"));
        btn_bind_phone = view.findViewById(RUtils.addRInfo("id","sylevo_btn_bind_phone"));
        btn_get_code.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickGetCode();
                    }
                }
        );
        btn_bind_phone.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBindPhone();
                    }
                }
        );
        tv_top_title = view.findViewById(RUtils.addRInfo("id","sylevo_tv_top_title"));
        //处理渠道业务
        if (!BaseInfo.isChannelId_1()&&!BaseInfo.isChannelId_68()){
            tv_top_title.setBackground(null);
            tv_top_title.setBackgroundColor(0xFF3389EC);
            btn_bind_phone.setBackgroundColor(0xFF3389EC);
            btn_get_code.setTextColor(0xFF3389EC);
        }

        tv_top_title.setText(getTitle());
        // Only in mode 1 is the field pre-filled with the phone held by ConfigManager; an empty
        // stored phone leaves the field blank.
        if (updateType == 1 && !TextUtils.isEmpty(ConfigManager.getInstance().getUserPhone())){
            account_phone.setText(ConfigManager.getInstance().getUserPhone());
        }

        onInflateFinishReport(view,"310");
    }

    /**
     * An empty phone shows the field's hint as a toast and stops, with no format check here.
     * Otherwise the mode picks the report code and the request: 1 goes to getOldPhoneCode, 2 to
     * getNewPhoneCode, and anything else to getPhoneCode.
     */
    private void clickGetCode() {
        if (TextUtils.isEmpty(account_phone.getText())){
            Toast.makeText(mContext,account_phone.getHint(),Toast.LENGTH_SHORT).show();
            return ;
        }else{
            switch (updateType) {
                case 1:
                    LogReportUtils.getDefault().onReportInterval("322");
                    getOldPhoneCode();
                    break;
                case 2:
                    LogReportUtils.getDefault().onReportInterval("321");
                    getNewPhoneCode();
                    break;
                default:
                    LogReportUtils.getDefault().onReportInterval("320");
                    getPhoneCode();
                    break;
            }
        }
    }

    /**
     * Requests a code for the old phone with action getpwd_mobile_code, sending the logged-in
     * username and the trimmed phone. The button countdown starts only in onNext, so a failed
     * request leaves the button usable at once.
     */
    private void getOldPhoneCode() {
        // 验证旧手机号码的验证码
        HttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_code")
                .addParams("uname",TlSdk.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext,true,"正在获取验证码...")
                .addParams("phone",account_phone.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        Toast.makeText(mContext,"验证码已发送",Toast.LENGTH_SHORT).show();
                        btn_get_code.startTimer();
                    }
                });
    }

    /**
     * Same request shape as getOldPhoneCode but with action change_phone_code, used in mode 2 to
     * send a code to the new number.
     */
    private void getNewPhoneCode() {
        // 绑定新手机号码的验证码
        HttpUtils.getInstance().postBASE_URL().addDo("change_phone_code")
                .addParams("uname",TlSdk.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext,true,"正在获取验证码...")
                .addParams("phone",account_phone.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        Toast.makeText(mContext,"验证码已发送",Toast.LENGTH_SHORT).show();
                        btn_get_code.startTimer();
                    }
                });
    }

    /**
     * Mode 1 gives the old-phone verification title and mode 2 the new-phone title; 0 or any other
     * value falls through to the plain bind-phone title.
     */
    private String getTitle(){
        switch (updateType) {
            case 1:
                return "验证旧手机";
            case 2:
                return "绑定新手机";
        }
        return "绑定手机";
    }
    /**
     * Both fields must be non-empty, each failing check showing that field's hint. Mode 1 then
     * verifies the code for the old phone, and every other mode binds the entered phone.
     */
    private void clickBindPhone() {
        if (TextUtils.isEmpty(account_phone.getText())){
            Toast.makeText(mContext,account_phone.getHint(),Toast.LENGTH_SHORT).show();
            return ;
        }
        if (TextUtils.isEmpty(et_input_code.getText())){
            Toast.makeText(mContext,et_input_code.getHint(),Toast.LENGTH_SHORT).show();
            return ;
        }
        if (updateType!=1){//非修改手机原先手机验证码
            LogReportUtils.getDefault().onReportInterval("330");
            bindPhone();
        }else{
            LogReportUtils.getDefault().onReportInterval("331");
            checkPhone();
        }
    }
    /**
     * Sends only the trimmed code, without phone or username, with action change_mobile_check. On
     * success the shared login info is marked as bound and the flow moves to the new-phone step.
     */
    private void checkPhone(){//动态修改手机验证
        HttpUtils.getInstance().postBASE_URL().addDo("change_mobile_check")
                .isShowprogressDia(mContext,true,"正在验证...")
                .addParams("code",et_input_code.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BindPhoneResult>(BindPhoneResult.class) {
                    @Override
                    protected void onNext(BindPhoneResult baseData) {
                        BaseInfo.loginReturn.getInfo().setBindPhone(1);
                        openBindingNewPhoneDialog();
                    }
                });
    }

    /**
     * Dismisses this dialog first, then shows a fresh instance in mode 2. No listener is passed
     * on, so the new instance reports to no BindPhoneListener.
     */
    private void openBindingNewPhoneDialog(){
        dismiss();
        // 打开绑定手机页面
        BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
        bindingPhoneDialog.setUpdateType(2);
        bindingPhoneDialog.show(mContext.getFragmentManager(),"BindingNewPhoneDialog");
    }

    @Override
    public void onClick(View view) {
        if (view == iv_close_dia){
            if (bindPhoneListener!=null){
                bindPhoneListener.onFail();
            }
            dismiss();
        }
    }
    /**
     * Sends the trimmed phone and code with action bind_phone. On success the shared login info
     * gets the phone and the bound flag, then onSuccess runs and the dialog closes.
     */
    private void bindPhone() {
        HttpUtils.getInstance().postBASE_URL().addDo("bind_phone")
                .isShowprogressDia(mContext,true,"正在绑定手机...")
                .addParams("phone",account_phone.getText().toString().trim())
                .addParams("code",et_input_code.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BindPhoneResult>(BindPhoneResult.class) {
                    @Override
                    protected void onNext(BindPhoneResult baseData) {
                        // The phone stored locally is read from the field when the response
                        // arrives, trimmed as the value sent with the code.
                        BaseInfo.loginReturn.getInfo().setPhone(account_phone.getText().toString().trim());
                        BaseInfo.loginReturn.getInfo().setBindPhone(1);
                        Toast.makeText(mContext,"手机绑定成功",Toast.LENGTH_SHORT).show();
                        if (bindPhoneListener!=null){
                            bindPhoneListener.onSuccess();
                        }
                        dismiss();
                    }
                });

    }
    /**
     * Mode 0 code request with action bind_phone_code, using the same parameters and countdown
     * rule as getOldPhoneCode.
     */
    private void getPhoneCode() {
        HttpUtils.getInstance().postBASE_URL().addDo("bind_phone_code")
                .addParams("uname", TlSdk.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext,true,"正在获取验证码...")
                .addParams("phone",account_phone.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        Toast.makeText(mContext,"验证码已发送",Toast.LENGTH_SHORT).show();
                        btn_get_code.startTimer();
                    }
                });
    }

    private int updateType = 0;//0默认绑定手机，1，修改手机验证|旧手机，2，修改手机 新手机
    /**
     * Takes effect for the title and prefill only if called before the view is built; the click
     * handlers read the value at tap time.
     */
    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

}
