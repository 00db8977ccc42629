/*
 * Holds the account, payment, orientation, login and dialog helpers that the API facade delegates
 * to, in a lazily created singleton. Most state lives in shared statics such as BaseInfo and TlSdk
 * rather than in this class. pay first asks the server which payment platform to use, then either
 * opens one of the SDK's pay dialogs or hands the order to the third-party SDK.
 */
package com.sylevo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.sylevo.PayParams;
import com.sylevo.TlSdk;
import com.sylevo.connect.ConnectSdk;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.manager.ConfigManager;
import com.sylevo.sdk.dialog.AuthenticationDialog;
import com.sylevo.sdk.dialog.AuthenticationNoticeDialogn;
import com.sylevo.sdk.dialog.BindingPhoneDialog;
import com.sylevo.sdk.dialog.PayDialog;
import com.sylevo.sdk.dialog.PayDialogZFB;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.login.LoginControl;
import com.sylevo.sdk.model.PayOrderResult;
import com.sylevo.sdk.model.PayTypeResult;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.third.ThirdSdkManager;

public class ControlCenter {
    /**
     * Defaults to true and is read and written only through the accessors below.
     */
    private boolean isContinue = true;

    public static ControlCenter getInstance() {
        // Creates the instance on the first call, with no locking.
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    private static final String TAG = "TwControlCenter";
    private static ControlCenter instance;
    private Activity mActivity;

    /**
     * 获取当前登录用户名
     *
     * @param mContext
     */
    public String getAccount(Context mContext) {
        // A null loginReturn, or any exception while reading its nested info, gives an empty
        // string.
        if (BaseInfo.loginReturn != null) {
            try {
                return BaseInfo.loginReturn.getInfo().getUname();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("getAccount:LoginReturn is null");
            }
        }
        return "";
    }

    /**
     * 支付
     */
    public void pay(final Activity activity, final PayParams payParams, final PayOrderResult payOrderResult) {
        // Precondition: a user must be logged in, because getUser() is dereferenced directly for
        // the username.
        HttpUtils.getInstance().postLOGIN_URL()
                .addDo("pay")
                .addParams("uname", TlSdk.getInstance().getUser().getUsername())
                .addParams("platform", ConfigManager.getInstance().getPlatform())
                .isShowprogressDia(activity, true, "下单成功，正在启动支付")
                .build()
                .execute(new CallBackAdapter<PayTypeResult>(PayTypeResult.class) {
                    @Override
                    protected void onNext(PayTypeResult result) {
                        // A response without info does nothing, and no callback reports that.
                        if (result.getInfo() != null) {
                            Logger.i("PayType result: " + result.getInfo().getPlatform());
                            // Official channels, or a server platform of "1", use the SDK's own
                            // dialog. The discount comes from the order already placed, so
                            // payOrderResult must carry info.
                            if (ConnectSdk.getInstance().isOffical() || result.getInfo().getPlatform().equals("1")) {
                                // When the SYLEVO_ZFB_PAYDIALOG metadata flag is true,
                                // PayDialogZFB is used instead of PayDialog.
                                if (CommonUtils.getBooleanFromMateData(activity, "SYLEVO_ZFB_PAYDIALOG")) {
                                    PayDialogZFB.payDiaShow(activity, result.getInfo().getPlatform(), payParams, payOrderResult.getInfo().getDiscount());
                                } else {
                                    PayDialog.payDiaShow(activity, result.getInfo().getPlatform(),payParams, payOrderResult.getInfo().getDiscount());
                                }
                            } else if (!ConnectSdk.getInstance().isOffical()) {
                                // Every other case passes the order to the third-party SDK.
                                ThirdSdkManager.getThirdSdk().pay(payParams);
                            } else {
                                ThirdSdkManager.getThirdSdk().pay(payParams);
                            }
                        }
                    }

                    @Override
                    public void onErrorData(int status, String error, String apiName, String params) {
                        // Error data goes only to the log reporter. The game is not notified here.
                        LogReportUtils.getDefault().doPayErrorReport(error, apiName, params);
                    }
                });
    }

    /**
     * 初始化平台
     */
    public void initPlatform(Activity activity) {
        // Stores the activity as the global context. getMetaDataBean is then called and its result
        // discarded.
        BaseInfo.gContext = activity;
        ConfigManager.getInstance().getMetaDataBean();
    }

    /**
     * 设置横竖屏
     */
    public void setScreenOrientation(int screen) {
        // Any value other than 0 or 1, such as 2 for AUTO, falls through to the sensor-driven
        // orientation.
        switch (screen) {
            case API.SCREEN_ORIENTATION_PORTRAIT:
                BaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case API.SCREEN_ORIENTATION_LANDSCAPE:
                BaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            default:
                BaseInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }


    }

    /**
     * 自动登录，亦接口调用
     */
    public void autoLogin(Context context, String uname, String pwd, boolean isInput, String channelId, String phpSessionId) {
        LoginControl.getInstance().autoLoginByRegister(context, uname, pwd, isInput, channelId, phpSessionId);
    }

    public String getUserID() {
        if (TlSdk.getInstance().getUser() != null) {
            return TlSdk.getInstance().getUser().getUserID();
        } else {
            return null;
        }
    }

    public void registerSuccess(Context context, String uname, String pwd, boolean isInput, String channelId, String phpSessionId) {
        // Registration ends by logging in with the same credentials and session id.
        autoLogin(context, uname, pwd, isInput, channelId, phpSessionId);  //自动登录
    }

    /**
     * 个人中心绑定手机
     */
    public void bindPhone(Activity activity, BindingPhoneDialog.BindPhoneListener listener) {
        // Creates a new dialog on each call. The listener is attached before show, so it is set
        // when the dialog appears.
        BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
        bindingPhoneDialog.setBindPhoneListener(listener);
        bindingPhoneDialog.show(activity.getFragmentManager(), "bindingPhoneDialog");
    }

    /**
     * 实名认证
     */
    public void authentication(Activity activity, AuthenticationDialog.AuthenticationListener listener) {
        // Although the listener type belongs to AuthenticationDialog, this shows the notice dialog
        // and hands the listener to it.
        AuthenticationNoticeDialogn authenticationNoticeDialog = new AuthenticationNoticeDialogn();
        authenticationNoticeDialog.setAuthenticationListener(listener);
        authenticationNoticeDialog.show(activity.getFragmentManager(), "AuthenticationNoticeDialogn");
    }

}
