/*
 * Lets a logged-in user change their password. The confirm button checks three fields, posts the
 * old and new passwords to the password action, and on success stores the new credentials and
 * opens a logout notice. The close icon and the confirm button share onClick, while the optional
 * forgot-password link opens ForgetPsdDialog. Once the notice calls logOut, an AccountChangeEvent
 * carrying the username is posted on EventBus and this dialog is dismissed, leaving the reaction
 * to subscribers of that event.
 */
package com.sylevo.sdk.dialog;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.TlSdk;
import com.sylevo.bean.event.AccountChangeEvent;
import de.greenrobot.event.EventBus;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.dialog.callback.LogOutListern;
import com.sylevo.sdk.model.GetVerificationCodeResult;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.LoginInfoUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.utils.SPUtils;
import com.sylevo.sdk.widget.CustomEditText;

/**
 * 弹出窗口
 * 修改密码
 */

public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText old_psd;//旧密码
    private CustomEditText new_psd;//新密码
    private CustomEditText again_new_psd;//再次确认新密码

    private ImageView iv_close_dia;//关闭按钮
    private Button btn_login_account;//确定按钮

    private TextView tv_top_title;//弹窗顶部title

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_changepsd";
    }

    @Override
    public void initView(View view) {

        old_psd =  view.findViewById(RUtils.addRInfo("id","sylevo_old_psd"));//填充旧密码
        new_psd =  view.findViewById(RUtils.addRInfo("id","sylevo_new_psd"));//填充新密码
        again_new_psd = (CustomEditText) view.findViewById(RUtils.addRInfo("id","sylevo_again_new_psd"));//再次输入新密码

        iv_close_dia =  view.findViewById(RUtils.addRInfo("id","sylevo_iv_close_dia"));

        iv_close_dia.setOnClickListener(this);
        btn_login_account= (Button) view.findViewById(RUtils.addRInfo("id","sylevo_btn_login_account"));
        btn_login_account.setOnClickListener(this);
        tv_top_title = view.findViewById(RUtils.addRInfo("id","sylevo_tv_top_title"));

        // The link is null-checked, so a layout without it still works. Tapping it opens the
        // forgot-password dialog on top of this one without closing it.
        View tv_forget_ps = view.findViewById(RUtils.addRInfo("id","sylevo_tv_forget_ps"));
        if (tv_forget_ps != null) {
            tv_forget_ps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogReportUtils.getDefault().onReportInterval("110");
                    // 打开忘记密码页面
                    ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
                    forgetPsdDialog.show(mContext.getFragmentManager(),"forgetPsdDialog");
                }
            });
        }

        //处理渠道业务
        if (!BaseInfo.isChannelId_1()&&!BaseInfo.isChannelId_68()){
            // On channels other than 1 and 68, the title and confirm button get the flat colour
            // 0xFF3389EC. The version test only decides how the old title background is cleared,
            // since setBackground exists from API 16; the colour is applied after either branch.
            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                tv_top_title.setBackground(null);
            }else{
                tv_top_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            tv_top_title.setBackgroundColor(0xFF3389EC);

            btn_login_account.setBackgroundColor(0xFF3389EC);
        }

        onInflateFinishReport(view,"280");
    }

    @Override
    public void onClick(View view) {
        // Fields are checked in the order old, new, repeat, and the first empty one shows its hint
        // as a toast and stops the submit.
        if (view ==btn_login_account){
            // Emptiness is tested on the trimmed text, as the values are sent trimmed.
            if (TextUtils.isEmpty(old_psd.getText().toString().trim())){
                Toast.makeText(mContext,old_psd.getHint(),Toast.LENGTH_SHORT).show();
                return ;
            }
            if (TextUtils.isEmpty(new_psd.getText().toString().trim())){
                Toast.makeText(mContext,new_psd.getHint(),Toast.LENGTH_SHORT).show();
                return ;
            }
            if (TextUtils.isEmpty(again_new_psd.getText().toString().trim())){
                Toast.makeText(mContext,again_new_psd.getHint(),Toast.LENGTH_SHORT).show();
                return ;
            }
            final String oldpwd = old_psd.getText().toString().trim();
            final String newpwd = new_psd.getText().toString().trim();
            String again_psd = again_new_psd.getText().toString().trim();
            // Only the two new-password entries are compared. Both are trimmed first, so entries
            // that differ only in outer spaces count as equal.
            if (!newpwd.equals(again_psd)){
                //两次输入的密码不一样
                Toast.makeText(mContext,"您两次输入的密码不一致!",Toast.LENGTH_SHORT).show();
            }else{
                // The double-tap guard runs after validation, so quick taps with invalid input
                // still show their toasts; only a valid submit can be cut short.
                if (CommonUtils.isFastDoubleClick(300)) {
                    // 防止连续点击 执行事件
                    return;
                }
                LogReportUtils.getDefault().onReportInterval("290");
                HttpUtils.getInstance().postBASE_URL().addDo("password")
                        .isShowprogressDia(mContext,true,"密码修改中...")
                        .addParams("uname", TlSdk.getInstance().getUser().getUsername())
                        .addParams("pwd",oldpwd)
                        .addParams("newpwd",newpwd)
                        .build()
                        .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                            @Override
                            protected void onNext(GetVerificationCodeResult getVerificationCodeResult) {
                                ToastUtils.toastShow(mContext,"修改密码成功");
                                // Auto-login is turned off and the cached credentials are
                                // rewritten with the new password before the logout notice
                                // appears, so the cache no longer holds the old password.
                                SPUtils.put(mContext,"isautologin",false);
                                LoginInfoUtils.saveLoginInfoToCache(mContext, BaseInfo.loginReturn.getInfo().getUname(),newpwd,true);
                                initLoginOut();
                            }
                        });
            }
        }else if (iv_close_dia== view){
            dismiss();
        }
    }
    /**
     * Shows the logout notice through this fragment's own FragmentManager. This dialog stays open
     * until the notice calls logOut, which posts the event and then dismisses it.
     */
    private void initLoginOut() {
        LogoutAfterUpdataAccountDialog logoutAfterUpdataAccountDialog = new LogoutAfterUpdataAccountDialog();
        logoutAfterUpdataAccountDialog.setLogOutListern(new LogOutListern() {
            @Override
            public void logOut() {
                AccountChangeEvent event = new AccountChangeEvent(BaseInfo.loginReturn.getInfo().getUname());
                EventBus.getDefault().post(event);
                dismiss();
            }
        });
        logoutAfterUpdataAccountDialog.setBackLoginNotifyText("密码修改成功!\n为了账号的安全,请使用新密码重新登录!");
        logoutAfterUpdataAccountDialog.show(getFragmentManager(),"TwLogoutAfterUpdataAccountDialog");
    }
}
