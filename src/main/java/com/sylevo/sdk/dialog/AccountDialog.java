/*
 * Shows the account-center dialog with entries for changing the password, binding a phone,
 * real-name verification, logging out, upgrading the account and opening the agreement. initView
 * registers with EventBus, wires the entries and sets the phone label from the shared
 * BaseInfo.loginReturn. It then asks the server whether the upgrade entry should appear. Clicks
 * all go through onClick, which opens a child dialog or makes a network call. The EventBus
 * handlers below update entry visibility or close the dialog, and onDestroyView must unregister
 * what initView registered.
 */
package com.sylevo.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.PayParams;
import com.sylevo.TlSdk;
import com.sylevo.bean.event.AccountChangeEvent;
import com.sylevo.bean.event.AccountUpgradeEvent;
import com.sylevo.bean.event.AuthenticationEvent;
import de.greenrobot.event.EventBus;
import com.sylevo.connect.ConnectSdk;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.manager.ConfigManager;
import com.sylevo.sdk.dialog.callback.LogOutListern;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.AccountUpResult;
import com.sylevo.sdk.model.LoginReturn;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.IsFastClickUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.utils.SPUtils;

import java.util.List;

public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "AccountDialog";

    private TextView tv_top_title;
    private ImageView iv_close_dia;
    private TextView change_psd;
    private TextView tv_unsubscribe;
    private TextView tv_registration;
    private TextView tv_binding_phone;
    private TextView tv_account_upgrade;
    /**
     * Read once when the fragment is constructed, so a later config change is not seen; it is
     * passed to the agreement dialog under the key "agreementurl".
     */
    private String agreementUrl = ConfigManager.getInstance().getAgreementUrl();
    private TextView tv_agreement;

    /**
     * Optional; it is only called from the logout success callback and is null-checked there.
     */
    private LogOutListern logOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_account";
    }


    @Override
    public void initView(View view) {
        // Makes the onEvent and onEventMainThread methods below receive events; the matching
        // unregister is in onDestroyView, and without it the bus would keep a reference to a
        // destroyed dialog.
        EventBus.getDefault().register(this);

        tv_top_title = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_top_title"));
        tv_top_title.setOnClickListener(this);

        change_psd = view.findViewById(RUtils.addRInfo("id", "sylevo_change_psd"));
        change_psd.setOnClickListener(this);


        // When the SYLEVO_USE_FAST_LOGIN flag read by CommonUtils is true, the change-password
        // entry is hidden entirely.
        if (CommonUtils.getBooleanFromMateData(getActivity(), "SYLEVO_USE_FAST_LOGIN")) {
            change_psd.setVisibility(View.GONE);
        }
        tv_binding_phone = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_binding_phone"));
        // Assumes BaseInfo.loginReturn and its info are set, so the user is logged in; a bindPhone
        // value of 1 shows the rebind label, any other value shows the bind label.
        if (BaseInfo.loginReturn.getInfo().getBindPhone() == 1) {
            tv_binding_phone.setText("换绑手机");
        } else {
            tv_binding_phone.setText("绑定手机");
        }
        tv_binding_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickBindingPhone();
                }
            }
        );
        tv_registration = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_registration"));
        tv_registration.setOnClickListener(this);

        tv_unsubscribe = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_unsubscribe"));
        tv_unsubscribe.setOnClickListener(this);

        tv_agreement = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_agreement"));
        // The layout may lack this view, and the null check allows for that; because it is hidden
        // right away, the agreement branch in onClick only runs if something else makes it
        // visible.
        if (tv_agreement != null) {
            tv_agreement.setOnClickListener(this);
            tv_agreement.setVisibility(View.GONE);
        }
        iv_close_dia = view.findViewById(RUtils.addRInfo("id", "sylevo_iv_close_dia"));
        iv_close_dia.setOnClickListener(this);

        tv_account_upgrade = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_account_upgrade"));
        tv_account_upgrade.setOnClickListener(this);
        onInflateFinishReport(view, "200");

        // Upgrade-entry visibility is decided asynchronously; until the response arrives the entry
        // keeps its layout default.
        getAccountUpgrade();


    }

    private void clickBindingPhone() {
        LogReportUtils.getDefault().onReportInterval("300");
        // The current bind state becomes the dialog's update type; on success only this dialog's
        // label flips to rebind.
        final BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
        try {
            bindingPhoneDialog.setUpdateType(BaseInfo.loginReturn.getInfo().getBindPhone());
            bindingPhoneDialog.setBindPhoneListener(new BindingPhoneDialog.BindPhoneListener() {
                @Override
                public void onSuccess() {
                    tv_binding_phone.setText("换绑手机");
                }

                @Override
                public void onFail() {

                }
            });
        } catch (Exception e) {
            // If reading the bind state throws, the dialog is still shown on the next line, just
            // without an update type or listener.
            e.printStackTrace();
        }
        bindingPhoneDialog.show(getFragmentManager(), "bindingPhoneDialog");
    }

    /**
     * 该用户是否提交过升级账号
     */
    private void getAccountUpgrade() {
        // Posts do=accountUp with the current user's uid and type 1; a state of 1 shows the
        // upgrade entry, any other state hides it, and a null info leaves visibility unchanged.
        HttpUtils.getInstance().postBASE_URL().
                addDo("accountUp").
                addParams("uid", TlSdk.getInstance().getUser().getUserID()).
                addParams("type", "1").
                build().
                execute(new CallBackAdapter<AccountUpResult>(AccountUpResult.class) {

                    @Override
                    protected void onNext(AccountUpResult result) {

                        if (result.getInfo() != null) {
                            if (result.getInfo().getState() == 1) {
                                tv_account_upgrade.setVisibility(View.VISIBLE);
                            } else {
                                tv_account_upgrade.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Branches match by view identity, so each entry needs its own field set in initView.
        if (change_psd == v) {
            LogReportUtils.getDefault().onReportInterval("260");
            ChangePsdDialog changePsdDialog = new ChangePsdDialog();
            changePsdDialog.show(getFragmentManager(), "changePsdDialog");
        } else if (iv_close_dia == v) {
            dismiss();
        } else if (v == tv_registration) {
            // An fcm value of 1 means verification is already done: the toast is shown and the
            // method returns before the report call and the dialog.
            if (BaseInfo.loginReturn.getInfo().getFcm() == 1) {
                ToastUtils.toastShow(mContext, "该账户已完成实名验证");
                return;
            }
            LogReportUtils.getDefault().onReportInterval("340");
            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            authenticationDialog.show(getFragmentManager(), "authenticationDialog");
        } else if (v == tv_unsubscribe) {
            //注销事件
            HttpUtils.getInstance().postBASE_URL().
                    addDo("unlogin").
                    isShowprogressDia(mContext, true, "正在注销").
                    build().
                    execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn lr) {

                            // Order on logout success: the SDK result with CODE_LOGOUT, then the
                            // optional listener, then the stored auto-login flag set to false so
                            // the next start does not log in automatically, then this dialog
                            // closes.
                            TlSdk.getInstance().onResult(ConnectSdk.CODE_LOGOUT, "logout success");
                            if (logOutListern != null) {
                                logOutListern.logOut();
                            }
                            SPUtils.put(mContext, "isautologin", false);
                            dismiss();
                        }
                    });
        } else if (v == tv_account_upgrade) {//跳转账号升级页面
            // Bound accounts go straight to the upgrade dialog; unbound ones get a hint dialog
            // instead, and no report is sent for them.
            if (BaseInfo.loginReturn.getInfo().getBindPhone() == 1) {
                LogReportUtils.getDefault().onReportInterval("210");
                AccountUpgradeDialog accountUpgradeDialog = new AccountUpgradeDialog();
                accountUpgradeDialog.show(getFragmentManager(), "accountUpgradeDialog");
            } else {
                AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
                accountUpgradeHintDialog.show(getFragmentManager(), "accountUpgradeHintDialog");
            }

        } else if (v == tv_top_title) { //测试用的上报
            emulateReport();
        } else if (v == tv_agreement) { //跳转协议页面
            TemporaryAgreementDialog temporaryAgreementDialog = new TemporaryAgreementDialog(); //临时补充用户协议
            Bundle bundle = new Bundle();
            bundle.putString("agreementurl", agreementUrl);
            temporaryAgreementDialog.setArguments(bundle);
            temporaryAgreementDialog.setOnButtonClickListener(new TemporaryAgreementDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick() {
                }

                @Override
                public void onRightButtonClick() {
                }
            });

            Activity activity = getActivity();
            if (null != activity) {
                // Shown through the activity's fragment manager and skipped when the fragment is
                // detached and getActivity returns null.
                temporaryAgreementDialog.show(activity.getFragmentManager(), "TemporaryAgreementDialog");
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When isHaveAccountUpgrade is 1 the upgrade entry is hidden. The dialog then closes with
     * state loss allowed and shows a notice asking the user to log in again with the new
     * credentials.
     */
    public void onEvent(AccountUpgradeEvent event) {
        if (BaseInfo.isHaveAccountUpgrade == 1) {
            tv_account_upgrade.setVisibility(View.GONE);
        } else {
            tv_account_upgrade.setVisibility(View.VISIBLE);
        }
        dismissAllowingStateLoss();
        LogoutAfterUpdataAccountDialog logoutAfterUpdataAccountDialog = new LogoutAfterUpdataAccountDialog();
        logoutAfterUpdataAccountDialog.setBackLoginNotifyText("账号升级成功!\n为了账号的安全,请使用新账密重新登录!");
        logoutAfterUpdataAccountDialog.show(getFragmentManager(), "logoutAfterUpdataAccountDialog");
    }

    /**
     * Delivered on the main thread; any account change closes this dialog.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        dismiss();
    }

    /**
     * Hides the verification entry once fcm is 1; if there is no login data, visibility is left
     * alone.
     */
    public void onEvent(AuthenticationEvent authenticationEvent) {
        if (BaseInfo.loginReturn != null) {
            if (BaseInfo.loginReturn.getInfo().getFcm() == 1) {
                tv_registration.setVisibility(View.GONE);
            } else {
                tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    private void emulateReport() {
        Logger.i("emulateReport");
        // Both gates must pass: one of the two BaseInfo channel checks, then
        // IsFastClickUtils.isTenClick().
        if (BaseInfo.isChannelId_1() || BaseInfo.isChannelId_68()) {
            if (IsFastClickUtils.isTenClick()) {
                Logger.i("emulateReport1");
                List<String> internal_imeiList = BaseInfo.internal_imei;
                String imei = CommonUtils.getImei(mContext);
                if (TextUtils.isEmpty(imei)) {
                    // When no IMEI is available, the gOAId value is used as the device id to
                    // compare.
                    imei = BaseInfo.gOAId;
                }

                Logger.i(TAG, "emulateReport: " + imei);
                // Compares the device id with each entry of BaseInfo.internal_imei; the first
                // match triggers testReport and stops the loop, and no match does nothing.
                for (int i = 0; i < internal_imeiList.size(); i++) {
                    Logger.i("internal_imeiList.i is " + internal_imeiList.get(i));
                    if (internal_imeiList.get(i).equals(imei)) {
                        testReport();
                        break;
                    }
                }
            }
        }

    }

    private void testReport() {
        PayParams params = new PayParams();
        params.setProductName("张三");
        // Product id and order id both come from the current time in milliseconds, which makes
        // each emulated order distinct.
        params.setProductId(String.valueOf(System.currentTimeMillis()));
        params.setBuyNum(1);
        params.setPrice(6);
        params.setOrderID(String.valueOf(System.currentTimeMillis()));
        LogReportUtils.getDefault().onPayReportEmulate(params, BaseInfo.gChannelId, true);
        Toast.makeText(getActivity(), "模拟付费上报", Toast.LENGTH_LONG).show();
        // Resets the click counter so another report needs a fresh sequence of clicks.
        IsFastClickUtils.resetTenClick();
    }
}
