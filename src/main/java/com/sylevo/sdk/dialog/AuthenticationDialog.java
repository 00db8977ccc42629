/*
 * Collects a real name and an ID number and posts them as do=setFcm for the logged-in user. On
 * success it marks the shared login info as verified and copies the adult value. It then posts an
 * AuthenticationEvent, which AccountDialog listens for, notifies the optional listener and may
 * call the SDK's onAuthentication callback. Two flags set forced mode: from the fragment arguments
 * in initView or from setForce. In forced mode, pressing close goes through logout instead of a
 * plain dismiss. The static isShowing is set in initView and cleared in onDismiss.
 */
package com.sylevo.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.TlSdk;
import com.sylevo.bean.event.AuthenticationEvent;
import com.sylevo.connect.ConnectSdk;
import de.greenrobot.event.EventBus;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.model.FcmData;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.http.Callback;
import com.sylevo.sdk.net.service.BaseService;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.IsFastClickUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.utils.SPUtils;
import com.sylevo.sdk.widget.CustomEditText;

public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tv_top_title;
    private ImageView iv_close_dia;
    private CustomEditText et_authentication;
    private CustomEditText et_input_id;
    private Button btn_submit;
    /**
     * Together with canClose this sets forced mode; both are reset to their defaults in initView
     * and again in onDismiss.
     */
    private boolean logoutAfterClose = false;
    private boolean canClose = true;

    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    private AuthenticationListener authenticationListener;

    /**
     * True if either flag departs from its default, that is, logout-on-close or not closable.
     */
    public boolean isForce() {
        return logoutAfterClose || !canClose;
    }

    /**
     * initView resets both flags and then reads arguments, so values set here before the view is
     * created are replaced by the argument values.
     */
    public void setForce() {
        logoutAfterClose = true;
        canClose = false;
    }

    public void setUnForce() {
        logoutAfterClose = false;
        canClose = true;
    }


    @Override
    public String getLayoutId() {

        return "sylevo_dialog_authentication";
    }

    /**
     * Static, so it is shared by all instances: true from view creation until dismissal.
     */
    public static boolean isShowing = false;

    @Override
    public void initView(View view) {
        logoutAfterClose = false;
        canClose = true;
        isShowing = true;
        // Missing keys default to logoutAfterClose false and canClose true; setCancelable(false)
        // stops back-press and outside-touch dismissal.
        if (getArguments() != null) {
            logoutAfterClose = getArguments().getBoolean("logoutAfterClose");
            canClose = getArguments().getBoolean("canClose", true);
            setCancelable(canClose);
        }
        Logger.i("logoutAfterClose is " + logoutAfterClose);
        iv_close_dia = view.findViewById(RUtils.addRInfo("id", "sylevo_iv_close_dia"));
        iv_close_dia.setOnClickListener(this);

        et_authentication = view.findViewById(RUtils.addRInfo("id", "sylevo_et_authentication"));
        et_input_id = view.findViewById(RUtils.addRInfo("id", "sylevo_et_input_id"));
        btn_submit = view.findViewById(RUtils.addRInfo("id", "sylevo_btn_submit"));
        btn_submit.setOnClickListener(this);

        tv_top_title = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_top_title"));
        onInflateFinishReport(view, "350");
    }

    @Override
    public void onClick(View v) {
        if (v == iv_close_dia) {
            // In forced mode closing logs the user out; otherwise the listener gets onFail and the
            // dialog closes.
            if (logoutAfterClose) {
                logout();
            } else {
                if (authenticationListener != null) {
                    authenticationListener.onFail();
                }
                dismissAllowingStateLoss();
            }
        } else if (v == btn_submit) {

            // An empty field shows its own hint as a toast and stops here. The emptiness check
            // runs before trim, so whitespace-only input passes and is sent as an empty string.
            if (TextUtils.isEmpty(et_authentication.getText())) {

                Toast.makeText(mContext, et_authentication.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_input_id.getText())) {
                Toast.makeText(mContext, et_input_id.getHint(), Toast.LENGTH_SHORT).show();

                return;
            }

            // Without a user or with an empty username, nothing is sent and there is no feedback.
            if (TlSdk.getInstance().getUser() != null && !TextUtils.isEmpty(TlSdk.getInstance().getUser().getUsername())) {
                LogReportUtils.getDefault().onReportInterval("360");
                HttpUtils.getInstance().postBASE_URL().
                        addDo("setFcm").
                        addParams("uname", TlSdk.getInstance().getUser().getUsername()).
                        isShowprogressDia(mContext, true).
                        addParams("idcard", et_input_id.getText().toString().trim()).
                        addParams("truename", et_authentication.getText().toString().trim()).
                        build().
                        execute(new CallBackAdapter<FcmData>(FcmData.class) {
                            @Override
                            protected void onNext(FcmData data) {

                                if (data != null && data.getInfo() != null) {

                                    // Updates the shared login info before posting the event, so
                                    // handlers such as AccountDialog's read fcm 1.
                                    BaseInfo.loginReturn.getInfo().setFcm(1);

                                    BaseInfo.loginReturn.getInfo().setAdult(data.getInfo().getAdult());
                                    EventBus.getDefault().post(new AuthenticationEvent());
                                    Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
                                    if (authenticationListener != null) {
                                        authenticationListener.onSuccess(data.getInfo());
                                    }
                                    dismissAllowingStateLoss();
                                    // With the SYLEVO_USE_AUTHENTICATION_CALLBACK flag false (its
                                    // default), the SDK callback always fires. With it true, the
                                    // callback fires only when cp_login_callback_type is 2. Each
                                    // time, the last-step log is sent first.
                                    boolean openCallbackSwitcher = CommonUtils.getBooleanFromMateData(TlSdk.getInstance().application, "SYLEVO_USE_AUTHENTICATION_CALLBACK", false);
                                    int callbackType = BaseInfo.loginReturn.getInfo().getCp_login_callback_type();
                                    if (openCallbackSwitcher) {
                                        if (callbackType == 2) {
                                            lastStepBeforeCallbackUpLoad();
                                            ConnectSdk.getSDKCallBack().onAuthentication(TlSdk.getInstance().getUser());
                                        } else {
                                            Logger.i("callback switcher is enable, but not allow callback from authentication");
                                        }
                                    } else {
                                        lastStepBeforeCallbackUpLoad();
                                        ConnectSdk.getSDKCallBack().onAuthentication(TlSdk.getInstance().getUser());
                                    }
                                }
                            }

                            @Override
                            protected void onErrorJavaBean(FcmData data) {
                                // Only this one ret value is handled here: the dialog closes and
                                // AuthenticationNoticeDialogn.openFCM receives the response.
                                if (data.getRet() == 100002) {
                                    dismissAllowingStateLoss();
                                    AuthenticationNoticeDialogn.openFCM(getActivity(), data, data.getInfo());
                                }
                            }
                        });
            }
        }
    }

    private void lastStepBeforeCallbackUpLoad() {
        // Posts a fixed step marker to the error-log URL; both the success and error callbacks
        // ignore the result.
        HttpUtils.getInstance().post().url(BaseService.getURL_ERRORLOG()).addParams("step", "last").addParams("content", "this is last step before callback to cp")
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData bd) {
            }

            @Override
            protected void onError(int code, String msg, String orderid) {

            }
        });
    }

    private void logout() {
        // Logout proceeds only when IsFastClickUtils.isFastClick(2000L) returns true; otherwise a
        // toast warns that closing again will log out of the game.
        if (IsFastClickUtils.isFastClick(2000L)) {
            SPUtils.put(BaseInfo.gContext, "isautologin", false);
            logoutAfterClose = false;
            if (authenticationListener != null) {
                authenticationListener.onFail();
            }
            dismissAllowingStateLoss();
            Activity activity = TlSdk.getInstance().getActivity();
            // Also closes the account and user-center dialogs found by tag in the SDK's current
            // activity; the casts assume those tags hold those dialog types.
            Fragment accountDialog = activity.getFragmentManager().findFragmentByTag("accountDialog");
            if (accountDialog != null) {
                ((AccountDialog) accountDialog).dismissAllowingStateLoss();
            }
            Fragment userCenterDialog = activity.getFragmentManager().findFragmentByTag("userCenterDialog");
            if (userCenterDialog != null) {
                ((UserCenterDialog) userCenterDialog).dismissAllowingStateLoss();
            }
            // The logout result is reported after all the dialogs have been told to close.
            TlSdk.getInstance().onResult(ConnectSdk.CODE_LOGOUT, "logout success");
        } else {
            ToastUtils.toastShow(BaseInfo.gContext, "游戏强制实名认证，再关闭将会注销游戏");
        }
    }

    /**
     * onSuccess receives the server's info for a successful verification; onFail is called when
     * the user closes without verifying, in either mode.
     */
    public interface AuthenticationListener {
        void onSuccess(FcmData.InfoBean infoBean);

        void onFail();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets both flags and isShowing so a reused instance starts in non-forced mode.
        logoutAfterClose = false;
        canClose = true;
        isShowing = false;
    }
}
